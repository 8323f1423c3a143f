package unnamed;

/** Hides the progress indicator and shows the network error message. */
final class ShowNetworkErrorTask implements Runnable {
    private final ResponseHandler owner;

    ShowNetworkErrorTask(ResponseHandler owner) {
        this.owner = owner;
    }

    /**
     * The error text is fixed, so this task shows the same message whatever the network failure
     * was.
     */
    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayMessageScreen("Error",
            "Sorry, there was a network error, please make sure you have a data connection and try again",
            false);
    }
}
