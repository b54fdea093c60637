/*
 * Maps MoodDiary entities to the MOOD_DIARY SQLite table on top of AbstractDao, and hands its
 * DaoSession to each entity it attaches so the entity can load its images lazily. Column names
 * differ from the entity's fields: SERVER_ID holds diaryId, MEASURED_DATA_ID holds measurementId
 * and DATE holds localCreatedAt. Properties, createTable, bindValues and both readEntity methods
 * keep the same seven-column order. That order also matches the entity's seven-argument
 * constructor.
 */
package com.torravel.health.domain.mooddiary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.mooddiary.MoodDiary;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MoodDiaryDao extends AbstractDao<MoodDiary, Long> {

    public static final String TABLENAME = "MOOD_DIARY";

    /**
     * Properties of entity MoodDiary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property names here follow the columns, not the entity's getters, so serverId is the
         * column that is read and written through getDiaryId and setDiaryId.
         */
        public final static Property serverId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property measuredDataId = new Property(2, Long.class, "measuredDataId", false, "MEASURED_DATA_ID");
        public final static Property weatherType = new Property(3, Integer.class, "weatherType", false, "WEATHER_TYPE");
        public final static Property moodType = new Property(4, Integer.class, "moodType", false, "MOOD_TYPE");
        public final static Property content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property date = new Property(6, java.util.Date.class, "date", false, "DATE");
    }

    /**
     * Kept so that attachEntity can pass the session to each entity it attaches.
     */
    private DaoSession daoSession;


    public MoodDiaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE is INTEGER because dates are stored as epoch milliseconds; SERVER_ID, as INTEGER
        // PRIMARY KEY, is the rowid and is assigned when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MOOD_DIARY\" (" + //
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MEASURED_DATA_ID\" INTEGER," + // 2: measuredDataId
                "\"WEATHER_TYPE\" INTEGER," + // 3: weatherType
                "\"MOOD_TYPE\" INTEGER," + // 4: moodType
                "\"CONTENT\" TEXT," + // 5: content
                "\"DATE\" INTEGER);"); // 6: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOD_DIARY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MoodDiary entity) {
        // The statement is reused, so bindings are cleared first; a null field left unbound then
        // becomes NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long serverId = entity.getDiaryId();
        if (serverId != null) {
            stmt.bindLong(1, serverId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long measuredDataId = entity.getMeasurementId();
        if (measuredDataId != null) {
            stmt.bindLong(3, measuredDataId);
        }
 
        Integer weatherType = entity.getWeatherType();
        if (weatherType != null) {
            // Integer fields widen to long for bindLong, and an SQLite INTEGER column holds
            // either.
            stmt.bindLong(4, weatherType);
        }
 
        Integer moodType = entity.getMoodType();
        if (moodType != null) {
            stmt.bindLong(5, moodType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.Date date = entity.getLocalCreatedAt();
        if (date != null) {
            // Stored as milliseconds since the epoch; for example, new Date(1000) is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(7, date.getTime());
        }
    }

    @Override
    protected void attachEntity(MoodDiary entity) {
        // After the base attach, the entity receives the session, so its getImages can query
        // DIARY_IMAGE instead of throwing for a detached entity.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MoodDiary readEntity(Cursor cursor, int offset) {
        // Cursor columns from offset onward are passed in constructor order; a null DATE gives a
        // null localCreatedAt, not the epoch.
        MoodDiary entity = new MoodDiary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // measuredDataId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // weatherType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // moodType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MoodDiary entity, int offset) {
        // Refreshes an existing instance in place with the same column order, overwriting every
        // field, null ones included; images are left as they are.
        entity.setDiaryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMeasurementId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWeatherType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMoodType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalCreatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MoodDiary entity, long rowId) {
        // The inserted rowid becomes diaryId, so an entity saved without a key gets one; for
        // example, rowid 7 sets diaryId to 7.
        entity.setDiaryId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MoodDiary entity) {
        if(entity != null) {
            return entity.getDiaryId();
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
