/*
 * On its own thread, turns a location provider status code into text on the tracker's status view
 * and then repaints it. The three provider constants each map to their own label, and any other
 * code shows "Unknown". The repaint runs after the switch for every code.
 */
package unnamed;

import javax.microedition.location.LocationProvider;

final class StatusUpdateThread extends Thread {
    private final int statusCode;
    private final LocationTracker tracker;

    StatusUpdateThread(final LocationTracker tracker, final int statusCode) {
        this.tracker = tracker;
        this.statusCode = statusCode;
    }

    public final void run() {
        // Each case breaks, so exactly one label is set before the repaint.
        switch (this.statusCode) {
            case LocationProvider.AVAILABLE: {
                LocationTracker.getStatusView(this.tracker).setStatus("Available");
                break;
            }
            case LocationProvider.TEMPORARILY_UNAVAILABLE: {
                //Temporarily Unavailable
                LocationTracker.getStatusView(this.tracker).setStatus("Temporarily unavailable");
                break;
            }
            case LocationProvider.OUT_OF_SERVICE: {
                //Out Of Service
                LocationTracker.getStatusView(this.tracker).setStatus("Out of service");
                break;
            }
            default: {
                LocationTracker.getStatusView(this.tracker).setStatus("Unknown");
                break;
            }
        }
        LocationTracker.getStatusView(this.tracker).repaint();
    }
}
