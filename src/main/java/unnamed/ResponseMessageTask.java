/*
 * A Runnable that hides the owner's progress indicator, then uses the owner's controller to show
 * the message given at construction on a screen titled Response.
 */
package unnamed;

// ResponseMessageTask class - displays response message to user
final class ResponseMessageTask implements Runnable {
    
    private final String message;
    private final WithdrawResponseListener owner;

    ResponseMessageTask(WithdrawResponseListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayMessageScreen("Response", message, false);
    }
}
