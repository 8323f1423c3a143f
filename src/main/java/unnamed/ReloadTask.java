package unnamed;

/**
 * Reads the form's account back into the form, then refreshes the form.
 */
final class ReloadTask implements Runnable {

	private final AccountsForm form;

	ReloadTask(AccountsForm form) {
		this.form = form;
	}

	public final void run() {
		AccountsForm.setAccount(form, AccountsForm.readAccount(form));
		form.refresh();
	}
}
