package unnamed;

/**
 * Runnable that hides the wallet service's progress indicator when run.
 */
final class HideProgressTask implements Runnable {
	
	private final WalletService instance;
	HideProgressTask(WalletService parent) {
		instance = parent;
	}

	public final void run() {
		
		WalletService.getController(instance).hideProgressIndicator();
	}
}
