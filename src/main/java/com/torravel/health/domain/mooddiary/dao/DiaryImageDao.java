/*
 * Maps DiaryImage entities to the DIARY_IMAGE SQLite table on top of AbstractDao. Properties,
 * createTable, bindValues and both readEntity methods share one column order: SERVER_ID (the key),
 * DIARY_ID, ENLARGE, THUMB. Writes go through bindValues and reads through readEntity at a cursor
 * offset. _queryMoodDiary_Images serves MoodDiary.getImages by listing the images whose DIARY_ID
 * matches a diary.
 */
package com.torravel.health.domain.mooddiary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.mooddiary.DiaryImage;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DiaryImageDao extends AbstractDao<DiaryImage, Long> {

    public static final String TABLENAME = "DIARY_IMAGE";

    /**
     * Properties of entity DiaryImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column index used for cursor reads, and true marks
         * serverId as the primary key.
         */
        public final static Property serverId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property diaryId = new Property(1, Long.class, "diaryId", false, "DIARY_ID");
        public final static Property enlarge = new Property(2, String.class, "enlarge", false, "ENLARGE");
        public final static Property thumb = new Property(3, String.class, "thumb", false, "THUMB");
    }

    /**
     * Built lazily by _queryMoodDiary_Images and reused afterwards; its creation is guarded by
     * this DAO's monitor.
     */
    private Query<DiaryImage> diaryIdQuery;

    public DiaryImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERVER_ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIARY_IMAGE\" (" + //
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"DIARY_ID\" INTEGER," + // 1: diaryId
                "\"ENLARGE\" TEXT," + // 2: enlarge
                "\"THUMB\" TEXT);"); // 3: thumb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIARY_IMAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiaryImage entity) {
        // The statement is reused across entities, so old bindings are cleared first; a field
        // skipped below as null is then stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // SQLite bind indexes start at 1, so each bind index is the Property index plus one;
            // for example, thumb at property 3 binds at 4.
            stmt.bindLong(1, serverId);
        }
 
        Long diaryId = entity.getDiaryId();
        if (diaryId != null) {
            stmt.bindLong(2, diaryId);
        }
 
        String enlarge = entity.getEnlarge();
        if (enlarge != null) {
            stmt.bindString(3, enlarge);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiaryImage readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, and each null column gives a null field rather than
        // a primitive default.
        DiaryImage entity = new DiaryImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // diaryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // enlarge
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // thumb
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiaryImage entity, int offset) {
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiaryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEnlarge(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DiaryImage entity, long rowId) {
        // After an insert that left serverId null, the new rowid is written back; for example,
        // rowid 42 makes getServerId return 42.
        entity.setServerId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiaryImage entity) {
        if(entity != null) {
            return entity.getServerId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "images" to-many relationship of MoodDiary. */
    public List<DiaryImage> _queryMoodDiary_Images(Long diaryId) {
        synchronized (this) {
            if (diaryIdQuery == null) {
                QueryBuilder<DiaryImage> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder at parameter index 0, which setParameter
                // fills with the real diaryId on each call.
                queryBuilder.where(Properties.diaryId.eq(null));
                diaryIdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter here does not
        // disturb the same query on other threads.
        Query<DiaryImage> query = diaryIdQuery.forCurrentThread();
        query.setParameter(0, diaryId);
        return query.list();
    }

}
