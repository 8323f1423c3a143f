package unnamed;

final class ShowErrorTask implements Runnable {
	
	private final WalletService instance;
	private final String message;
	
	ShowErrorTask(WalletService parent, String message) {
		instance = parent;
		this.message = message;
	}

	/**
	 * The progress indicator is hidden first, then the error screen is shown with the given
	 * message.
	 */
	public final void run() {
		
		WalletService.getController(instance).hideProgressIndicator();
		WalletService.getController(instance).displayMessageScreen("Error", message, false);
	}
}
