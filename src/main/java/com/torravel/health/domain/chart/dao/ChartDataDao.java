/*
 * Maps ChartData objects to rows of the SQLite table CHART_DATA through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and readKey and both readEntity overloads read it back from a cursor. All of them
 * share one column order: _id, USER_ID, the six REAL readings, then MEASURE_DATE. A Property
 * ordinal, its position in the CREATE statement, its bind index (ordinal plus one) and its cursor
 * offset must stay aligned, so adding or moving a column means changing all four places together.
 */
package com.torravel.health.domain.chart.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.chart.ChartData;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class ChartDataDao extends AbstractDao<ChartData, Long> {

    public static final String TABLENAME = "CHART_DATA";

    /**
     * Properties of entity ChartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, stored in the column named _id; each
         * ordinal equals the cursor offset used for that field in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Bmi = new Property(2, Float.class, "bmi", false, "BMI");
        public final static Property Weight = new Property(3, Float.class, "weight", false, "WEIGHT");
        public final static Property Bodyfat = new Property(4, Float.class, "bodyfat", false, "BODYFAT");
        public final static Property Water = new Property(5, Float.class, "water", false, "WATER");
        public final static Property Muscle = new Property(6, Float.class, "muscle", false, "MUSCLE");
        public final static Property Bmr = new Property(7, Float.class, "bmr", false, "BMR");
        public final static Property MeasureDate = new Property(8, Date.class, "measureDate", false, "MEASURE_DATE");
    }


    public ChartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose the _id when an entity is inserted without one;
        // updateKeyAfterInsert then writes that value back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"CHART_DATA\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
            "\"USER_ID\" INTEGER," + // 1: userId
            "\"BMI\" REAL," + // 2: bmi
            "\"WEIGHT\" REAL," + // 3: weight
            "\"BODYFAT\" REAL," + // 4: bodyfat
            "\"WATER\" REAL," + // 5: water
            "\"MUSCLE\" REAL," + // 6: muscle
            "\"BMR\" REAL," + // 7: bmr
            "\"MEASURE_DATE\" INTEGER);"); // 8: measureDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHART_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChartData entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first resets every parameter to NULL; without it a null field would keep the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the Property with ordinal n is bound at n + 1; the id
            // goes to 1, and the date goes to 9.
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Float bmi = entity.getBmi();
        if (bmi != null) {
            // The Float is widened to double for the REAL column; a null reading is left unbound
            // and stays NULL.
            stmt.bindDouble(3, bmi);
        }

        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(4, weight);
        }

        Float bodyfat = entity.getBodyfat();
        if (bodyfat != null) {
            stmt.bindDouble(5, bodyfat);
        }

        Float water = entity.getWater();
        if (water != null) {
            stmt.bindDouble(6, water);
        }

        Float muscle = entity.getMuscle();
        if (muscle != null) {
            stmt.bindDouble(7, muscle);
        }

        Float bmr = entity.getBmr();
        if (bmr != null) {
            stmt.bindDouble(8, bmr);
        }

        java.util.Date measureDate = entity.getMeasureDate();
        if (measureDate != null) {
            // The date is stored as its epoch milliseconds, for example new Date(0) is stored as
            // 0, and readEntity turns it back with new Date(long).
            stmt.bindLong(9, measureDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin; the key is the first of
        // them, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChartData readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so an empty column becomes a null
        // field rather than the number the getter would return.
        ChartData entity = new ChartData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // bmi
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // bodyfat
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // water
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // muscle
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // bmr
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // measureDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChartData entity, int offset) {
        // Refills an existing instance in place using the same offsets as the constructor-based
        // overload; every field is overwritten, including ones that become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBmi(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setWeight(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setBodyfat(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setWater(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setMuscle(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setBmr(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setMeasureDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChartData entity, long rowId) {
        // Copies the new SQLite row id into the entity so later updates or deletes of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChartData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls on this entity type.
        return true;
    }
}
