package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the number of the card to activate; with 16 characters entered, the PIN dialog follows.
 */
public final class ActivateCardForm extends MenuServiceForm {

	private TextBox cardNumberField;
	private Button activateButton;

	public ActivateCardForm(Controller controller) {
		super(controller, "Activate Card");
		// The field's size and input flags are fixed here, and the length check below is on its
		// text.
		this.cardNumberField = new TextBox(1, 17, 3);
		this.activateButton = new Button("Activate Now");
		this.cardNumberField.setSingleLine(true);
		this.cardNumberField.setPreferredWidth(240);
		addRow(new Label("Card Number"));
		addRow(this.cardNumberField);
		addRow(this.activateButton);
		this.activateButton.addActionListener(this);
	}

	final void onAction(final Object source) {
		if (source == this.activateButton) {
			// The parameters are reset before the length check, so they are reset even when the
			// check fails.
			this.controller.resetCurrentParams();
			// As on the transfer form, only the length of the card number is checked.
			if (this.cardNumberField.getText().length() != 16) {
				this.controller.displayMessageScreen("Error", "Please enter a card number with 16 digits\n", false);
				return;
			}
			// The input type is set before the dialog opens, since the dialog follows from it.
			this.controller.setSingleInputType((byte)5);
			this.controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
		}
	}
}
