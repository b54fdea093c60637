/*
 * Maps WristBandInfo objects to rows of the SQLite table WRIST_BAND_INFO through greenDAO's
 * AbstractDao, using the Long id as primary key. Column position is the contract shared by
 * Properties, createTable, bindValues and both readEntity methods. Column k of the table is
 * Property ordinal k, cursor column offset + k, and statement bind index k + 1. On insert the id
 * may be null so that SQLite assigns one, and updateKeyAfterInsert copies that value back into the
 * entity. Any column change has to be made in all of these places together.
 */
package com.torravel.health.domain.wrist.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.wrist.WristBandInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class WristBandInfoDao extends AbstractDao<WristBandInfo, Long> {

    public static final String TABLENAME = "WRIST_BAND_INFO";

    /**
     * Properties of entity WristBandInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key. Its column is named _id rather than ID,
         * matching the name used in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property B_user_id = new Property(1, Long.class, "b_user_id", false, "B_USER_ID");
        public final static Property BleVersion = new Property(2, Integer.class, "bleVersion", false, "BLE_VERSION");
        public final static Property FirmwareVersion = new Property(3, Integer.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property BatteryInfo = new Property(4, Integer.class, "batteryInfo", false, "BATTERY_INFO");
        public final static Property CompanyCode = new Property(5, Integer.class, "companyCode", false, "COMPANY_CODE");
        public final static Property Code = new Property(6, Integer.class, "code", false, "CODE");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public WristBandInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WristBandInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WRIST_BAND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"B_USER_ID\" INTEGER," + // 1: b_user_id
                "\"BLE_VERSION\" INTEGER," + // 2: bleVersion
                "\"FIRMWARE_VERSION\" INTEGER," + // 3: firmwareVersion
                "\"BATTERY_INFO\" INTEGER," + // 4: batteryInfo
                "\"COMPANY_CODE\" INTEGER," + // 5: companyCode
                "\"CODE\" INTEGER," + // 6: code
                "\"TIMESTAMP\" INTEGER);"); // 7: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRIST_BAND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WristBandInfo entity) {
        // The statement is reused across entities. Clearing it first means a null field below is
        // written as SQL NULL instead of keeping the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so column k binds at k + 1. A null id leaves _id as NULL,
            // and SQLite then generates the key.
            stmt.bindLong(1, id);
        }
 
        Long b_user_id = entity.getB_user_id();
        if (b_user_id != null) {
            stmt.bindLong(2, b_user_id);
        }
 
        Integer bleVersion = entity.getBleVersion();
        if (bleVersion != null) {
            // Integer values are widened to long for binding; the column type is INTEGER either
            // way.
            stmt.bindLong(3, bleVersion);
        }
 
        Integer firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindLong(4, firmwareVersion);
        }
 
        Integer batteryInfo = entity.getBatteryInfo();
        if (batteryInfo != null) {
            stmt.bindLong(5, batteryInfo);
        }
 
        Integer companyCode = entity.getCompanyCode();
        if (companyCode != null) {
            stmt.bindLong(6, companyCode);
        }
 
        Integer code = entity.getCode();
        if (code != null) {
            stmt.bindLong(7, code);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is 0 for a plain query and
        // larger when other columns come before these.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WristBandInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked for null first because Cursor.getLong and getInt return 0 for SQL
        // NULL. For example, a row with BATTERY_INFO NULL gives batteryInfo null, not 0. Values
        // are passed in constructor order, which must match columns 0 to 7.
        WristBandInfo entity = new WristBandInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // b_user_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // bleVersion
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // firmwareVersion
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // batteryInfo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // companyCode
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // code
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WristBandInfo entity, int offset) {
        // Uses the same column mapping as the constructor form, but writes into an existing entity
        // so the same object is kept. Every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setB_user_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBleVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFirmwareVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBatteryInfo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCompanyCode(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WristBandInfo entity, long rowId) {
        // rowId is the value SQLite assigned to _id, because an INTEGER PRIMARY KEY column aliases
        // the rowid. Storing it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WristBandInfo entity) {
        // A null entity gives a null key instead of throwing, as does an entity that has not yet
        // been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true declares to AbstractDao that WristBandInfo entities may be updated
        // through this DAO.
        return true;
    }
    
}
