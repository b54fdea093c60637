/*
 * Maps FoodNutrition entities to and from rows of the FOOD_NUTRITION SQLite table using greenDAO's
 * AbstractDao. bindValues writes an entity's fields into insert or update statement parameters,
 * and the readEntity and readKey methods read them back from a cursor starting at a column offset.
 * The _id column is the key. The column order must agree everywhere it is written: Properties,
 * createTable, bindValues and both readEntity methods. _queryFood_Nutritions lazily builds one
 * query filtered by FOOD_ID, shares it between threads, and gives each thread its own copy to set
 * the food id on.
 */
package com.torravel.health.domain.food.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.food.FoodNutrition;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table FOOD_NUTRITION.
*/
public class FoodNutritionDao extends AbstractDao<FoodNutrition, Long> {

    /**
     * Same name as the quoted table literal in createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "FOOD_NUTRITION";

    /**
     * Properties of entity FoodNutrition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, used as the cursor offset and, plus
         * one, as the statement bind index. Id is the only primary key and maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * FoodId is a primitive long, which matches the NOT NULL column: bindValues binds it
         * without a null check and readEntity reads it without one.
         */
        public final static Property FoodId = new Property(1, long.class, "foodId", false, "FOOD_ID");
        public final static Property NutritionId = new Property(2, Integer.class, "nutritionId", false, "NUTRITION_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SerialNum = new Property(4, Integer.class, "serialNum", false, "SERIAL_NUM");
        public final static Property Value = new Property(5, String.class, "value", false, "VALUE");
        public final static Property HealthLevel = new Property(6, Integer.class, "healthLevel", false, "HEALTH_LEVEL");
        public final static Property Unit = new Property(7, String.class, "unit", false, "UNIT");
    };

    /**
     * Built on the first call to _queryFood_Nutritions and then reused by every thread, guarded by
     * synchronized(this).
     */
    private Query<FoodNutrition> food_NutritionsQuery;

    /**
     * Creates the DAO without a session.
     */
    public FoodNutritionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Creates the DAO with a DaoSession.
     */
    public FoodNutritionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement is a no-op when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the ordinals used by Properties, bindValues and readEntity.
        // Because _id is AUTOINCREMENT, SQLite assigns the key when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_NUTRITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: foodId
                "\"NUTRITION_ID\" INTEGER," + // 2: nutritionId
                "\"NAME\" TEXT," + // 3: name
                "\"SERIAL_NUM\" INTEGER," + // 4: serialNum
                "\"VALUE\" TEXT," + // 5: value
                "\"HEALTH_LEVEL\" INTEGER," + // 6: healthLevel
                "\"UNIT\" TEXT);"); // 7: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_NUTRITION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FoodNutrition entity) {
        // The statement is reused across entities, so bindings are cleared first. Each null field
        // below is skipped and stays SQL NULL; without clearing, the previous entity's value would
        // be written instead.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound (NULL), so SQLite generates a new rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the ordinal plus one because SQLite parameters start at 1; for example,
        // FoodId with ordinal 1 binds at index 2.
        stmt.bindLong(2, entity.getFoodId());
 
        Integer nutritionId = entity.getNutritionId();
        if (nutritionId != null) {
            // The Integer is widened to long because SQLiteStatement only has bindLong for
            // integers.
            stmt.bindLong(3, nutritionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer serialNum = entity.getSerialNum();
        if (serialNum != null) {
            stmt.bindLong(5, serialNum);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(6, value);
        }
 
        Integer healthLevel = entity.getHealthLevel();
        if (healthLevel != null) {
            stmt.bindLong(7, healthLevel);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(8, unit);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key column sit anywhere in a wider cursor; the key is the first of
        // the eight columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodNutrition readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 7. Nullable columns become Java null when
        // the cursor value is NULL.
        FoodNutrition entity = new FoodNutrition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // foodId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // nutritionId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // serialNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // value
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // healthLevel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // unit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodNutrition entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodId(cursor.getLong(offset + 1));
        entity.setNutritionId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHealthLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodNutrition entity, long rowId) {
        // Writes the SQLite-assigned rowid back into the entity so later getKey calls and updates
        // find the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodNutrition entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on this table.
        return true;
    }
    
    /** Internal query to resolve the "food_Nutritions" to-many relationship of Food. */
    public List<FoodNutrition> _queryFood_Nutritions(long foodId) {
        // The lock ensures only one thread builds the shared query; the null check inside it stops
        // a second build.
        synchronized (this) {
            if (food_NutritionsQuery == null) {
                QueryBuilder<FoodNutrition> queryBuilder = queryBuilder();
                // eq(null) declares a placeholder parameter whose value is filled in per call.
                queryBuilder.where(Properties.FoodId.eq(null));
                food_NutritionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting the parameter below does not
        // race with other threads using the shared query.
        Query<FoodNutrition> query = food_NutritionsQuery.forCurrentThread();
        // Parameter index 0 is the only where-condition, FOOD_ID.
        query.setParameter(0, foodId);
        return query.list();
    }

}
