package unnamed;

/** Hides the progress indicator and shows the response text on the response screen. */
final class ShowHandlerResponseScreenTask implements Runnable {
    private final String   message;
    private final ResponseHandler owner;

    ShowHandlerResponseScreenTask(ResponseHandler owner, String message) {
        this.owner   = owner;
        this.message = message;
    }

    /**
     * Same steps as the request handler's task, but the controller is reached through a
     * ResponseHandler owner.
     */
    public final void run() {
        owner.controller.hideProgressIndicator();
        owner.controller.displayResponse("Response", message, false);
    }
}
