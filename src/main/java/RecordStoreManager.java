import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Single instance that saves and loads Saveable objects as one record per named record store.
 */
public class RecordStoreManager {

    private static RecordStoreManager instance = new RecordStoreManager();

    /**
     * Creates a new RecordStoreManager object.
     */
    private RecordStoreManager() {
    }

    /**
     * Method return RecordStoreManager instance that is saved.
     */
    public static RecordStoreManager getInstance() {
        return instance;
    }

    /**
     * Method returns true if given record store exists.
     *
     * @param name name of record store
     *
     * @return true if record store exists
     */
    public boolean exists(String name) {
        try {
            String[] recordStores = RecordStore.listRecordStores();
            if (recordStores == null) {
                return false;
            }
            for (int i = 0; i < recordStores.length; ++i) {
                if (recordStores[i].equals(name)) {
                    return true;
                }
            }
            // Any failure in listing stores is treated as the store not existing.
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Method deletes given record store.
     *
     * @param name name of record store
     *
     * @throws RecordStoreException if the store exists and can't be deleted
     */
    public void delete(String name) throws RecordStoreException {
        if (!exists(name)) {
            return;
        }
        //deleteRecordStore(recordStore) deletes the specified record store.
        RecordStore.deleteRecordStore(name);
    }

    /**
     * Method to save a record store.
     *
     * @param name name of record store
     * @param data the saved state to be stored in record store
     *
     * @throws IOException if write error occurred
     * @throws RecordStoreException if record error occurred.
     */
    public void save(String name, Saveable data) throws IOException, RecordStoreException {
        // The old store is deleted first, so each store holds only the newest save; a failed
        // delete throws, and if saving fails after this, the old save is already gone.
        delete(name);

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // The object is written to memory first, so a failing save throws before any store is
        // opened.
        DataOutputStream dout = new DataOutputStream(bout);
        data.save(dout);
        RecordStore rs = RecordStore.openRecordStore(name, true);
        byte[] rec = bout.toByteArray();
        try {
            rs.addRecord(rec, 0, rec.length);
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * Method to load a record store.
     * All records in record store are traversed and only most recent record
     * is unserialized.
     *
     * @param name name of record store
     * @param data data object used for loading state
     *
     * @throws IOException if read error occurred
     * @throws RecordStoreException if record error occurred
     */
    public void load(String name, Saveable data) throws IOException, RecordStoreException {
        if (!exists(name)) {
            // A missing store leaves the object unchanged, with no error.
            return;
        }

        RecordStore rs = RecordStore.openRecordStore(name, false);
        try {
            byte[] lastRec = null;

            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            // Only the last record in enumeration order is kept, and that order is not guaranteed
            // to be insertion order.
            while (re.hasNextElement()) {
                lastRec = re.nextRecord();
            }

            re.destroy();

            // A store with no records, like a missing one, leaves the object unchanged.
            if (lastRec == null) {
                return;
            }
            ByteArrayInputStream bin = new ByteArrayInputStream(lastRec);
            DataInputStream din = new DataInputStream(bin);

            data.load(din);
        } finally {
            // The store is closed whether or not load throws.
            rs.closeRecordStore();
        }
    }
}
