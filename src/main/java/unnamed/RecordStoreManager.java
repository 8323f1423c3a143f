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
            settings.setFlags(true);
            settings.writeFlags(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.FLAGS_RECORD);
                recordStore.setRecord(
                        Settings.FLAGS_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.FLAGS_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readFlags(ds);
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
            settings.setCounter(counter);
            settings.writeCounter(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.COUNTER_RECORD);
                recordStore.setRecord(
                        Settings.COUNTER_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.COUNTER_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readCounter(ds);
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
            settings.setAccount(account);
            settings.setStatus(flags);
            settings.writeCredentials(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.CREDENTIALS_RECORD);
                recordStore.setRecord(
                        Settings.CREDENTIALS_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.CREDENTIALS_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readCredentials(ds);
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
            settings.setTimestamp(timestamp);
            settings.writeTimestamp(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.TIMESTAMP_RECORD);
                recordStore.setRecord(
                        Settings.TIMESTAMP_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.TIMESTAMP_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readTimestamp(ds);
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
            settings.setPairName(str);
            settings.setPairValue(len);
            settings.writePair(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.PAIR_RECORD);
                recordStore.setRecord(
                        Settings.PAIR_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.PAIR_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readPair(ds);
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
            settings.setKeyName(str);
            settings.setKeyValue(base);
            settings.writeKeyedPair(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                byte[] data = null;
                try {
                    data = recordStore.getRecord(Settings.PAIR_RECORD);
                } catch (InvalidRecordIDException ire) {
                }
                if (data == null) {
                    throw new RecordStoreException("Not yet updated public key");
                }

                recordStore.getRecord(Settings.KEYED_PAIR_RECORD);
                recordStore.setRecord(
                        Settings.KEYED_PAIR_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.KEYED_PAIR_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readKeyedPair(ds);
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
            settings.setName(name);
            settings.writeName(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.NAME_RECORD);
                recordStore.setRecord(
                        Settings.NAME_RECORD, bytes.toByteArray(), 0, bytes.size());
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
            byte[] rawData = recordStore.getRecord(Settings.NAME_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                settings.readName(ds);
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
