package unnamed;

final class ResultFieldUpdater implements ActionListener {

	private final TransferForm form;

	ResultFieldUpdater(TransferForm aForm) {
		super();
		this.form = aForm;
	}

	/**
	 * Stores the chosen radio value as the form's source account. The event source must be a
	 * RadioItem.
	 */
	public final void onCommand(ActionEvent aEvent) {
		String selection = ((RadioItem)aEvent.getSource()).getText();
		form.mySourceAccount = selection;
	}
}
