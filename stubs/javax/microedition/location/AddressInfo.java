/* Stand-in for the Location API (JSR 179), which no served package provides: only what the program calls. */
package javax.microedition.location;

public class AddressInfo {

    public static final int STREET = 2;
    public static final int CITY = 4;

    private final String[] fields = new String[5];

    public String getField(int field) {
        return field >= 0 && field < fields.length ? fields[field] : null;
    }

    public void setField(int field, String value) {
        fields[field] = value;
    }
}
