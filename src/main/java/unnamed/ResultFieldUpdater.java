package unnamed;

/**
 * Puts the text of the RadioItem that sent the event into the form's mySourceAccount.
 */
final class ResultFieldUpdater implements ActionListener {

	private final TransferForm form;

	ResultFieldUpdater(TransferForm form) {
		super();
		this.form = form;
	}

	public final void onCommand(ActionEvent event) {
		String selection = ((RadioItem)event.getSource()).getText();
		form.mySourceAccount = selection;
	}
}
