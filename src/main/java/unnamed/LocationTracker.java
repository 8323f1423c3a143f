package unnamed;

import com.galnoto.controller.Controller;

import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

/**
 * Listens to the selected location provider: the first update makes the Controller show the map,
 * each update and state change is put on the map by its own thread.
 */
public final class LocationTracker implements LocationListener {
	private final Controller controller;
	private MapScreen map;

	public LocationTracker(Controller controller) {
		this.controller = controller;
		// Registers itself so that the next startLocating hands its updates here.
		LocationHelper.getInstance().setTracker(this);
	}

	public final void attachMap(MapScreen map) {
		this.map = map;
	}

	public final void locationUpdated(LocationProvider provider, Location location) {
		// No map yet means this is the first update.
		if (map == null) {
			controller.firstLocationUpdateEvent();
		}
		// Each update is handled on a new thread, so the listener returns to the provider at once.
		new LocationUpdateThread(this, location).start();
	}

	public final void providerStateChanged(LocationProvider provider, int newState) {
		// before the first update there is no map to show the state on
		if (map != null) {
			new StatusUpdateThread(this, newState).start();
		}
	}

	static MapScreen getStatusView(LocationTracker tracker) {
		return tracker.map;
	}
}
