/*
 * Shows the account menu: a header and title in the north and a cyclic list of eleven services in
 * the centre. The form is both the list's action listener and its own command listener, so one
 * onCommand handles everything and tells events apart by source. Picking a list item resets the
 * controller's parameters, then opens a form, asks the controller for input or shows a message.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class MainMenuForm extends Container implements ActionListener {

	Controller controller;
	
	private Command backCommand = new Command("Back");

	private Command aboutCommand = new Command("About");
	private Command helpCommand = new Command("Help");
	private Command exitCommand = new Command("Exit");
	
	private ListView menuList;
	/**
	 * The switch in onCommand reads these by position, so reordering items means reordering its
	 * cases.
	 */
	private BaseItem[] menuItems = { 
			new BaseItem("Balance", null),
		    new BaseItem("Mini Card Statement", null),
		    new BaseItem("Account Statement", null),
		    new BaseItem("Activate Card", null),
		    new BaseItem("Lock Card", null),
		    new BaseItem("Edit Profile", null),
		    new BaseItem("Change Mobile PIN", null),
		    new BaseItem("Language", null),
		    new BaseItem("Edit Saved Cards", null),
		    new BaseItem("Cheque Book Request", null),
		    new BaseItem("Stop Cheque", null)
		};
	
	public MainMenuForm(Controller controller) {
		this.controller = controller;
		setLayout(new EdgeLayout());
		setScrollable(false);
		Panel header = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		header.add(ComponentFactory.createHeader(this, controller, this, true));
		header.add(ComponentFactory.createTitle("My Account"));
		
		add("North", header);

		
		menuList = new ListView(menuItems);
		menuList.setSelectedIndex(0, false);
		menuList.setRenderer(new ForwardingPipeline(this));
		menuList.setSelectedIndex(0);
		menuList.setCyclic(true);
		// List activations and form commands both reach onCommand.
		menuList.addActionListener(this);		
		
		
		this.add("Center", menuList);
		this.addCommand(backCommand, 0);
		this.addCommand(exitCommand, 0);

		this.setCommandListener(this);
	}

	public final void onCommand(ActionEvent event) {
		Object source = event.getSource();		
		if (source == menuList) {
			// Runs before each menu choice, so no earlier parameters carry into it.
			controller.resetCurrentParams();
			switch (menuList.getSelectedIndex()) {
			case 0: {					
				// Index 0 sets input type 5 and opens a dialog instead of a form.
				controller.setSingleInputType((byte) 5);
				controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
				return;
			}
			
			case 1: {
				MiniStatementForm msf = new MiniStatementForm(controller);
                msf.show();
			    return;
			}
			
			case 2: {				
				AccountStatementForm asf = new AccountStatementForm(controller);
				asf.show();
				return;
			}
			
			case 3: {  		
				ActivateCardForm acf = new ActivateCardForm(controller);
				acf.show();
				return;
			}
			
			case 4: {				
				LockCardForm lcf = new LockCardForm(controller);
				lcf.show();
				return;
			}
                
			case 5: {
				// Index 5 opens AccountsForm.
				AccountsForm af = new AccountsForm(controller);
				af.show();
				return;
			}
			case 6: {
                ChangePinForm cpf = new ChangePinForm(controller);
                cpf.show();
                return;
            }
			
			case 7: {				
                LanguageForm lng = new LanguageForm(controller, false);
                lng.show();				
                return;
            }
			
			case 8: {
				// Indexes 8 and 9 show only a message.
				controller.displayMessageScreen("Response", "Sorry, service is not yet available", true);
                return;
            }
			
			case 9: {
				controller.displayMessageScreen("Response", "Sorry, service is not yet available", true);
				return;
			}
			
			case 10: {	
				// Sets the URL first, then the input type, then asks for a cheque number.
				controller.setCurrentUrl("http://server.example/J2MEWallet/BANK/processorScripts/stopcheque11.php");
				controller.setSingleInputType((byte) 3);
				controller.showInputDialog("Cheque Number", null);
				break;
			}		
			}
			// An index outside 0 to 10 does nothing.
			return;
		}
		if (source == backCommand) {
			controller.showMainForm();
			return;
		}
			
		
		if (source == this.aboutCommand) {
			controller.showHelp(controller.getMessage("about"), this);
			return;
		}
						
			
		if (source == this.helpCommand) {
			controller.showHelp(controller.getMessage("mainform"), this);
			return;
		}
			
		
		// Of the buttons, only one named "home" acts; any other, including "help", is ignored.
		if (source instanceof Button) {
			Button button = ((Button) source);
			if (!button.getName().equals("help")) {
				if (button.getName().equals("home")) {					
					controller.showMainForm();
					return;
				}
			} 
			return;
		}
		// Exit reaches the controller only when the source is not a Button.
		if (source == exitCommand) {
			controller.executeExitApp();
		}	
	}
}
