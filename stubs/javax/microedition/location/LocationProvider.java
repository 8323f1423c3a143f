/*
 * Stand-in for the Location API (JSR 179), which no served package provides, and for the phone's
 * positioning device. The device's position comes from the system property "location.fix":
 * "LATITUDE,LONGITUDE[,SPEED[,STREET[,CITY]]]" (degrees, metres per second), for example
 * -Dlocation.fix=5.6037,-0.1870,1.5,High Street,Accra. Without it the device has no fix: it is
 * temporarily unavailable and every location it reports is invalid.
 */
package javax.microedition.location;

public class LocationProvider implements Runnable {

    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    private LocationListener listener;
    private int interval;
    private Thread updater;

    protected LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public int getState() {
        return System.getProperty("location.fix") != null ? AVAILABLE : TEMPORARILY_UNAVAILABLE;
    }

    /** Reads the device's current position; throws when it has none. */
    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        Location location = readFix();
        if (!location.isValid()) {
            throw new LocationException("No location fix");
        }
        return location;
    }

    /** Reports the state, then a location every interval seconds (-1: every second) to the listener. */
    public synchronized void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        this.listener = listener;
        this.interval = interval < 1 ? 1 : interval;
        if (listener != null && updater == null) {
            updater = new Thread(this);
            updater.setDaemon(true);
            updater.start();
        }
    }

    public void reset() {
    }

    public void run() {
        LocationListener current = listener;
        if (current != null) {
            current.providerStateChanged(this, getState());
        }
        while ((current = listener) != null) {
            current.locationUpdated(this, readFix());
            try {
                Thread.sleep(interval * 1000L);
            } catch (InterruptedException e) {
                break;
            }
        }
        updater = null;
    }

    private static Location readFix() {
        String fix = System.getProperty("location.fix");
        if (fix == null) {
            return new Location(null, Float.NaN, null);
        }
        String[] part = new String[5];
        int start = 0;
        for (int i = 0; i < part.length && start <= fix.length(); i++) {
            int comma = i == part.length - 1 ? -1 : fix.indexOf(',', start);
            part[i] = fix.substring(start, comma < 0 ? fix.length() : comma).trim();
            start = comma < 0 ? fix.length() + 1 : comma + 1;
        }
        AddressInfo address = new AddressInfo();
        address.setField(AddressInfo.STREET, part[3]);
        address.setField(AddressInfo.CITY, part[4]);
        return new Location(new QualifiedCoordinates(Double.parseDouble(part[0]), Double.parseDouble(part[1])),
                part[2] == null || part[2].length() == 0 ? Float.NaN : Float.parseFloat(part[2]), address);
    }
}
