/*
 * Reads the form's account back into it and normalizes its number. It then selects and shows that
 * number in the account list, resets the form to the default screen state, refreshes it and loads
 * settings.
 */
package unnamed;

final class AccountRefreshTask implements Runnable {

	private final AccountsForm form;

	AccountRefreshTask(AccountsForm form) {
		this.form = form;
	}

	public final void run() {
		AccountsForm.setAccount(form, AccountsForm.readAccount(form));
		String accountNumber = AccountsForm.normalizeAccount(form, AccountsForm.getAccountNumber(form));
		AccountsForm.getAccountList(form).selectAccount(accountNumber);
		AccountsForm.getAccountList(form).getView().setText(accountNumber);
		form.updateFrom(ScreenStates.getDefault());
		form.showScreen(ScreenStates.getDefault());
		form.refresh();
		form.loadSettings();
	}
}
