package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the current mobile PIN and the new one twice, checks them together and reports every
 * problem in one message.
 */
public final class ChangePinForm extends Container implements ActionListener {

	private Controller controller;
	private TextBox currentPin;
	private TextBox newPin;
	private TextBox confirmPin;
	private Button changeButton;
	private Command backCommand;
	private Command exitCommand;

	public ChangePinForm(Controller controller) {
		// The PIN fields take digits shown as a password, like the PIN dialog's.
		this.currentPin = new TextBox(1, 8, 65538);
		this.newPin = new TextBox(1, 8, 65538);
		this.confirmPin = new TextBox(1, 8, 65538);
		this.changeButton = new Button("Change Now");
		this.backCommand = new Command("Back");
		this.exitCommand = new Command("Exit");
		this.controller = controller;
		this.setLayout(new LayoutManager(2));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle("Change Mobile PIN"));
		final String[] labels = { "Current PIN", "New PIN", "Confirm New PIN" };
		final TextBox[] fields = { this.currentPin, this.newPin, this.confirmPin };
		for (int i = 0; i < fields.length; i++) {
			final Panel panel = new Panel(new Insets(4));
			panel.addComponent(new Label(labels[i]));
			this.addComponent(panel);
			final Panel panel2 = new Panel(new Insets(4));
			fields[i].setSingleLine(true);
			panel2.addComponent(fields[i]);
			this.addComponent(panel2);
		}
		final Panel panel3 = new Panel(new Insets(4));
		panel3.addComponent(this.changeButton);
		this.addComponent(panel3);
		this.changeButton.addActionListener((ActionListener)this);
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener((ActionListener)this);
	}

	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source == this.changeButton) {
			this.controller.resetCurrentParams();
			boolean b = true;
			final StringBuffer sb = new StringBuffer();
			final String current = this.currentPin.getText();
			final String pin = this.newPin.getText();
			if (current == null || current.length() == 0) {
				b = false;
				sb.append("Current PIN is missing\n");
			}
			if (pin == null || pin.length() == 0) {
				b = false;
				sb.append("New PIN is missing\n");
			}
			else if (!pin.equals(this.confirmPin.getText())) {
				b = false;
				sb.append("New PIN and its confirmation differ\n");
			}
			if (!b) {
				this.controller.displayMessageScreen("Error", sb.toString(), false);
				return;
			}
			// The current PIN is on the form, so no PIN dialog is needed.
			this.controller.displayMessageScreen("Response", "Sorry, service is not yet available", true);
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
