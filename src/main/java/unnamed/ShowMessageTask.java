/*
 * Runnable that hides the progress indicator, then shows a message screen with the stored title
 * and text, using the owner's controller as read when run executes.
 */
package unnamed;

/**
 * Hides the progress indicator and shows a message screen.
 */
final class ShowMessageTask implements Runnable {
	
	private final String title;

	private final String message;
	
	private final ControllerHolder owner;
	
	ShowMessageTask(ControllerHolder owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}
	
	public final void run() {
		owner.controller.hideProgressIndicator();
		owner.controller.displayMessageScreen(this.title,this.message,false);
	}
	
}
