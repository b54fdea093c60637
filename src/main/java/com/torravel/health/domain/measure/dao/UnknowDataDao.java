/*
 * Maps UnknowData entities to rows of the UNKNOW_DATA SQLite table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity's fields into an insert or update
 * statement. The readEntity methods and readKey rebuild fields from a cursor. All of them share
 * one column order: id, dataId, weight, date, at cursor offsets 0 to 3 and statement indexes 1 to
 * 4. A new column must be added in the same position in every one of these methods.
 */
package com.torravel.health.domain.measure.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDaoSession;
import com.torravel.health.domain.measure.UnknowData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** DAO for table "UNKNOW_DATA". */
public class UnknowDataDao extends AbstractDao<UnknowData, Long> {

    public static final String TABLENAME = "UNKNOW_DATA";

    /**
     * Properties of entity UnknowData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which must match the column
         * order in createTable and the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "", true, "");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        public final static Property Weight = new Property(2, Float.class, "weight", false, "WEIGHT");
        public final static Property Date = new Property(3, Date.class, "date", false, "DATE");
    };


    public UnknowDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding IF NOT EXISTS lets the call run against a database that already has the table
        // without throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a null id gets a
        // fresh key, and SQLite does not reuse keys of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"UNKNOW_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" INTEGER," + // 1: dataId
                "\"WEIGHT\" REAL," + // 2: weight
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNKNOW_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UnknowData entity) {
        // Clearing first means a field skipped because it is null is bound as NULL rather than
        // keeping a value left over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are 1-based, one more than the cursor offset of the same column.
            stmt.bindLong(1, id);
        }
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            // The Float widens to double for the REAL column, and getFloat narrows it back on
            // read.
            stmt.bindDouble(3, weight);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Dates are stored as milliseconds since the epoch and rebuilt with new Date(long)
            // when read.
            stmt.bindLong(4, date.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, and the key is the column at
        // that offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UnknowData readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null wrapper instead of the 0 that getLong or getFloat would
        // return, so a stored null stays distinguishable from zero.
        UnknowData entity = new UnknowData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnknowData entity, int offset) {
        // Fills an existing entity in place, with the same null handling as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWeight(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UnknowData entity, long rowId) {
        // Copies the new row id into the entity so later update or delete calls on it find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UnknowData entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to write changes to existing rows.
        return true;
    }
    
}
