package unnamed;

/**
 * Runnable that hides the wallet service's progress indicator when run.
 */
final class DismissProgressTask implements Runnable {
	
	private final WalletService instance;
	DismissProgressTask(WalletService parent) {
		instance = parent;
	}

	public final void run() {
		
		WalletService.getController(instance).hideProgressIndicator();
	}
}
