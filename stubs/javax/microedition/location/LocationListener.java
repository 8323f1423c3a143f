/* Stand-in for the Location API (JSR 179), which no served package provides: only what the program calls. */
package javax.microedition.location;

public interface LocationListener {

    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
