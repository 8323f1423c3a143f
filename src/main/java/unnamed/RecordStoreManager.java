package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Controls the storage of RMS records
 */
public final class RecordStoreManager {

    /**
     * The record store id
     */
    private static String storeName = "STORE";

    /**
     * The application settings
     */
    private Settings settings;
    /**
     * The record store
     */
    private RecordStore recordStore;
    /**
     * Current status: 0 store full, 1 store not found, 2 store not open,
     * 3 ok, 4 store error, 5 invalid record id, 6 empty record
     */
    private byte status;

    /**
     * Class constructor
     *
     * @param settings the application settings
     */
    public RecordStoreManager(Settings settings) {
        this.settings = settings;
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreFullException ex) {
            status = 0;
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            status = 1;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        }
    }

    /**
     * Store flags in the record store
     *
     * @param states unused; the flags are always set
     * @return the operation status.
     */
    public final int saveFlags(boolean states) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setActivated(true);
            settings.writeActivation(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.ACTIVATION_RECORD);
                recordStore.setRecord(
                        Settings.ACTIVATION_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the flags from storage
     *
     * @return the operation status.
     */
    public final byte loadFlags() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.ACTIVATION_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readActivation(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }

    /**
     * Store the counter in the record store
     *
     * @return the operation status.
     */
    public final int saveCounter(int counter) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setPort(counter);
            settings.writePort(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.PORT_RECORD);
                recordStore.setRecord(
                        Settings.PORT_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the counter from storage
     *
     * @return the operation status.
     */
    public final int loadCounter() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.PORT_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readPort(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }

    /**
     * Stores the account credentials in the RMS
     *
     * @param password unused
     * @param account  the account
     * @param flags    the status flags.
     * @return the operation status.
     */
    public final int saveCredentials(String password, String account, byte flags) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setProfileXml(account);
            settings.setProfileVersion(flags);
            settings.writeProfile(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.PROFILE_RECORD);
                recordStore.setRecord(
                        Settings.PROFILE_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the credentials
     *
     * @return the operation status.
     */
    public final int loadCredentials() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.PROFILE_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readProfile(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }
    
    /**
     * Store the timestamp in the record store
     *
     * @return the operation status.
     */
    public final int saveTimestamp(long timestamp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setRequestCounter(timestamp);
            settings.writeRequestCounter(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.REQUEST_COUNTER_RECORD);
                recordStore.setRecord(
                        Settings.REQUEST_COUNTER_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the timestamp from storage
     *
     * @return the operation status.
     */
    public final int loadTimestamp() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.REQUEST_COUNTER_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readRequestCounter(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }

    /**
     * Store a pair of a string and an integer in the store
     *
     * @param str the string part
     * @param len the integer part
     * @return the operation status.
     */
    public final int savePair(String str, int len) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setKey(str);
            settings.setKeyVersion(len);
            settings.writeKey(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.KEY_RECORD);
                recordStore.setRecord(
                        Settings.KEY_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the pair record
     *
     * @return the operation status.
     */
    public final int loadPair() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.KEY_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readKey(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        }  catch (IOException ex) {
            status = 4;
        }

        return status;
    }

    /**
     * Store the keyed pair; the pair record has to be stored first
     *
     * @param str  the string part
     * @param base the integer part
     * @return the operation status.
     */
    public final int saveKeyedPair(String str, int base) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);
        try {
            settings.setEftData(str);
            settings.setEftDataVersion(base);
            settings.writeEftData(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                byte[] data = null;
                try {
                    data = recordStore.getRecord(Settings.KEY_RECORD);
                } catch (InvalidRecordIDException ire) {
                }
                if (data == null) {
                    throw new RecordStoreException("Not yet updated public key");
                }

                recordStore.getRecord(Settings.EFT_DATA_RECORD);
                recordStore.setRecord(
                        Settings.EFT_DATA_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the keyed pair record
     *
     * @return the operation status.
     */
    public final int loadKeyedPair() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.EFT_DATA_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readEftData(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }

    /**
     * Stores the name in the RMS
     *
     * @param name the data
     * @return the operation status.
     */
    public final int saveName(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            settings.setPreferences(name);
            settings.writePreferences(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.PREFERENCES_RECORD);
                recordStore.setRecord(
                        Settings.PREFERENCES_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    status = (byte) (ex2 instanceof RecordStoreFullException ? 0 : 4);
                    ex2.printStackTrace();
                }
            } catch (RecordStoreFullException ex) {
                status = 0;
                ex.printStackTrace();
            } catch (RecordStoreException ex) {
                status = 4;
                ex.printStackTrace();
            }

        } catch (IOException ex) {
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the name string
     *
     * @return the operation status.
     */
    public final int loadName() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.PREFERENCES_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readPreferences(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            status = 5;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            status = 4;
            ex.printStackTrace();
        } catch (IOException ex) {
            status = 4;
        }

        return status;
    }
}
