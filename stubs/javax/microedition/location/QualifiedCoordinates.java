/* Stand-in for the Location API (JSR 179), which no served package provides: only what the program calls. */
package javax.microedition.location;

public class QualifiedCoordinates {

    private final double latitude;
    private final double longitude;

    public QualifiedCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
