/*
 * Runnable that hides the progress indicator of the controller belonging to the given wallet
 * service.
 */
package unnamed;

final class HideProgressTask implements Runnable {
	
	private final WalletService service;
	HideProgressTask(WalletService service) {
		this.service = service;
	}

	public final void run() {
		
		WalletService.getController(service).hideProgressIndicator();
	}
}
