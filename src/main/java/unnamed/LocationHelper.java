package unnamed;

import com.galnoto.controller.Controller;

import javax.microedition.location.Criteria;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;

/**
 * Location API support check and provider selection. startLocating (on the LocatorThread) selects a
 * provider, tells the Controller (which makes the LocationTracker) and sets the tracker listening.
 */
public final class LocationHelper {
	private static final LocationHelper instance = new LocationHelper();
	private LocationProvider provider;
	private LocationTracker tracker;

	public static LocationHelper getInstance() {
		return instance;
	}

	/** A device with the Location API (JSR 179) names its version in this system property. */
	public static boolean isLocationSupported() {
		return System.getProperty("microedition.location.version") != null;
	}

	public final void startLocating(final Controller controller) {
		// Drops the listener of any earlier provider first, so a second start does not leave two
		// providers feeding updates.
		stopLocating();
		try {
			// Empty Criteria accept any provider; getInstance gives null when none can serve.
			provider = LocationProvider.getInstance(new Criteria());
		} catch (LocationException e) {
			provider = null;
		}
		// A failed lookup and an out-of-service provider both end in the message.
		if (provider == null || provider.getState() == LocationProvider.OUT_OF_SERVICE) {
			// The screen changes are queued to the UI thread, since this runs on the
			// LocatorThread.
			Display.getInstance().callSerially(new Runnable() {
				public void run() {
					controller.hideProgressIndicator();
					controller.displayMessageScreen("Info", "Sorry, location service is not available", false);
				}
			});
			return;
		}
		controller.providerSelectedEvent();
		// -1 for interval, timeout and maximum age takes the provider's defaults.
		provider.setLocationListener(tracker, -1, -1, -1);
	}

	/** Stops the updates of the selected provider. */
	final void stopLocating() {
		if (provider != null) {
			provider.setLocationListener(null, -1, -1, -1);
		}
	}

	final void setTracker(LocationTracker tracker) {
		this.tracker = tracker;
	}
}
