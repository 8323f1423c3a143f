/*
 * Persists pieces of the application settings, each in its own record of one RMS record store that
 * is opened on construction, and reports each operation's outcome as a small status code. Every
 * save method first copies its arguments into the shared Settings object and has Settings
 * serialize that part into a byte buffer. It then overwrites the record at the matching Settings
 * id if one exists, or appends a new record if none does. Every load method reads the record at
 * its id and has Settings deserialize it. All methods share one status field; each call overwrites
 * it and returns it.
 */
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
        // Settings is shared with the caller: save methods write into it before storing, and load
        // methods fill it from the record.
        this.settings = settings;
        try {
            // With create set to true, the store is made on the first run. On any failure
            // recordStore stays null and status holds the failure code; on success status keeps
            // its default of 0 until the first save or load replaces it.
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreFullException ex) {
            status = 0;
            ex.printStackTrace();
        } catch (RecordStoreNotFoundException ex) {
            status = 1;
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            // The general RecordStoreException handler has to come after its subclasses, or Java
            // rejects the more specific catches as unreachable.
            status = 4;
            ex.printStackTrace();
        }
    }

    /**
     * Store the activation flag in the record store
     *
     * @param activated unused; the flag is always set
     * @return the operation status.
     */
    public final int saveActivation(boolean activated) {
        // The record's bytes are built in memory first, so that a single setRecord or addRecord
        // call stores them whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The argument is ignored and the flag written is always true. Settings is changed
            // before the store write, so it keeps the new value even when the write below fails.
            settings.setActivated(true);
            settings.writeActivation(ds);
            // Flushing pushes any bytes the DataOutputStream still holds into the byte array
            // before its contents are taken.
            ds.flush();
            // Check if a record is already in the store
            try {
                // getRecord serves only as an existence probe. It throws InvalidRecordIDException
                // when no record has this id, which sends control to the add branch; the bytes it
                // returns are discarded.
                recordStore.getRecord(Settings.ACTIVATION_RECORD);
                recordStore.setRecord(
                        Settings.ACTIVATION_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    // addRecord takes the store's next free id, and that id is not checked against
                    // ACTIVATION_RECORD. A later load finds the record under that constant only if
                    // the records are first added in the order of their ids.
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    // For a failed add, a full store maps to 0 and any other store error to 4, the
                    // same codes the outer handlers use.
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
            // Only the serialization and flush above throw IOException, so no record was touched
            // in this case.
            status = 4;
            ex.printStackTrace();
        }
        // A save returns 3 on success and 0, 2 or 4 on failure; codes 5 and 6 come only from
        // loads.
        return status;
    }

    /**
     * Load the activation flag from storage
     *
     * @return the operation status.
     */
    public final byte loadActivation() {
        try {
            // Throws InvalidRecordIDException, mapped to 5, when the activation was never saved.
            // It returns null when the record exists but holds no data, which maps to 6.
            byte[] rawData = recordStore.getRecord(Settings.ACTIVATION_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // Settings reads the bytes back in the layout writeActivation produced, so the two
                // methods must change together.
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
            // Unlike the other failures, a read error is not printed, but it still yields 4.
            status = 4;
        }

        // The return type here is byte where the other loaders return int; the codes are the same.
        return status;
    }

    /**
     * Store the SMS port in the record store
     *
     * @return the operation status.
     */
    public final int savePort(int port) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The port goes into Settings before serialization, so writePort stores the value just
            // set.
            settings.setPort(port);
            settings.writePort(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                // This is the same probe as in saveActivation: an existing PORT_RECORD is
                // overwritten in place, and a missing one is appended.
                recordStore.getRecord(Settings.PORT_RECORD);
                recordStore.setRecord(
                        Settings.PORT_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                try {
                    // The new id again comes from the store's own counter, not from PORT_RECORD.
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
            // Serialization failed, so the status is 4 and no record was written.
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the SMS port from storage
     *
     * @return the operation status.
     */
    public final int loadPort() {
        try {
            // A port that was never saved gives 5 and an empty record gives 6; only 3 means
            // Settings now holds the stored port.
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
            // A read failure also maps to 4, so a caller cannot tell a corrupt record from a store
            // error by status alone.
            status = 4;
        }

        return status;
    }

    /**
     * Stores the profile in the RMS
     *
     * @param msisdn unused
     * @param profileXml  the profile
     * @param version    the profile version.
     * @return the operation status.
     */
    public final int saveProfile(String msisdn, String profileXml, byte version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The XML and its version are both set on Settings and written into one record by
            // writeProfile, so this method stores and replaces them together.
            settings.setProfileXml(profileXml);
            settings.setProfileVersion(version);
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
                    // With PROFILE_RECORD missing, the profile is appended under whatever id the
                    // store hands out next.
                    recordStore.addRecord(
                            bytes.toByteArray(), 0, bytes.size());
                    status = 3;
                } catch (RecordStoreException ex2) {
                    // A full store while appending gives 0; any other store failure gives 4.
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
            // Settings already holds the new profile and version even though nothing was stored.
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the profile
     *
     * @return the operation status.
     */
    public final int loadProfile() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.PROFILE_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // On success Settings holds both the profile XML and its version as writeProfile
                // last wrote them.
                settings.readProfile(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            // Status 5 here means that no profile has been stored yet.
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
     * Store the request counter in the record store
     *
     * @return the operation status.
     */
    public final int saveRequestCounter(long counter) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The counter is stored exactly as given; nothing is incremented here, so the caller
            // passes the value to keep.
            settings.setRequestCounter(counter);
            settings.writeRequestCounter(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.REQUEST_COUNTER_RECORD);
                // Overwriting in place keeps the number of records fixed, so repeated counter
                // saves do not grow the store.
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
            // Because setRequestCounter ran before serialization, the in-memory counter and the
            // stored one can differ after this failure.
            status = 4;
            ex.printStackTrace();
        }
        return status;
    }

    /**
     * Load the request counter from storage
     *
     * @return the operation status.
     */
    public final int loadRequestCounter() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.REQUEST_COUNTER_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // On status 3, Settings holds the counter last written by writeRequestCounter.
                settings.readRequestCounter(ds);
                status = 3;
            } else {
                status = 6;
            }
        } catch (RecordStoreNotOpenException ex) {
            status = 2;
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            // A counter that was never saved gives 5, which the caller has to tell apart from a
            // store error (4).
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
     * Store the public key and its version in the store
     *
     * @param key the public key
     * @param version the key version
     * @return the operation status.
     */
    public final int saveKey(String key, int version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The key and its version share one record and are written together by writeKey.
            settings.setKey(key);
            settings.setKeyVersion(version);
            settings.writeKey(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                // The existence probe decides between overwriting KEY_RECORD and appending a new
                // record.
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
     * Load the key record
     *
     * @return the operation status.
     */
    public final int loadKey() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.KEY_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // Success here is what saveEftData depends on: it refuses to store unless
                // KEY_RECORD exists with data.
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
     * Store the EFT data; the key record has to be stored first
     *
     * @param eftData  the EFT data
     * @param version the EFT data version
     * @return the operation status.
     */
    public final int saveEftData(String eftData, int version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);
        try {
            settings.setEftData(eftData);
            settings.setEftDataVersion(version);
            settings.writeEftData(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                // data stays null both when KEY_RECORD does not exist, because that exception is
                // swallowed just below, and when the record exists but is empty.
                byte[] data = null;
                try {
                    data = recordStore.getRecord(Settings.KEY_RECORD);
                } catch (InvalidRecordIDException ire) {
                }
                if (data == null) {
                    // Thrown inside the try, this lands in the general RecordStoreException
                    // handler and yields 4, so this method stores EFT data only once a non-empty
                    // key record exists. Settings still keeps the new EFT data and version.
                    throw new RecordStoreException("Not yet updated public key");
                }

                // Only after the key check is the EFT record probed: if it is present it is
                // overwritten, and if not, InvalidRecordIDException leads to an append.
                recordStore.getRecord(Settings.EFT_DATA_RECORD);
                recordStore.setRecord(
                        Settings.EFT_DATA_RECORD, bytes.toByteArray(), 0, bytes.size());
                status = 3;
            } catch (RecordStoreNotOpenException ex) {
                status = 2;
                ex.printStackTrace();
            } catch (InvalidRecordIDException ex) {
                // This branch is reached only from the EFT probe, because the key lookup's
                // InvalidRecordIDException is caught inside.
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
     * Load the EFT data record
     *
     * @return the operation status.
     */
    public final int loadEftData() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.EFT_DATA_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // The key record is not checked here, so EFT data loads even when the key record
                // is absent.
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
     * Stores the preferences in the RMS
     *
     * @param preferences the JSON settings
     * @return the operation status.
     */
    public final int savePreferences(String preferences) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bytes);

        try {
            // The preferences string is stored as one value; it is not parsed here.
            settings.setPreferences(preferences);
            settings.writePreferences(ds);
            ds.flush();
            // Check if a record is already in the store
            try {
                recordStore.getRecord(Settings.PREFERENCES_RECORD);
                // An existing PREFERENCES_RECORD is replaced whole, so the stored string is always
                // the last one saved successfully.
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
     * Load the preferences string
     *
     * @return the operation status.
     */
    public final int loadPreferences() {
        try {
            byte[] rawData = recordStore.getRecord(Settings.PREFERENCES_RECORD);
            if (rawData != null) {
                DataInputStream ds = new DataInputStream(new ByteArrayInputStream(rawData));
                // On status 3, Settings holds the preferences string that writePreferences stored.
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

        // The codes are 3 loaded, 2 store not open, 5 never saved, 6 empty record and 4 any other
        // store or read error.
        return status;
    }
}
