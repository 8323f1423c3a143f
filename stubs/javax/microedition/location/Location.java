/* Stand-in for the Location API (JSR 179), which no served package provides: only what the program calls. */
package javax.microedition.location;

public class Location {

    private final QualifiedCoordinates coordinates;
    private final float speed;
    private final AddressInfo addressInfo;

    Location(QualifiedCoordinates coordinates, float speed, AddressInfo addressInfo) {
        this.coordinates = coordinates;
        this.speed = speed;
        this.addressInfo = addressInfo;
    }

    /** A location without coordinates is an invalid one (no fix). */
    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    /** Ground speed in metres per second, Float.NaN when unknown. */
    public float getSpeed() {
        return speed;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }
}
