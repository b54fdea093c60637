/*
 * Maps FoodMaterial entities to rows of FOOD_MATERIAL for greenDAO: createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, the
 * readEntity methods build or refill one from a cursor, and _queryFood_Materials loads every
 * material whose FOOD_ID matches a food. All of these share one column order, so a new column must
 * go in the same place in each.
 */
package com.torravel.health.domain.food.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.food.FoodMaterial;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table FOOD_MATERIAL: a food's raw materials, keyed to the food by FOOD_ID (the entity's
 * ordinal, the food's record id).
 */
public class FoodMaterialDao extends AbstractDao<FoodMaterial, Long> {

    public static final String TABLENAME = "FOOD_MATERIAL";

    /**
     * Property ordinals must match the column order in createTable and the cursor offsets in
     * readEntity; each bind index in bindValues is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java property is named ordinal and is read and written through getOrdinal and
         * setOrdinal, although the column is FOOD_ID.
         */
        public final static Property FoodId = new Property(1, long.class, "ordinal", false, "FOOD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
    }

    /**
     * Built on first use and then reused, with a new parameter on each call.
     */
    private Query<FoodMaterial> food_MaterialsQuery;

    public FoodMaterialDao(DaoConfig config) {
        super(config);
    }

    public FoodMaterialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_MATERIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: ordinal
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"UNIT\" TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_MATERIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FoodMaterial entity) {
        // The statement is reused, so it must be cleared first: a null field then stays unbound
        // and is stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id lets the AUTOINCREMENT key choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because FOOD_ID is NOT NULL and the value is a primitive long.
        stmt.bindLong(2, entity.getOrdinal());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodMaterial readEntity(Cursor cursor, int offset) {
        return new FoodMaterial( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // ordinal
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unit
        );
    }

    @Override
    public void readEntity(Cursor cursor, FoodMaterial entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrdinal(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(FoodMaterial entity, long rowId) {
        // Stores the generated row id on the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodMaterial entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "food_Materials" to-many relationship of Food. */
    public List<FoodMaterial> _queryFood_Materials(long foodId) {
        synchronized (this) {
            if (food_MaterialsQuery == null) {
                QueryBuilder<FoodMaterial> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which setParameter replaces
                // before each run.
                queryBuilder.where(Properties.FoodId.eq(null));
                food_MaterialsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the query, so setting the parameter
        // here can't disturb another thread using the shared query.
        Query<FoodMaterial> query = food_MaterialsQuery.forCurrentThread();
        query.setParameter(0, foodId);
        return query.list();
    }
}
