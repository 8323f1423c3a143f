package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the number of the card to activate; with 16 characters entered, the PIN dialog follows.
 */
public final class ActivateCardForm extends Container implements ActionListener {

	private Controller controller;
	private TextBox cardNumberField;
	private Button activateButton;
	private Command backCommand;
	private Command exitCommand;

	public ActivateCardForm(Controller controller) {
		this.cardNumberField = new TextBox(1, 17, 3);
		this.activateButton = new Button("Activate Now");
		this.backCommand = new Command("Back");
		this.exitCommand = new Command("Exit");
		this.controller = controller;
		this.setLayout(new LayoutManager(2));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle("Activate Card"));
		this.cardNumberField.setSingleLine(true);
		this.cardNumberField.setPreferredWidth(240);
		final Panel panel = new Panel(new Insets(4));
		panel.addComponent(new Label("Card Number"));
		this.addComponent(panel);
		final Panel panel2 = new Panel(new Insets(4));
		panel2.addComponent(this.cardNumberField);
		this.addComponent(panel2);
		final Panel panel3 = new Panel(new Insets(4));
		panel3.addComponent(this.activateButton);
		this.addComponent(panel3);
		this.activateButton.addActionListener((ActionListener)this);
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener((ActionListener)this);
	}

	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source == this.activateButton) {
			this.controller.resetCurrentParams();
			// As on the transfer form, only the length of the card number is checked.
			if (this.cardNumberField.getText().length() != 16) {
				this.controller.displayMessageScreen("Error", "Please enter a card number with 16 digits\n", false);
				return;
			}
			this.controller.setSingleInputType((byte)5);
			this.controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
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
