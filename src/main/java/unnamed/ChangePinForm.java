package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the current mobile PIN and the new one twice, checks them together and reports every
 * problem in one message.
 */
public final class ChangePinForm extends MenuServiceForm {

	private TextBox currentPin;
	private TextBox newPin;
	private TextBox confirmPin;
	private Button changeButton;

	public ChangePinForm(Controller controller) {
		super(controller, "Change Mobile PIN");
		// The PIN fields take digits shown as a password, like the PIN dialog's.
		this.currentPin = new TextBox(1, 8, TextBox.NUMERIC | TextBox.PASSWORD);
		this.newPin = new TextBox(1, 8, TextBox.NUMERIC | TextBox.PASSWORD);
		this.confirmPin = new TextBox(1, 8, TextBox.NUMERIC | TextBox.PASSWORD);
		this.changeButton = new Button("Change Now");
		final String[] labels = { "Current PIN", "New PIN", "Confirm New PIN" };
		final TextBox[] fields = { this.currentPin, this.newPin, this.confirmPin };
		for (int i = 0; i < fields.length; i++) {
			addRow(new Label(labels[i]));
			fields[i].setSingleLine(true);
			addRow(fields[i]);
		}
		addRow(this.changeButton);
		this.changeButton.addActionListener(this);
	}

	final void onAction(final Object source) {
		if (source == this.changeButton) {
			this.controller.resetCurrentParams();
			boolean valid = true;
			final StringBuffer sb = new StringBuffer();
			final String current = this.currentPin.getText();
			final String pin = this.newPin.getText();
			// Every check runs, so the message can list several problems, one per line.
			if (current == null || current.length() == 0) {
				valid = false;
				sb.append("Current PIN is missing\n");
			}
			// The confirmation is compared only when the new PIN is present, so a missing PIN
			// never also reports a mismatch.
			if (pin == null || pin.length() == 0) {
				valid = false;
				sb.append("New PIN is missing\n");
			}
			else if (!pin.equals(this.confirmPin.getText())) {
				valid = false;
				sb.append("New PIN and its confirmation differ\n");
			}
			// On any error the form stays open and nothing is sent.
			if (!valid) {
				this.controller.displayMessageScreen("Error", sb.toString(), false);
				return;
			}
			// The current PIN is on the form, so no PIN dialog is needed.
			this.controller.displayMessageScreen("Response", "Sorry, service is not yet available", true);
		}
	}
}
