/*
 * Runs on its own thread to push one location fix into the tracker's status view. An absent or
 * invalid fix sets a status message and stops. A valid fix passes address, qualified coordinates
 * and speed to the view and marks it available. Both paths end with a repaint.
 */
package unnamed;

import javax.microedition.location.AddressInfo;
import javax.microedition.location.Location;
import javax.microedition.location.QualifiedCoordinates;

final class LocationUpdateThread extends Thread {
    private final Location location;
    private final LocationTracker tracker;

    LocationUpdateThread(final LocationTracker tracker, final Location location) {
        this.tracker = tracker;
        this.location = location;
    }

    public final void run() {
        //Location Notification
        if (location == null || !this.location.isValid()) {
            LocationTracker.getStatusView(this.tracker).setStatus("Not valid location data");
            LocationTracker.getStatusView(tracker).repaint();
            return;
        }
        final AddressInfo addressInfo = location.getAddressInfo();
        final QualifiedCoordinates coordinates = location.getQualifiedCoordinates();
        final float speed = location.getSpeed();
        LocationTracker.getStatusView(this.tracker).setLocation(addressInfo, coordinates, speed);
        LocationTracker.getStatusView(this.tracker).setStatus("Available");
        LocationTracker.getStatusView(tracker).repaint();
    }
}
