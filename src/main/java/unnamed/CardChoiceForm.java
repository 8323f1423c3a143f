package unnamed;

import com.galnoto.controller.Controller;

/**
 * A form that collects one of the customer's cards (salary or remittance), then goes on with it:
 * the base of MiniStatementForm and LockCardForm.
 */
abstract class CardChoiceForm extends Container implements ActionListener {

	final Controller controller;
	private Button actionButton;
	private Command backCommand;
	private Command exitCommand;
	/** The chosen card's label; null until a card is pressed. */
	private String selectedCard;

	CardChoiceForm(Controller controller, String title, String buttonText) {
		this.actionButton = new Button(buttonText);
		this.backCommand = new Command("Back");
		this.exitCommand = new Command("Exit");
		this.controller = controller;
		this.setLayout(new LayoutManager(2));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle(title));
		final ItemSelectionGroup group = new ItemSelectionGroup();
		final RadioItem radioItem = new RadioItem("Salary Card");
		final RadioItem radioItem2 = new RadioItem("Remittance Card");
		final Panel panel = new Panel(new LayoutManager(2));
		group.addItem(radioItem);
		group.addItem(radioItem2);
		panel.addComponent(radioItem);
		panel.addComponent(radioItem2);
		radioItem.addActionListener(this);
		radioItem2.addActionListener(this);
		final Panel panel2 = new Panel(new Insets(4));
		panel2.addComponent(new Label("Select Card"));
		this.addComponent(panel2);
		final Panel panel3 = new Panel(new Insets(4));
		panel3.addComponent(panel);
		this.addComponent(panel3);
		final Panel panel4 = new Panel(new Insets(4));
		panel4.addComponent(this.actionButton);
		this.addComponent(panel4);
		this.actionButton.addActionListener((ActionListener)this);
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener((ActionListener)this);
	}

	/** Goes on with the chosen card. */
	abstract void proceed(String card);

	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source instanceof RadioItem) {
			this.selectedCard = ((RadioItem)source).getText();
		}
		else if (source == this.actionButton) {
			this.controller.resetCurrentParams();
			if (this.selectedCard == null) {
				this.controller.displayMessageScreen("Error", "Select card\n", false);
				return;
			}
			proceed(this.selectedCard);
		}
		else if (source == this.backCommand) {
			new MainMenuForm(this.controller).show();
		}
		else if (source == this.exitCommand) {
			this.controller.executeExitApp();
		}
		// Of the header buttons only "home" does anything, as on the other forms.
		else if (source instanceof Button && ((Button)source).getName().equals("home")) {
			this.controller.showMainForm();
		}
	}
}
