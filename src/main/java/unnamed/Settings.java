package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The records the program keeps in its record store, as RecordStoreManager writes and reads them.
 * <p>
 * Each record lives under the id RMS hands out on its first addRecord, so the ..._RECORD
 * constants follow the order in which the program first saves each record on a fresh store:
 * <ol>
 * <li>PREFERENCES_RECORD: the JSON settings; the language chosen on the first start is saved before
 * anything else (Controller.startApp shows the language screen while no language is saved).</li>
 * <li>PORT_RECORD: the SMS port, saved when the activation listener's port is registered,
 * before the activation SMS carries that port to the bank.</li>
 * <li>PROFILE_RECORD: the profile and its version, saved first when the bank's SMS code
 * completes activation (WalletService.activate).</li>
 * <li>ACTIVATION_RECORD: the activation flag, saved next in WalletService.activate.</li>
 * <li>REQUEST_COUNTER_RECORD: the request counter, set to 0 next in WalletService.activate.</li>
 * <li>KEY_RECORD: the public key and its version, saved last in WalletService.activate.</li>
 * <li>EFT_DATA_RECORD: the EFT data and its version, fetched after activation;
 * RecordStoreManager refuses it while no public key is stored.</li>
 * </ol>
 */
public final class Settings {

    /**
     * A stored record keeps its id, so renumbering breaks stores written before.
     */
    public static final int PREFERENCES_RECORD = 1;
    public static final int PORT_RECORD = 2;
    public static final int PROFILE_RECORD = 3;
    public static final int ACTIVATION_RECORD = 4;
    public static final int REQUEST_COUNTER_RECORD = 5;
    public static final int KEY_RECORD = 6;
    public static final int EFT_DATA_RECORD = 7;

    private boolean activated;
    private int port;
    private String profileXml;
    /**
     * One byte on the record: readByte gives -128 to 127, so a version of 200 comes back as -56.
     */
    private byte profileVersion;
    private long requestCounter;
    private String key;
    private int keyVersion;
    private String eftData;
    private int eftDataVersion;
    private String preferences;

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Each read method must mirror its write in order and type.
     */
    public void writeActivation(DataOutputStream ds) throws IOException {
        ds.writeBoolean(activated);
    }

    public void readActivation(DataInputStream ds) throws IOException {
        activated = ds.readBoolean();
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** @return the saved SMS port */
    public int getPort() {
        return port;
    }

    public void writePort(DataOutputStream ds) throws IOException {
        ds.writeInt(port);
    }

    public void readPort(DataInputStream ds) throws IOException {
        port = ds.readInt();
    }

    public void setProfileXml(String profileXml) {
        this.profileXml = profileXml;
    }

    public void setProfileVersion(byte profileVersion) {
        this.profileVersion = profileVersion;
    }

    /** @return the profile saved with its version */
    public String getProfileXml() {
        return profileXml;
    }

    /**
     * The text goes first, then the version byte; readProfile reads them in that order.
     */
    public void writeProfile(DataOutputStream ds) throws IOException {
        writeText(ds, profileXml);
        ds.writeByte(profileVersion);
    }

    public void readProfile(DataInputStream ds) throws IOException {
        profileXml = readText(ds);
        profileVersion = ds.readByte();
    }

    public void setRequestCounter(long requestCounter) {
        this.requestCounter = requestCounter;
    }

    public long getRequestCounter() {
        return requestCounter;
    }

    public void writeRequestCounter(DataOutputStream ds) throws IOException {
        ds.writeLong(requestCounter);
    }

    public void readRequestCounter(DataInputStream ds) throws IOException {
        requestCounter = ds.readLong();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    /** @return the public key */
    public String getKey() {
        return key;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public void writeKey(DataOutputStream ds) throws IOException {
        writeText(ds, key);
        ds.writeInt(keyVersion);
    }

    public void readKey(DataInputStream ds) throws IOException {
        key = readText(ds);
        keyVersion = ds.readInt();
    }

    public void setEftData(String eftData) {
        this.eftData = eftData;
    }

    public void setEftDataVersion(int eftDataVersion) {
        this.eftDataVersion = eftDataVersion;
    }

    /** @return the EFT data (JSON array text) */
    public String getEftData() {
        return eftData;
    }

    public int getEftDataVersion() {
        return eftDataVersion;
    }

    public void writeEftData(DataOutputStream ds) throws IOException {
        writeText(ds, eftData);
        ds.writeInt(eftDataVersion);
    }

    public void readEftData(DataInputStream ds) throws IOException {
        eftData = readText(ds);
        eftDataVersion = ds.readInt();
    }

    public void setPreferences(String preferences) {
        this.preferences = preferences;
    }

    /** @return the JSON settings */
    public String getPreferences() {
        return preferences;
    }

    public void writePreferences(DataOutputStream ds) throws IOException {
        writeText(ds, preferences);
    }

    public void readPreferences(DataInputStream ds) throws IOException {
        preferences = readText(ds);
    }

    /**
     * Writes a string as a length and UTF-8 bytes, so texts longer than writeUTF's 64 KB, such as
     * the EFT data, fit.
     */
    private static void writeText(DataOutputStream ds, String text) throws IOException {
        // A null text throws NullPointerException here, e.g. writing preferences before
        // setPreferences.
        byte[] data = text.getBytes("UTF-8");
        // The count is in bytes, not characters: "é" counts 2.
        ds.writeInt(data.length);
        ds.write(data);
    }

    private static String readText(DataInputStream ds) throws IOException {
        // A negative length throws NegativeArraySizeException; a record cut short makes readFully
        // throw EOFException.
        byte[] data = new byte[ds.readInt()];
        ds.readFully(data);
        return new String(data, "UTF-8");
    }
}
