package unnamed;

/**
 * Records the pressed radio's label as the account whose statement AccountStatementForm asks for.
 */
final class AccountSelectionListener implements ActionListener {

	/**
	 * The form whose selectedAccount this listener writes.
	 */
	private final AccountStatementForm form;

	AccountSelectionListener(AccountStatementForm form) {
		this.form = form;
	}

	public final void onCommand(ActionEvent event) {
		// The source must be a RadioItem; any other source throws ClassCastException.
		this.form.selectedAccount = ((RadioItem) event.getSource()).getText();
	}
}
