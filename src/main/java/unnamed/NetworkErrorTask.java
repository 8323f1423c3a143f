/*
 * A Runnable that hides the owner's progress indicator and then shows a fixed network-error
 * message screen through the owner's controller.
 */
package unnamed;

// NetworkErrorTask class - displays network error message
final class NetworkErrorTask implements Runnable {
    
    private final WithdrawResponseListener owner;

    NetworkErrorTask(WithdrawResponseListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayMessageScreen("Error", "Sorry, there was a network error, please make sure you have a data connection and try again", false);
    }
}
