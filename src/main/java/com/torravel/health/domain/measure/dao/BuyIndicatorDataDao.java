/*
 * Maps BuyIndicatorData objects to rows of a four-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity's fields
 * into an insert or update statement, and the two readEntity methods turn a cursor row back into
 * an object. Four things share one order: the Properties ordinals, the CREATE TABLE columns, the
 * bind positions and the cursor offsets. That order is id, indicator name, indicator type,
 * validity date, so a field added or moved in one place must be changed in all four.
 */
package com.torravel.health.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.measure.BuyIndicatorData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** DAO for table "BUY_INDICATOR_DATA": one column per field of BuyIndicatorData, the key in _id. */
public class BuyIndicatorDataDao extends AbstractDao<BuyIndicatorData, Long> {

    public static final String TABLENAME = "BUY_INDICATOR_DATA";

    /**
     * Ordinal N of each Property is cursor offset N and statement position N+1. For example,
     * IndicatorType has ordinal 2, is bound at position 3 and is read from offset+2.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IndicatorName = new Property(1, String.class, "indicatorName", false, "INDICATOR_NAME");
        public final static Property IndicatorType = new Property(2, Integer.class, "indicatorType", false, "INDICATOR_TYPE");
        public final static Property ValidityDate = new Property(3, String.class, "validityDate", false, "VALIDITY_DATE");
    }

    public BuyIndicatorDataDao(DaoConfig config) {
        super(config);
    }

    public BuyIndicatorDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already holds the table;
        // with false, SQLite raises an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUY_INDICATOR_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"INDICATOR_NAME\" TEXT," +
                "\"INDICATOR_TYPE\" INTEGER," +
                "\"VALIDITY_DATE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUY_INDICATOR_DATA\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BuyIndicatorData entity) {
        // Null fields below are skipped instead of bound, so clearing first is what makes each of
        // them go in as NULL rather than as a value left from an earlier entity.
        stmt.clearBindings();
        {
            Long v = entity.getId();
            // A null id leaves position 1 NULL, so SQLite picks the INTEGER PRIMARY KEY value and
            // updateKeyAfterInsert copies it back into the entity.
            if (v != null) {
                stmt.bindLong(1, v);
            }
        }
        {
            String v = entity.getIndicatorName();
            if (v != null) {
                stmt.bindString(2, v);
            }
        }
        {
            Integer v = entity.getIndicatorType();
            if (v != null) {
                stmt.bindLong(3, v);
            }
        }
        {
            String v = entity.getValidityDate();
            if (v != null) {
                stmt.bindString(4, v);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BuyIndicatorData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // Each NULL column yields a null field, not the value getInt or getLong would return.
        return new BuyIndicatorData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, BuyIndicatorData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndicatorName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndicatorType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setValidityDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(BuyIndicatorData entity, long rowId) {
        // Gives a freshly inserted entity its key; for example, row id 4 sets id 4 and returns 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BuyIndicatorData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
