package unnamed;

/** Hides the progress indicator and shows the response text on a message screen. */
final class ShowResponseMessageTask implements Runnable {
    private final String message;
    private final ResponseHandler owner;

    ShowResponseMessageTask(ResponseHandler owner, String message) {
        this.owner   = owner;
        this.message = message;
    }

    /**
     * Same steps as the response screen task, but the text goes to the message screen exactly as
     * passed in.
     */
    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayMessageScreen("Response", message, false);
    }
}
