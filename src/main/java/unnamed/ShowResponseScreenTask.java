package unnamed;

/** Hides the progress indicator and shows the response text on the response screen. */
final class ShowResponseScreenTask implements Runnable {
    private final String message;
    private final ResponseHandler owner;

    ShowResponseScreenTask(ResponseHandler owner, String message) {
        this.owner   = owner;
        this.message = message;
    }

    /**
     * Unlike the message task, the text goes to the response screen; the indicator is always
     * hidden first.
     */
    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayResponse("Response", message, false);
    }
}
