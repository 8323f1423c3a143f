package unnamed;

/**
 * Handler of network errors
 */
final class NetworkErrorHandler implements Runnable {

    /** The owner holding the controller */
    private final ControllerHolder screen;

    /**
     * Class constructor
     */
    NetworkErrorHandler(ControllerHolder screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // hide the progress container
        screen.controller.hideProgressIndicator();
        // show a warning message
        screen.controller.displayMessageScreen(
                "Error",
                "Sorry, there was a network error, please make sure you have a "
                + "data connection and try again",
                false);
    }
}
