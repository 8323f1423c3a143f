/* Stand-in for the Location API (JSR 179), which no served package provides: only what the program calls. */
package javax.microedition.location;

public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
