package unnamed;

/** Hides the progress indicator and shows the response text on a message screen. */
final class ShowHandlerResponseMessageTask implements Runnable {
    private final String   message;
    private final ResponseHandler owner;

    ShowHandlerResponseMessageTask(ResponseHandler owner, String message) {
        this.owner   = owner;
        this.message = message;
    }

    /**
     * Mirrors the response screen task, except the text is passed to the message screen instead.
     */
    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayMessageScreen("Response", message, false);
    }
}
