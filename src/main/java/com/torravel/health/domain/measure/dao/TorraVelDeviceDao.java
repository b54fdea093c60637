/*
 * Persists TorraVelDevice objects in a thirteen-column SQLite table through greenDAO's
 * AbstractDao, converting the Date and Boolean fields, which SQLite has no column type for, to
 * INTEGER values. createTable and dropTable manage the schema, bindValues writes an entity into an
 * insert or update statement, and the two readEntity methods rebuild or refill an object from a
 * cursor row. The Properties ordinals, the CREATE TABLE columns, the bind positions and the cursor
 * offsets share one order, so any field change must be made in all four places.
 */
package com.torravel.health.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.measure.TorraVelDevice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** DAO for table "TORRA_VEL_DEVICE": one column per field of TorraVelDevice, the key in _id. */
public class TorraVelDeviceDao extends AbstractDao<TorraVelDevice, Long> {

    public static final String TABLENAME = "TORRA_VEL_DEVICE";

    /**
     * Ordinal N maps to cursor offset N and bind position N+1; for example, BindTime, ordinal 3,
     * is bound at position 4 and read from offset+3. The Date type of BindTime and the Boolean
     * type of IsBatteryScale both appear in the SQL as INTEGER.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property InternalModel = new Property(2, String.class, "internalModel", false, "INTERNAL_MODEL");
        public final static Property BindTime = new Property(3, Date.class, "bindTime", false, "BIND_TIME");
        public final static Property BindTimeStr = new Property(4, String.class, "bindTimeStr", false, "BIND_TIME_STR");
        public final static Property ScaleType = new Property(5, Integer.class, "scaleType", false, "SCALE_TYPE");
        public final static Property ScaleName = new Property(6, String.class, "scaleName", false, "SCALE_NAME");
        public final static Property Alias = new Property(7, String.class, "alias", false, "ALIAS");
        public final static Property DeviceType = new Property(8, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property UploadStatus = new Property(9, Integer.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property IsBatteryScale = new Property(10, Boolean.class, "isBatteryScale", false, "IS_BATTERY_SCALE");
        public final static Property Hw_ble_version = new Property(11, String.class, "hw_ble_version", false, "HW_BLE_VERSION");
        public final static Property Hw_software_version = new Property(12, String.class, "hw_software_version", false, "HW_SOFTWARE_VERSION");
    }

    public TorraVelDeviceDao(DaoConfig config) {
        super(config);
    }

    public TorraVelDeviceDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BIND_TIME holds epoch milliseconds and IS_BATTERY_SCALE holds 1 or 0, so both are
        // INTEGER. BIND_TIME_STR is a separate TEXT column that this class writes from its own
        // getter, independently of BIND_TIME.
        db.execSQL("CREATE TABLE " + constraint + "\"TORRA_VEL_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"MAC\" TEXT," +
                "\"INTERNAL_MODEL\" TEXT," +
                "\"BIND_TIME\" INTEGER," +
                "\"BIND_TIME_STR\" TEXT," +
                "\"SCALE_TYPE\" INTEGER," +
                "\"SCALE_NAME\" TEXT," +
                "\"ALIAS\" TEXT," +
                "\"DEVICE_TYPE\" INTEGER," +
                "\"UPLOAD_STATUS\" INTEGER," +
                "\"IS_BATTERY_SCALE\" INTEGER," +
                "\"HW_BLE_VERSION\" TEXT," +
                "\"HW_SOFTWARE_VERSION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent; with true, the
        // drop does nothing in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TORRA_VEL_DEVICE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TorraVelDevice entity) {
        // Needed because null fields below are skipped: without clearing, a value bound for a
        // previous entity could stay at that position.
        stmt.clearBindings();
        {
            Long v = entity.getId();
            if (v != null) {
                stmt.bindLong(1, v);
            }
        }
        {
            String v = entity.getMac();
            if (v != null) {
                stmt.bindString(2, v);
            }
        }
        {
            String v = entity.getInternalModel();
            if (v != null) {
                stmt.bindString(3, v);
            }
        }
        {
            Date v = entity.getBindTime();
            if (v != null) {
                // Stored as milliseconds since the epoch; for example, a Date whose getTime() is
                // 1500 binds 1500, and readEntity turns 1500 back into an equal Date.
                stmt.bindLong(4, v.getTime());
            }
        }
        {
            String v = entity.getBindTimeStr();
            if (v != null) {
                stmt.bindString(5, v);
            }
        }
        {
            Integer v = entity.getScaleType();
            if (v != null) {
                stmt.bindLong(6, v);
            }
        }
        {
            String v = entity.getScaleName();
            if (v != null) {
                stmt.bindString(7, v);
            }
        }
        {
            String v = entity.getAlias();
            if (v != null) {
                stmt.bindString(8, v);
            }
        }
        {
            Integer v = entity.getDeviceType();
            if (v != null) {
                stmt.bindLong(9, v);
            }
        }
        {
            Integer v = entity.getUploadStatus();
            if (v != null) {
                stmt.bindLong(10, v);
            }
        }
        {
            Boolean v = entity.getIsBatteryScale();
            if (v != null) {
                // Booleans go in as 1 for true and 0 for false. readEntity treats any nonzero
                // value as true, so a 2 written by other SQL also reads as true.
                stmt.bindLong(11, v ? 1L : 0L);
            }
        }
        {
            String v = entity.getHw_ble_version();
            if (v != null) {
                stmt.bindString(12, v);
            }
        }
        {
            String v = entity.getHw_software_version();
            if (v != null) {
                stmt.bindString(13, v);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, so a row's key is available without building the
        // whole entity.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TorraVelDevice readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and each NULL column becomes a null field, so
        // a missing BIND_TIME gives a null Date rather than one at epoch zero.
        return new TorraVelDevice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    public void readEntity(Cursor cursor, TorraVelDevice entity, int offset) {
        // Refills an existing object in place with the same conversions as the constructor path,
        // overwriting every field, including the id, and setting to null each field whose column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInternalModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBindTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setBindTimeStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScaleType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setScaleName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlias(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUploadStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // getShort(...) != 0 mirrors the 1 or 0 written by bindValues, and a NULL column keeps the
        // field null instead of turning it into false.
        entity.setIsBatteryScale(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setHw_ble_version(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHw_software_version(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(TorraVelDevice entity, long rowId) {
        // After an insert, copies SQLite's row id into the entity so a device saved with a null id
        // gets its key; for example, row 7 sets id 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TorraVelDevice entity) {
        // Returns null both for a null entity and for one whose id has not been set yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True since TorraVelDevice has setters, which updateKeyAfterInsert and the in-place
        // readEntity both write through.
        return true;
    }
}
