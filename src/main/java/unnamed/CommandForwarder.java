/*
 * Action listener that ignores its event and activates one stored button on the given form.
 */
package unnamed;

final class CommandForwarder implements ActionListener {

	private final Button button;

	private final AccountsForm form;

	CommandForwarder(AccountsForm aForm, Button aButton) {
		super();
		this.form = aForm;
		this.button = aButton;
	}

	public final void onCommand(ActionEvent aEvent) {
		AccountsForm.activateButton(form, button);
	}
}
