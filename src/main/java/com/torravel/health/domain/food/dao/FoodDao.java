/*
 * Maps Food objects to rows of the SQLite table FOOD through greenDAO's AbstractDao, keyed by a
 * Long record id. Properties, the CREATE TABLE text, bindValues and both readEntity methods
 * describe the same 21 columns in the same order. A property's ordinal is its cursor offset, and
 * its statement bind index is that ordinal plus one. Writes go through bindValues and reads
 * through readEntity; after an insert, the new row id is copied back into the entity. Entities
 * attached by the base class are also handed this DAO's DaoSession, so adding or moving a column
 * means changing all of these places together.
 */
package com.torravel.health.domain.food.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.food.Food;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FOOD".
 */
public class FoodDao extends AbstractDao<Food, Long> {

    /**
     * Unquoted form of the table name that createTable and dropTable spell out as "FOOD"; keep all
     * three equal, or the schema and the statements built from this constant will name different
     * tables.
     */
    public static final String TABLENAME = "FOOD";

    /**
     * Properties of entity Food.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is INTEGER PRIMARY KEY, which
         * SQLite treats as the row id, so a row inserted with a null recordId is given a fresh id
         * by the database.
         */
        public final static Property recordId = new Property(0, Long.class, "recordId", true, "RECORD_ID");
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property foodClassify = new Property(3, String.class, "foodClassify", false, "FOOD_CLASSIFY");
        /**
         * Integer-typed properties such as this one are written through bindLong, which widens the
         * value, and read back with getInt.
         */
        public final static Property foodClassifyId = new Property(4, Integer.class, "foodClassifyId", false, "FOOD_CLASSIFY_ID");
        public final static Property foodType = new Property(5, Integer.class, "foodType", false, "FOOD_TYPE");
        public final static Property collectFlag = new Property(6, Integer.class, "collectFlag", false, "COLLECT_FLAG");
        public final static Property healthType = new Property(7, Integer.class, "healthType", false, "HEALTH_TYPE");
        public final static Property perCalorie = new Property(8, Integer.class, "perCalorie", false, "PER_CALORIE");
        public final static Property remoteImage = new Property(9, String.class, "remoteImage", false, "REMOTE_IMAGE");
        public final static Property perIntake = new Property(10, Integer.class, "perIntake", false, "PER_INTAKE");
        public final static Property description = new Property(11, String.class, "description", false, "DESCRIPTION");
        public final static Property localImage = new Property(12, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property foodPractice = new Property(13, String.class, "foodPractice", false, "FOOD_PRACTICE");
        public final static Property unitType = new Property(14, Integer.class, "unitType", false, "UNIT_TYPE");
        public final static Property userShowFlag = new Property(15, Integer.class, "userShowFlag", false, "USER_SHOW_FLAG");
        public final static Property userAccountName = new Property(16, String.class, "userAccountName", false, "USER_ACCOUNT_NAME");
        public final static Property recordValue = new Property(17, Integer.class, "recordValue", false, "RECORD_VALUE");
        public final static Property recordCal = new Property(18, Integer.class, "recordCal", false, "RECORD_CAL");
        public final static Property upLoadStatus = new Property(19, Integer.class, "upLoadStatus", false, "UP_LOAD_STATUS");
        /**
         * Ordinal 20 is the last of 21 columns; a new column would take ordinal 21, bind index 22
         * and cursor offset offset + 21, plus a matching entry in createTable.
         */
        public final static Property checkStatus = new Property(20, Integer.class, "checkStatus", false, "CHECK_STATUS");
    }

