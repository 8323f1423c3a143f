/*
 * Transfer screen with two collapsible sections, one for moving money between the user's own
 * accounts and one for sending to a card. Each toggle button fills its panel when empty and
 * empties it otherwise, and opening one section empties the other, so at most one is open. The
 * transfer buttons read the fields and the package-visible selection strings, gather every
 * validation failure into one message screen, and otherwise hand prompt and success texts to the
 * controller's confirmation dialog. Saved card names come from the controller's EFT data, parsed
 * as a JSON array of objects.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class TransferForm extends Container implements ActionListener, PointerListener
{
	Controller controller;
	private TextBox myAmountField, amountField;
	/**
	 * These fields exist only after buildAnotherCardPanel has run; the transfer branch reading
	 * them is reachable only through transferNowButton, which that method creates.
	 */
	TextBox cardNumberField;
	CheckBox saveCardCheckbox;
	TextBox cardAliasField;
	private Button myAccountTransferButton, transferNowButton, toMyAccountButton, toAnotherCardButton;
	/**
	 * An empty panel means the section is collapsed; onCommand decides open or closed purely from
	 * getComponentCount.
	 */
	private Panel myAccountPanel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
	private Panel anotherCardPanel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
	/**
	 * Only back and exit are added in the constructor.
	 */
	private Command backCommand = new Command("Back"), helpCommand = new Command("Help"), exitCommand = new Command("Exit");
	
	/**
	 * Set to Salary and Remittance each time the my-account panel is built, which satisfies its
	 * non-empty checks without any further selection.
	 */
	String mySourceAccount, myDestinationAccount;
	
	/**
	 * Not assigned anywhere in this class; the card panel's validation treats a null
	 * destinationCard as needing a typed card number.
	 */
	String sourceAccount, destinationCard;
	ComboBox savedCardList;
	private ComboBox destinationCardList;
	/**
	 * Preset to Business and never reassigned in this class, so the source and purpose checks in
	 * onCommand pass as written.
	 */
	private String sourceOfFunds = "Business", purposeOfFunds = "Business"; 
	
	public TransferForm(Controller controller)
	{
		this.controller = controller;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, true));
		// The names given here, my_account and another_card, are what onCommand matches to toggle
		// the panel added right after each button.
		toMyAccountButton = ComponentFactory.createToggleButton(getContentPane(), "To My Account", "my_account", "show.png", this);
		addComponent(myAccountPanel); 
		toAnotherCardButton = ComponentFactory.createToggleButton(getContentPane(), "To Another Card", "another_card", "show.png", this);
		addComponent(anotherCardPanel);
				
		addCommand(backCommand, 0);
		addCommand(exitCommand, 0);
		addCommandListener(this);
	}
	
	public final void onCommand(final ActionEvent event) 
	{	
		Object source = event.getSource();
		
		// The two transfer buttons are tested by identity before the generic Button branch; placed
		// after it, their clicks would fall into the name matching instead.
		if(source == myAccountTransferButton)
		{
			boolean valid = true;
			StringBuffer buffer = new StringBuffer();
			// Params are reset and the PIN cleared before validation, so even a rejected attempt
			// leaves no earlier transfer data behind.
			controller.resetCurrentParams();
			controller.setPIN(null);
			String amount = myAmountField.getText();
			
			// Problems are appended, one line each, rather than stopping at the first; with no
			// source, no destination and no amount the error screen lists all three lines.
			if(mySourceAccount == null || mySourceAccount.length() == 0){
				valid = false;
				buffer.append("Select source account\n");
			}
			if(myDestinationAccount == null || myDestinationAccount.length() == 0){
				valid = false;
				buffer.append("Select destination account\n");
			}
			if(amount == null || amount.length() == 0){
				valid = false;
				buffer.append("Amount is missing\n");
			}
			
			if(!valid){
				controller.displayMessageScreen("Error", buffer.toString(), false);
			}else{
				// No transfer happens here; the controller receives a title, the confirmation
				// prompt and the text to show on success.
				controller.showConfirmTransferDialog("Confirmation", "You are about to transfer AED "+amount+" to "+myDestinationAccount+". This transfer will cost you AED 3.00. Press \"OK\" to transfer now or \"Cancel\" to edit transfer details.", "Dear Dana, you have successfully trasferred AED "+amount+" to "+myDestinationAccount+" for a fee of AED 3.00. Thank you.");
			}
		
		}else if(source == transferNowButton)
		{
			boolean valid = true;
			StringBuffer buffer = new StringBuffer();
			controller.resetCurrentParams();
			controller.setPIN(null);
			
			String amount = amountField.getText();
			String cardNumber = cardNumberField.getText();
			String alias = cardAliasField.getText();
			
			if(sourceAccount == null || sourceAccount.length() == 0){
				valid = false;
				buffer.append("Select source account\n");
			}
		
			// A typed number is required when destinationCard is null or equals the card-entry
			// option label; any other named destination skips the number check.
			if(destinationCard != null){
				if(destinationCard.equals("Enter Cardora Card")){
					
					// Together the two tests mean exactly 16 characters, counting characters
					// rather than digits: 15 or 17 both fail.
					if(cardNumber.length() < 16 || cardNumber.length() > 16){
						valid=false;
						buffer.append("Please enter a Cardora card number with 16 digits\n");
					}
				}
			}else{
				
				if(cardNumber.length() < 16 || cardNumber.length() > 16){
					valid = false;
					buffer.append("Please select a saved card or enter a Cardora card number with 16 digits\n");
				}
			}
			
			if(sourceOfFunds == null || sourceOfFunds.length() == 0){
				valid = false;
				buffer.append("Select source of funds\n");
			}
			if(purposeOfFunds == null || purposeOfFunds.length() == 0){
				valid = false;
				buffer.append("Select purpose of funds\n");
			}
			
			if(amount == null || amount.length() == 0){
				valid = false;
				buffer.append("Amount is missing\n");
			}
			// The alias is required only when Save Card is ticked.
			if(saveCardCheckbox.isChecked() && (alias == null || alias.length() == 0)){
				valid = false;
				buffer.append("Card alias is missing\n");
			}
			
			
			if(!valid){
				controller.displayMessageScreen("Error", buffer.toString(), false);
			}else{
				String card = null;
				
				// The card shown in the confirmation is chosen by field visibility, not by the
				// destinationCard test used in validation.
				if(cardNumberField.isVisible())
				{
					card = cardNumber;
				}else
				{
					card = destinationCard;
				}
				
				controller.showConfirmTransferDialog("Confirmation", "You are about to transfer AED "+amount+" to "+card+". This transfer will cost you AED 3.00. Press \"OK\" to transfer now or \"Cancel\" to edit transfer details.", "Dear Dana, you have successfully trasferred AED "+amount+" to "+card+" for a fee of AED 3.00. Thank you.");
			}
			
		}else if(source == backCommand)
		{
			controller.showMainForm();
			
		}else if(source == helpCommand)
		{
			// help is not handled here
			
		}else if(source instanceof Button)
		{
			// Buttons other than the transfer buttons are told apart by name, covering the
			// header's help and home and the two section toggles.
			Button button = (Button)source;
			
			if((button.getName().equals("help")))
			{
				// help is not handled here
				
			}else if((button.getName().equals("home")))
			{
				controller.showMainForm();
				return;
				
			}else if(button.getName().equals("my_account"))
			{
				// Collapsing removes every child, so reopening rebuilds the section from scratch;
				// a previously typed amount is lost and a new myAccountTransferButton replaces the
				// old one for the identity test above.
				if(myAccountPanel.getComponentCount() > 0){
					myAccountPanel.removeAll();
					button.setIcon(Controller.getImage("show.png"));
				}else{
					ItemSelectionGroup sourceGroup, destGroup;
					sourceGroup = new ItemSelectionGroup();
					destGroup = new ItemSelectionGroup();
					ResultFieldUpdater sourceListener = new ResultFieldUpdater(this);
					DestinationAccountListener 
					destinationListener = new DestinationAccountListener(this);
					RadioItem salary = new RadioItem("Salary");
					RadioItem remittance = new RadioItem("Remittance");
					Panel panel1 = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
					Panel panel2 = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
					
					sourceGroup.addItem(salary);
					panel1.addComponent(salary);
					salary.addActionListener(sourceListener);
					// Each group holds one item, preselected, so both account strings are already
					// set when the panel appears.
					salary.setSelected(true);
					mySourceAccount = "Salary";
					
					destGroup.addItem(remittance);
					panel2.addComponent(remittance);
					remittance.addActionListener(destinationListener);
					remittance.setSelected(true);
					myDestinationAccount = "Remittance";
					
					panel1.setPreferredWidth(200);
					panel2.setPreferredWidth(200);
					
					myAmountField = new TextBox(1, 16, TextBox.DECIMAL);
					
					Label sourceLabel = new Label("Select Source Account");
					Label destinationLabel = new Label("Select Destination");
					Label amountLabel = new Label("Amount (AED)");
					myAccountTransferButton = new Button("Transfer Now");
					Panel row0 = new Panel(new Insets(Insets.CENTER));
					row0.addComponent(sourceLabel);
					myAccountPanel.addComponent(row0);
					Panel row1 = new Panel(new Insets(Insets.CENTER));
					row1.addComponent(panel1);
					myAccountPanel.addComponent(row1);
					
					Panel row2 = new Panel(new Insets(Insets.CENTER));
					row2.addComponent(destinationLabel);
					myAccountPanel.addComponent(row2);
					Panel row3 = new Panel(new Insets(Insets.CENTER));
					row3.addComponent(panel2);
					myAccountPanel.addComponent(row3);
					Panel row4 = new Panel(new Insets(Insets.CENTER));
					row4.addComponent(amountLabel);
					myAccountPanel.addComponent(row4);
					Panel row5 = new Panel(new Insets(Insets.CENTER));
					row5.addComponent(myAmountField);
					myAccountPanel.addComponent(row5);
					Panel row6 = new Panel(new Insets(Insets.CENTER));
					row6.addComponent(myAccountTransferButton);
					myAccountPanel.addComponent(row6);
					// This form listens to the freshly created button; the old button, if any, is
					// no longer in the panel.
					myAccountTransferButton.addActionListener(this);
					button.setIcon(Controller.getImage("hide.png"));
					// Opening this section empties the other and resets its toggle icon, keeping
					// only one section open.
					anotherCardPanel.removeAll();
					this.toAnotherCardButton.setIcon(Controller.getImage("show.png"));
				}
				
				// Revalidation relayouts the form after children were added or removed; both
				// toggle branches return right after it.
				revalidate();
				return;
				
			}else if(button.getName().equals("another_card"))
			{
				if(anotherCardPanel.getComponentCount() > 0){
					anotherCardPanel.removeAll();
					button.setIcon(Controller.getImage("show.png"));
				}else{
					buildAnotherCardPanel();
					button.setIcon(Controller.getImage("hide.png"));
					
					myAccountPanel.removeAll();
					this.toMyAccountButton.setIcon(Controller.getImage("show.png"));
				}
				
				revalidate();
				return;
				
			}
				
		}else if(source == exitCommand)
		{
			controller.executeExitApp();
		}
	}
	
	/**
	 * Builds the card section rows in order: source radios, destination radios, card number,
	 * amount, two lists with their labels, the save checkbox, alias and the transfer button.
	 * Unlike the my-account panel, no radio is preselected and neither sourceAccount nor
	 * destinationCard is set here.
	 */
	private void buildAnotherCardPanel()
	{
		ItemSelectionGroup sourceGroup, destGroup;
		sourceGroup = new ItemSelectionGroup();
		destGroup = new ItemSelectionGroup();
		RadioSelectionListener sourceListener = new RadioSelectionListener(this);
		CardTypeListener 
		destinationListener = new  CardTypeListener(this);
		RadioItem salary = new RadioItem("Salary");
		RadioItem remittance = new RadioItem("Remittance");
		RadioItem mama = new RadioItem("Mama");
		RadioItem rami = new RadioItem("Rami");
		RadioItem cardEntry = new RadioItem("Enter Cardora Card");
		Panel panel1 = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		Panel panel2 = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		
		sourceGroup.addItem(salary);
		sourceGroup.addItem(remittance);
		panel1.addComponent(salary);
		panel1.addComponent(remittance);
		
		salary.addActionListener(sourceListener);
		remittance.addActionListener(sourceListener);
		
		destGroup.addItem(mama);
		destGroup.addItem(rami);
		destGroup.addItem(cardEntry);
		
		panel2.addComponent(mama);
		panel2.addComponent(rami);
		panel2.addComponent(cardEntry);
		
		mama.addActionListener(destinationListener);
		rami.addActionListener(destinationListener);
		cardEntry.addActionListener(destinationListener);	
		
		cardNumberField = new TextBox(1, 17, 3);
		amountField = new TextBox(1, 16, TextBox.DECIMAL);
		cardNumberField.setPreferredWidth(240);
		amountField.setPreferredWidth(240);
		
		JSONArray jsonArray = null;
		String[] choices = null;
		
		// Each element must be a JSON object with a name; for example [{"name":"A"},{"name":"B"}]
		// yields choices A and B. A non-object element throws JsonFormatException, and any
		// exception is printed and skips creating both lists on this call.
		try{
			String eftData = controller.getEftData();
			jsonArray = new JSONArray(eftData);
			choices = new String[jsonArray.length()];
			
			for(int indx = 0; indx < choices.length; indx++)
			{
				Object element = jsonArray.get(indx);
				
				if(element instanceof JsonObject)
					choices[indx] = ((JsonObject) element).getString("name");
				else throw new JsonFormatException("JSONArray[" + indx + "] is not a JSONObject.");
			}
			
			// Both lists get the same choices; savedCardList is placed under the Source Of Funds
			// label and destinationCardList under Purpose Of Funds.
			savedCardList = new ListScreen(this, choices);
			destinationCardList = new ListScreen(this, choices);
			savedCardList.setPreferredWidth(240);
			destinationCardList.setPreferredWidth(240);
			
			savedCardList.addSelectionListener(this);
			destinationCardList.addSelectionListener(this);
			
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		
		// Created fresh on every build, so the checkbox state and alias do not survive collapsing
		// the section.
		saveCardCheckbox = new CheckBox("Save Card");
		saveCardCheckbox.setAlignment(Label.LEFT);
		cardAliasField = new TextBox(1, 16, TextBox.ANY);
		cardAliasField.setPreferredWidth(240);
		
		Label selectSourceLabel = new Label("Select Source Account");
		Label selectSavedLabel = new Label("Select Saved Card");
		Label destinationCardLabel = new Label("Destination Card");
		Label amountLabel = new Label("Amount (AED)");
		Label sourceFundsLabel = new Label("Source Of Funds");
		Label purposeFundsLabel = new Label("Purpose Of Funds");
		
		transferNowButton = new Button("Transfer Now");
		Panel row0 = new Panel(new Insets(Insets.CENTER));
		row0.addComponent(selectSourceLabel);
		anotherCardPanel.addComponent(row0);
		Panel row1 = new Panel(new Insets(Insets.CENTER));
		row1.addComponent(panel1);
		anotherCardPanel.addComponent(row1);
		
		Panel row2 = new Panel(new Insets(Insets.CENTER));
		row2.addComponent(selectSavedLabel);
		anotherCardPanel.addComponent(row2);
		Panel row3 = new Panel(new Insets(Insets.CENTER));
		row3.addComponent(panel2);
		anotherCardPanel.addComponent(row3);
		
		Panel row4 = new Panel(new Insets(Insets.CENTER));
		row4.addComponent(destinationCardLabel);
		anotherCardPanel.addComponent(row4);
		
		Panel row5 = new Panel(new Insets(Insets.CENTER));
		row5.addComponent(cardNumberField);
		anotherCardPanel.addComponent(row5);
		
		Panel row6 = new Panel(new Insets(Insets.CENTER));
		row6.addComponent(amountLabel);
		anotherCardPanel.addComponent(row6);
		
		Panel row7 = new Panel(new Insets(Insets.CENTER));
		row7.addComponent(amountField);
		anotherCardPanel.addComponent(row7);
		
		Panel row8 = new Panel(new Insets(Insets.CENTER));
		row8.addComponent(sourceFundsLabel);
		anotherCardPanel.addComponent(row8);
		
		Panel row9 = new Panel(new Insets(Insets.CENTER));
		row9.addComponent(savedCardList);
		anotherCardPanel.addComponent(row9);
		Panel row10 = new Panel(new Insets(Insets.CENTER));
		row10.addComponent(purposeFundsLabel);
		anotherCardPanel.addComponent(row10);
		Panel row11 = new Panel(new Insets(Insets.CENTER));
		row11.addComponent(destinationCardList);
		anotherCardPanel.addComponent(row11);

		Panel row12 = new Panel(new Insets(Insets.CENTER));
		row12.addComponent(saveCardCheckbox);
		anotherCardPanel.addComponent(row12);
		
		Panel row13 = new Panel(new Insets(Insets.CENTER));
		row13.addComponent(cardAliasField);
		anotherCardPanel.addComponent(row13);
		
		Panel row14 = new Panel(new Insets(Insets.CENTER));
		row14.addComponent(transferNowButton);
		anotherCardPanel.addComponent(row14);
			
		transferNowButton.addActionListener(this);
	}

	/**
	 * Selecting in either list therefore changes no field of this form.
	 */
	@Override
	public void selectionChanged(int oldIndex, int newIndex) {
		// selection changes need no handling here
	}
	
}
