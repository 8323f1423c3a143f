package unnamed;

/**
 * Passes every command from its button to the form's button handler.
 */
final class CommandForwarder implements ActionListener {

	private final Button item;

	private final AccountsForm form;

	CommandForwarder(AccountsForm aForm, Button aItem) {
		super();
		this.form = aForm;
		this.item = aItem;
	}

	public final void onCommand(ActionEvent aEvent) {
		AccountsForm.activateButton(form, item);
	}
}