    /**
     * Kept so that attachEntity can hand the same session to each Food it attaches.
     */
    private DaoSession daoSession;


    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw; with
        // true, the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because both readEntity methods read
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD\" (" + //
                "\"RECORD_ID\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"FOOD_CLASSIFY\" TEXT," + // 3: foodClassify
                "\"FOOD_CLASSIFY_ID\" INTEGER," + // 4: foodClassifyId
                "\"FOOD_TYPE\" INTEGER," + // 5: foodType
                "\"COLLECT_FLAG\" INTEGER," + // 6: collectFlag
                "\"HEALTH_TYPE\" INTEGER," + // 7: healthType
                "\"PER_CALORIE\" INTEGER," + // 8: perCalorie
                "\"REMOTE_IMAGE\" TEXT," + // 9: remoteImage
                "\"PER_INTAKE\" INTEGER," + // 10: perIntake
                "\"DESCRIPTION\" TEXT," + // 11: description
                "\"LOCAL_IMAGE\" TEXT," + // 12: localImage
                "\"FOOD_PRACTICE\" TEXT," + // 13: foodPractice
                "\"UNIT_TYPE\" INTEGER," + // 14: unitType
                "\"USER_SHOW_FLAG\" INTEGER," + // 15: userShowFlag
                "\"USER_ACCOUNT_NAME\" TEXT," + // 16: userAccountName
                "\"RECORD_VALUE\" INTEGER," + // 17: recordValue
                "\"RECORD_CAL\" INTEGER," + // 18: recordCal
                "\"UP_LOAD_STATUS\" INTEGER," + // 19: upLoadStatus
                "\"CHECK_STATUS\" INTEGER);"); // 20: checkStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Food entity) {
        // The compiled statement can be reused for several entities, and a null field below is
        // simply left unbound so that it is written as NULL; clearing first stops a value bound
        // for the previous entity from surviving into this row.
        stmt.clearBindings();

        Long dataId = entity.getRecordId();
        if (dataId != null) {
            // A null recordId leaves parameter 1 as NULL, so on insert SQLite picks the row id,
            // which updateKeyAfterInsert then stores on the entity.
            stmt.bindLong(1, dataId);
        }
 
        Long foodId = entity.getServerId();
        if (foodId != null) {
            stmt.bindLong(2, foodId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String alias = entity.getFoodClassify();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        Integer sortIndex = entity.getFoodClassifyId();
        if (sortIndex != null) {
            // Bind index is ordinal plus one: foodClassifyId has ordinal 4 and binds at 5. Each
            // value comes from the getter on its own line, whatever the local variable is called.
            stmt.bindLong(5, sortIndex);
        }
 
        Integer foodType = entity.getFoodType();
        if (foodType != null) {
            stmt.bindLong(6, foodType);
        }
 
        Integer collectFlag = entity.getCollectFlag();
        if (collectFlag != null) {
            stmt.bindLong(7, collectFlag);
        }
 
        Integer healthType = entity.getHealthType();
        if (healthType != null) {
            stmt.bindLong(8, healthType);
        }
 
        Integer perCalorie = entity.getPerCalorie();
        if (perCalorie != null) {
            stmt.bindLong(9, perCalorie);
        }
 
        String remoteImage = entity.getRemoteImage();
        if (remoteImage != null) {
            stmt.bindString(10, remoteImage);
        }
 
        Integer perIntake = entity.getPerIntake();
        if (perIntake != null) {
            stmt.bindLong(11, perIntake);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(12, description);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(13, localImage);
        }
 
        String foodPractice = entity.getFoodPractice();
        if (foodPractice != null) {
            stmt.bindString(14, foodPractice);
        }
 
        Integer unitType = entity.getUnitType();
        if (unitType != null) {
            stmt.bindLong(15, unitType);
        }
 
        Integer userShowFlag = entity.getUserShowFlag();
        if (userShowFlag != null) {
            stmt.bindLong(16, userShowFlag);
        }
 
        String userAccountName = entity.getUserAccountName();
        if (userAccountName != null) {
            stmt.bindString(17, userAccountName);
        }
 
        Integer intakeValue = entity.getRecordValue();
        if (intakeValue != null) {
            stmt.bindLong(18, intakeValue);
        }
 
        Integer calorie = entity.getRecordCal();
        if (calorie != null) {
            stmt.bindLong(19, calorie);
        }
 
        Integer uploadFlag = entity.getUpLoadStatus();
        if (uploadFlag != null) {
            stmt.bindLong(20, uploadFlag);
        }
 
        Integer checkStatus = entity.getCheckStatus();
        if (checkStatus != null) {
            // Index 21 belongs to checkStatus, ordinal 20, the last column.
            stmt.bindLong(21, checkStatus);
        }
    }

    @Override
    protected void attachEntity(Food entity) {
        // The base class attaches the entity first; the session is then set on the entity itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read. The offset lets the FOOD columns start after other
        // columns in the same cursor row, and a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Food readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match Food's constructor
        // parameters as well as the column order. Each isNull check turns SQL NULL into a Java
        // null rather than whatever getLong or getInt would return for it.
        Food entity = new Food( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // foodClassify
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // foodClassifyId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // foodType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // collectFlag
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // healthType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // perCalorie
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remoteImage
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // perIntake
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // description
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localImage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // foodPractice
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // unitType
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // userShowFlag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userAccountName
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // recordValue
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // recordCal
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // upLoadStatus
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // checkStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Food entity, int offset) {
        // Fills an existing Food in place from the same offsets as the constructor form,
        // overwriting every field, including setting null where the column is NULL.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFoodClassify(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFoodClassifyId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFoodType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCollectFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHealthType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPerCalorie(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRemoteImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPerIntake(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDescription(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFoodPractice(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnitType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUserShowFlag(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUserAccountName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRecordValue(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRecordCal(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setUpLoadStatus(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCheckStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Food entity, long rowId) {
        // Example: inserting a Food with a null recordId into a table whose largest id is 41
        // usually yields rowId 42. That id is written into the entity so that later update or
        // delete calls find the row.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Food entity) {
        // A null entity gives a null key instead of throwing; otherwise the key is recordId, which
        // stays null until the entity is inserted or given an id.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
