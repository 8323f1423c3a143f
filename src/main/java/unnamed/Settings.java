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
 * <li>NAME_RECORD: the JSON settings; the language chosen on the first start is saved before
 * anything else (Controller.startApp shows the language screen while no language is saved).</li>
 * <li>COUNTER_RECORD: the SMS port, saved when the activation listener's port is registered,
 * before the activation SMS carries that port to the bank.</li>
 * <li>CREDENTIALS_RECORD: the profile and its type, saved first when the bank's SMS code
 * completes activation (WalletService.activate).</li>
 * <li>FLAGS_RECORD: the activation flag, saved next in WalletService.activate.</li>
 * <li>TIMESTAMP_RECORD: the request counter, set to 0 next in WalletService.activate.</li>
 * <li>PAIR_RECORD: the public key and its version, saved last in WalletService.activate.</li>
 * <li>KEYED_PAIR_RECORD: the EFT data and its version, fetched after activation;
 * RecordStoreManager refuses it while no public key is stored.</li>
 * </ol>
 */
public final class Settings {

    public static final int NAME_RECORD = 1;
    public static final int COUNTER_RECORD = 2;
    public static final int CREDENTIALS_RECORD = 3;
    public static final int FLAGS_RECORD = 4;
    public static final int TIMESTAMP_RECORD = 5;
    public static final int PAIR_RECORD = 6;
    public static final int KEYED_PAIR_RECORD = 7;

    private boolean flags;
    private int counter;
    private String account;
    private byte status;
    private long timestamp;
    private String pairName;
    private int pairValue;
    private String keyName;
    private int keyValue;
    private String name;

    public void setFlags(boolean flags) {
        this.flags = flags;
    }

    public boolean getFlag() {
        return flags;
    }

    public void writeFlags(DataOutputStream ds) throws IOException {
        ds.writeBoolean(flags);
    }

    public void readFlags(DataInputStream ds) throws IOException {
        flags = ds.readBoolean();
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    /** @return the saved SMS port */
    public int getRecordCount() {
        return counter;
    }

    public void writeCounter(DataOutputStream ds) throws IOException {
        ds.writeInt(counter);
    }

    public void readCounter(DataInputStream ds) throws IOException {
        counter = ds.readInt();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /** @return the profile saved with the credentials */
    public String getProfileXml() {
        return account;
    }

    public void writeCredentials(DataOutputStream ds) throws IOException {
        writeText(ds, account);
        ds.writeByte(status);
    }

    public void readCredentials(DataInputStream ds) throws IOException {
        account = readText(ds);
        status = ds.readByte();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void writeTimestamp(DataOutputStream ds) throws IOException {
        ds.writeLong(timestamp);
    }

    public void readTimestamp(DataInputStream ds) throws IOException {
        timestamp = ds.readLong();
    }

    public void setPairName(String pairName) {
        this.pairName = pairName;
    }

    public void setPairValue(int pairValue) {
        this.pairValue = pairValue;
    }

    /** @return the public key */
    public String getKey() {
        return pairName;
    }

    public int getKeyVersion() {
        return pairValue;
    }

    public void writePair(DataOutputStream ds) throws IOException {
        writeText(ds, pairName);
        ds.writeInt(pairValue);
    }

    public void readPair(DataInputStream ds) throws IOException {
        pairName = readText(ds);
        pairValue = ds.readInt();
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyValue(int keyValue) {
        this.keyValue = keyValue;
    }

    /** @return the EFT data (JSON array text) */
    public String getBranchesJson() {
        return keyName;
    }

    public int getEftDataVersion() {
        return keyValue;
    }

    public void writeKeyedPair(DataOutputStream ds) throws IOException {
        writeText(ds, keyName);
        ds.writeInt(keyValue);
    }

    public void readKeyedPair(DataInputStream ds) throws IOException {
        keyName = readText(ds);
        keyValue = ds.readInt();
    }

    public void setName(String name) {
        this.name = name;
    }

    /** @return the JSON settings */
    public String getProfileData() {
        return name;
    }

    public void writeName(DataOutputStream ds) throws IOException {
        writeText(ds, name);
    }

    public void readName(DataInputStream ds) throws IOException {
        name = readText(ds);
    }

    /**
     * Writes a string as a length and UTF-8 bytes, so texts longer than writeUTF's 64 KB, such as
     * the EFT data, fit.
     */
    private static void writeText(DataOutputStream ds, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        ds.writeInt(data.length);
        ds.write(data);
    }

    private static String readText(DataInputStream ds) throws IOException {
        byte[] data = new byte[ds.readInt()];
        ds.readFully(data);
        return new String(data, "UTF-8");
    }
}
