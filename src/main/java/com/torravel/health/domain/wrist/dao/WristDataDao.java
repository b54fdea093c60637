/*
 * Maps WristData objects to rows of the SQLite table WRIST_DATA for the greenDAO AbstractDao base
 * class, which runs the actual queries and calls the overrides here. createTable and dropTable
 * manage the schema. bindValues writes an entity's fields into a prepared insert or update
 * statement, while readKey and both readEntity methods rebuild entities from cursor rows.
 * updateKeyAfterInsert stores the generated row id back on the entity. Four orderings must stay
 * aligned: the Property ordinals, the column order in createTable, the bind index (ordinal + 1)
 * and the cursor offset (offset + ordinal).
 */
package com.torravel.health.domain.wrist.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.wrist.WristData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "WRIST_DATA". */
public class WristDataDao extends AbstractDao<WristData, Long> {

    /**
     * createTable and dropTable spell this name out themselves instead of using this constant, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "WRIST_DATA";

    /**
     * Properties of entity WristData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key, mapped to the "_id" column; ordinal 0 is its
         * cursor offset and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property B_user_id = new Property(2, Long.class, "b_user_id", false, "B_USER_ID");
        public final static Property DayTimeStamp = new Property(3, Long.class, "dayTimeStamp", false, "DAY_TIME_STAMP");
        /**
         * Integer-typed properties are bound with bindLong and read back with getInt, so the Java
         * type here decides which cursor getter readEntity uses.
         */
        public final static Property Distance = new Property(4, Integer.class, "distance", false, "DISTANCE");
        public final static Property Burn_calories = new Property(5, Integer.class, "burn_calories", false, "BURN_CALORIES");
        public final static Property Total_active_time = new Property(6, Integer.class, "total_active_time", false, "TOTAL_ACTIVE_TIME");
        public final static Property Walk_step = new Property(7, Integer.class, "walk_step", false, "WALK_STEP");
        /**
         * The three record properties are String and stored as TEXT; the DAO only stores and
         * returns them and never parses their contents.
         */
        public final static Property Sport_record = new Property(8, String.class, "sport_record", false, "SPORT_RECORD");
        public final static Property Sleep_start_time = new Property(9, Long.class, "sleep_start_time", false, "SLEEP_START_TIME");
        public final static Property Sleep_end_time = new Property(10, Long.class, "sleep_end_time", false, "SLEEP_END_TIME");
        public final static Property Deep_sleep_time = new Property(11, Integer.class, "deep_sleep_time", false, "DEEP_SLEEP_TIME");
        public final static Property Light_sleep_time = new Property(12, Integer.class, "light_sleep_time", false, "LIGHT_SLEEP_TIME");
        public final static Property Conscious_sleep_time = new Property(13, Integer.class, "conscious_sleep_time", false, "CONSCIOUS_SLEEP_TIME");
        public final static Property Sleep_record = new Property(14, String.class, "sleep_record", false, "SLEEP_RECORD");
        public final static Property Current_heart_rate = new Property(15, Integer.class, "current_heart_rate", false, "CURRENT_HEART_RATE");
        public final static Property Average_heart_rate = new Property(16, Integer.class, "average_heart_rate", false, "AVERAGE_HEART_RATE");
        public final static Property Rest_heart_rate = new Property(17, Integer.class, "rest_heart_rate", false, "REST_HEART_RATE");
        public final static Property Peak_exercise = new Property(18, Integer.class, "peak_exercise", false, "PEAK_EXERCISE");
        public final static Property Cardiopul_monary_exercise = new Property(19, Integer.class, "cardiopul_monary_exercise", false, "CARDIOPUL_MONARY_EXERCISE");
        public final static Property Fat_exercise = new Property(20, Integer.class, "fat_exercise", false, "FAT_EXERCISE");
        public final static Property Heart_rate_record = new Property(21, String.class, "heart_rate_record", false, "HEART_RATE_RECORD");
    }


    /**
     * Builds the DAO from its table configuration alone, with no DaoSession.
     */
    public WristDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to AbstractDao alongside the configuration.
     */
    public WristDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS", so a second call is a
        // no-op; with false, SQLite throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; every other column accepts NULL, which bindValues relies on
        // when it leaves a null field unbound. AUTOINCREMENT lets SQLite pick the id when none is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"WRIST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"B_USER_ID\" INTEGER," + // 2: b_user_id
                "\"DAY_TIME_STAMP\" INTEGER," + // 3: dayTimeStamp
                "\"DISTANCE\" INTEGER," + // 4: distance
                "\"BURN_CALORIES\" INTEGER," + // 5: burn_calories
                "\"TOTAL_ACTIVE_TIME\" INTEGER," + // 6: total_active_time
                "\"WALK_STEP\" INTEGER," + // 7: walk_step
                "\"SPORT_RECORD\" TEXT," + // 8: sport_record
                "\"SLEEP_START_TIME\" INTEGER," + // 9: sleep_start_time
                "\"SLEEP_END_TIME\" INTEGER," + // 10: sleep_end_time
                "\"DEEP_SLEEP_TIME\" INTEGER," + // 11: deep_sleep_time
                "\"LIGHT_SLEEP_TIME\" INTEGER," + // 12: light_sleep_time
                "\"CONSCIOUS_SLEEP_TIME\" INTEGER," + // 13: conscious_sleep_time
                "\"SLEEP_RECORD\" TEXT," + // 14: sleep_record
                "\"CURRENT_HEART_RATE\" INTEGER," + // 15: current_heart_rate
                "\"AVERAGE_HEART_RATE\" INTEGER," + // 16: average_heart_rate
                "\"REST_HEART_RATE\" INTEGER," + // 17: rest_heart_rate
                "\"PEAK_EXERCISE\" INTEGER," + // 18: peak_exercise
                "\"CARDIOPUL_MONARY_EXERCISE\" INTEGER," + // 19: cardiopul_monary_exercise
                "\"FAT_EXERCISE\" INTEGER," + // 20: fat_exercise
                "\"HEART_RATE_RECORD\" TEXT);"); // 21: heart_rate_record
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "WRIST_DATA", which throws if the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WRIST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WristData entity) {
        // The statement is reused for many entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped index would keep the previous entity's value; after
        // clearing, an unbound parameter is written as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a new rowid, which
        // updateKeyAfterInsert then copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each bind index is the property ordinal plus one, because SQLite parameters are 1-based;
        // serverId has ordinal 1 and is bound at index 2.
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        Long b_user_id = entity.getB_user_id();
        if (b_user_id != null) {
            stmt.bindLong(3, b_user_id);
        }
 
        Long dayTimeStamp = entity.getDayTimeStamp();
        if (dayTimeStamp != null) {
            stmt.bindLong(4, dayTimeStamp);
        }
 
        // Integer values are widened to long for bindLong; SQLite has a single integer storage
        // class, so nothing is lost.
        Integer distance = entity.getDistance();
        if (distance != null) {
            stmt.bindLong(5, distance);
        }
 
        Integer burn_calories = entity.getBurn_calories();
        if (burn_calories != null) {
            stmt.bindLong(6, burn_calories);
        }
 
        Integer total_active_time = entity.getTotal_active_time();
        if (total_active_time != null) {
            stmt.bindLong(7, total_active_time);
        }
 
        Integer walk_step = entity.getWalk_step();
        if (walk_step != null) {
            stmt.bindLong(8, walk_step);
        }
 
        // Strings go through bindString; a null string stays NULL in the column rather than
        // becoming an empty string.
        String sport_record = entity.getSport_record();
        if (sport_record != null) {
            stmt.bindString(9, sport_record);
        }
 
        Long sleep_start_time = entity.getSleep_start_time();
        if (sleep_start_time != null) {
            stmt.bindLong(10, sleep_start_time);
        }
 
        Long sleep_end_time = entity.getSleep_end_time();
        if (sleep_end_time != null) {
            stmt.bindLong(11, sleep_end_time);
        }
 
        Integer deep_sleep_time = entity.getDeep_sleep_time();
        if (deep_sleep_time != null) {
            stmt.bindLong(12, deep_sleep_time);
        }
 
        Integer light_sleep_time = entity.getLight_sleep_time();
        if (light_sleep_time != null) {
            stmt.bindLong(13, light_sleep_time);
        }
 
        Integer conscious_sleep_time = entity.getConscious_sleep_time();
        if (conscious_sleep_time != null) {
            stmt.bindLong(14, conscious_sleep_time);
        }
 
        String sleep_record = entity.getSleep_record();
        if (sleep_record != null) {
            stmt.bindString(15, sleep_record);
        }
 
        Integer current_heart_rate = entity.getCurrent_heart_rate();
        if (current_heart_rate != null) {
            stmt.bindLong(16, current_heart_rate);
        }
 
        Integer average_heart_rate = entity.getAverage_heart_rate();
        if (average_heart_rate != null) {
            stmt.bindLong(17, average_heart_rate);
        }
 
        Integer rest_heart_rate = entity.getRest_heart_rate();
        if (rest_heart_rate != null) {
            stmt.bindLong(18, rest_heart_rate);
        }
 
        Integer peak_exercise = entity.getPeak_exercise();
        if (peak_exercise != null) {
            stmt.bindLong(19, peak_exercise);
        }
 
        Integer cardiopul_monary_exercise = entity.getCardiopul_monary_exercise();
        if (cardiopul_monary_exercise != null) {
            stmt.bindLong(20, cardiopul_monary_exercise);
        }
 
        Integer fat_exercise = entity.getFat_exercise();
        if (fat_exercise != null) {
            stmt.bindLong(21, fat_exercise);
        }
 
        String heart_rate_record = entity.getHeart_rate_record();
        if (heart_rate_record != null) {
            // Index 22 is the last parameter and matches the 22nd column, heart_rate_record,
            // ordinal 21.
            stmt.bindString(22, heart_rate_record);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. With offset 0 this reads
        // column 0 (_id), and a NULL there gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WristData readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getLong, getInt or getString, so a NULL column
        // becomes a null field rather than a primitive default. Arguments must follow the
        // WristData constructor's parameter order, which matches the ordinals; with offset 3,
        // serverId comes from cursor column 4.
        WristData entity = new WristData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // b_user_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dayTimeStamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // distance
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // burn_calories
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // total_active_time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // walk_step
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sport_record
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sleep_start_time
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // sleep_end_time
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // deep_sleep_time
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // light_sleep_time
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // conscious_sleep_time
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sleep_record
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // current_heart_rate
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // average_heart_rate
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // rest_heart_rate
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // peak_exercise
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // cardiopul_monary_exercise
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fat_exercise
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // heart_rate_record
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WristData entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor path
        // above. Every field is overwritten, so a NULL column clears any value the entity held
        // before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setB_user_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDayTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDistance(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBurn_calories(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotal_active_time(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWalk_step(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSport_record(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSleep_start_time(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSleep_end_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDeep_sleep_time(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLight_sleep_time(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setConscious_sleep_time(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSleep_record(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCurrent_heart_rate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAverage_heart_rate(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRest_heart_rate(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPeak_exercise(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCardiopul_monary_exercise(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFat_exercise(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setHeart_rate_record(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WristData entity, long rowId) {
        // rowId is the id SQLite returned for the inserted row; storing it on the entity lets
        // later updates and deletes find the row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WristData entity) {
        // A null entity yields a null key instead of throwing, and so does an entity that has not
        // been inserted yet, because its id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may update WristData rows; this works because every
        // entity is keyed by its _id primary key.
        return true;
    }
    
}
