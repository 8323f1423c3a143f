package unnamed;

/**
 * Handler of network errors
 */
final class NetworkErrorHandler implements Runnable {

    /** The owner holding the controller */
    private final ControllerHolder owner;

    /**
     * Class constructor
     */
    NetworkErrorHandler(ControllerHolder owner) {
        this.owner = owner;
    }

    /**
     * owner.controller is read at each step rather than kept, so the controller set on the owner
     * at run time is the one used.
     */
    @Override
    public final void run() {
        // hide the progress container
        owner.controller.hideProgressIndicator();
        // show a warning message
        owner.controller.displayMessageScreen(
                "Error",
                "Sorry, there was a network error, please make sure you have a "
                + "data connection and try again",
                false);
    }
}
