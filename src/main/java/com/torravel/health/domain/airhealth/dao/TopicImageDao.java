/*
 * Maps TopicImage entities to and from rows of the TOPIC_IMAGE SQLite table through greenDAO's
 * AbstractDao, with an autoincrement _id key. Each row's TOPIC_ID links an image to a topic.
 * findByTopicId lists one topic's images using a parameterised query that is built once, cached in
 * a shared field, and copied per thread before its parameter is set. As in the Topic DAO, property
 * indices, column order, bind positions and cursor offsets must stay in step.
 */
package com.torravel.health.domain.airhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.airhealth.TopicImage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "TOPIC_IMAGE".
*/
public class TopicImageDao extends AbstractDao<TopicImage, Long> {

    public static final String TABLENAME = "TOPIC_IMAGE";
    /**
     * Built lazily on the first findByTopicId call and reused afterwards. Each caller works on a
     * per-thread copy of it.
     */
    private Query<TopicImage> topicQuery;

    /** Properties of entity TopicImage.*/
    public static class Properties {
        /**
         * The key column is named "_id" rather than following the upper-case naming of the other
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, Long.class, "topicId", false, "TOPIC_ID");
        public final static Property ThumbUrl = new Property(2, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property LargeUrl = new Property(3, String.class, "largeUrl", false, "LARGE_URL");
    };


    public TopicImageDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted. Column order here gives the offsets 0–3 used below.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" INTEGER," + // 1: topicId
                "\"THUMB_URL\" TEXT," + // 2: thumbUrl
                "\"LARGE_URL\" TEXT);"); // 3: largeUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_IMAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TopicImage entity) {
        // Clears values left from a previous entity, so null fields below end up as NULL.
        stmt.clearBindings();
 
        // A null id leaves the key NULL, so SQLite assigns the next autoincrement value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindLong(2, topicId);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(3, thumbUrl);
        }
 
        String largeUrl = entity.getLargeUrl();
        if (largeUrl != null) {
            stmt.bindString(4, largeUrl);
        }
    }


    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row starting at offset. A NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopicImage readEntity(Cursor cursor, int offset) {
        // Arguments follow TopicImage's constructor order, which matches the column order. NULL
        // columns become null.
        TopicImage entity = new TopicImage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // largeUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicImage entity, int offset) {
        // Overwrites all four fields of an existing instance, including nulls, so the base class
        // can refresh it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThumbUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLargeUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TopicImage entity, long rowId) {
        // The _id column is the rowid, so the rowId from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopicImage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to refresh existing instances through readEntity(cursor, entity,
        // offset).
        return true;
    }
    
    /** Queries the images that belong to the given topic. */
    public List<TopicImage> findByTopicId(Long topicId) {
        // Locking on the DAO makes only one thread build and store topicQuery. Later calls find it
        // set and skip building.
        synchronized (this) {
            if (topicQuery == null) {
                QueryBuilder<TopicImage> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which each call replaces before
                // running the query.
                queryBuilder.where(Properties.TopicId.eq(null));
                topicQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not change the cached template or another thread's query.
        Query<TopicImage> query = topicQuery.forCurrentThread();
        query.setParameter(0, topicId);
        // Loads every matching row at once. A topic with no images gives an empty list.
        return query.list();
    }

}
