/*
 * Runnable that, when run, hides the progress indicator of the service's controller and then shows
 * the stored message on a non-final screen titled Error.
 */
package unnamed;

final class ShowErrorTask implements Runnable {
	
	private final WalletService service;
	private final String message;
	
	ShowErrorTask(WalletService service, String message) {
		this.service = service;
		this.message = message;
	}

	public final void run() {
		
		WalletService.getController(service).hideProgressIndicator();
		WalletService.getController(service).displayMessageScreen("Error", message, false);
	}
}
