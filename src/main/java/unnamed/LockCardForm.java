package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the card to lock; with a card chosen, a confirmation and then the PIN dialog follow.
 */
public final class LockCardForm extends Container implements ActionListener {

	private Controller controller;
	private Button lockButton;
	private Command backCommand;
	private Command exitCommand;
	/** The chosen card's label; null until a card is pressed. */
	private String selectedCard;

	public LockCardForm(Controller controller) {
		this.lockButton = new Button("Lock Now");
		this.backCommand = new Command("Back");
		this.exitCommand = new Command("Exit");
		this.controller = controller;
		this.setLayout(new LayoutManager(2));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle("Lock Card"));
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
		panel4.addComponent(this.lockButton);
		this.addComponent(panel4);
		this.lockButton.addActionListener((ActionListener)this);
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener((ActionListener)this);
	}

	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source instanceof RadioItem) {
			this.selectedCard = ((RadioItem)source).getText();
		}
		else if (source == this.lockButton) {
			this.controller.resetCurrentParams();
			if (this.selectedCard == null) {
				this.controller.displayMessageScreen("Error", "Select card\n", false);
				return;
			}
			// Locking cannot be undone here, so it is confirmed first: OK asks for the PIN.
			this.controller.showConfirmTransferDialog("Confirmation", "You are about to lock your " + this.selectedCard + ". Press \"OK\" to lock it now or \"Cancel\" to keep it.", "Sorry, service is not yet available");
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
