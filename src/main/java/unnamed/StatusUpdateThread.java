package unnamed;

import javax.microedition.location.LocationProvider;

/**
 * Sets the status text for a LocationProvider state code on its own thread. Unrecognised codes
 * show "Unknown".
 */
final class StatusUpdateThread extends Thread {
    private final int statusCode;
    private final LocationTracker screen;

    StatusUpdateThread(final LocationTracker screen, final int statusCode) {
        this.screen = screen;
        this.statusCode = statusCode;
    }

    public final void run() {
        switch (this.statusCode) {
            case LocationProvider.AVAILABLE: {
                LocationTracker.getStatusView(this.screen).setStatus("Available");
                break;
            }
            case LocationProvider.TEMPORARILY_UNAVAILABLE: {
                //Temporarily Unavailable
                LocationTracker.getStatusView(this.screen).setStatus("Temporarily unavailable");
                break;
            }
            case LocationProvider.OUT_OF_SERVICE: {
                //Out Of Service
                LocationTracker.getStatusView(this.screen).setStatus("Out of service");
                break;
            }
            default: {
                LocationTracker.getStatusView(this.screen).setStatus("Unknown");
                break;
            }
        }
        // Repaint runs after every branch, including the default.
        LocationTracker.getStatusView(this.screen).repaint();
    }
}
