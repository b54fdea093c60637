/*
 * Maps Notice objects to and from rows of the NOTICE SQLite table for the greenDAO AbstractDao
 * base class. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in both readEntity methods all follow one
 * fixed order of fifteen columns, so a column added or moved must change all four together. Null
 * fields become SQL NULL and come back as null; createdDate alone changes type, between Date and
 * its millisecond long.
 */
package com.torravel.health.domain.system.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.system.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NOTICE: the notices (system messages) kept on the device, one column per Notice
 * field, keyed by the notice id. Dates are stored as epoch milliseconds.
 */
public class NoticeDao extends AbstractDao<Notice, Long> {

    /**
     * Table name without quotes; the SQL below writes it quoted as "NOTICE".
     */
    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice, for QueryBuilder and for column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true) on the _id column; the other
         * ordinals run 1 to 14 in table column order, and each ordinal equals that column's
         * distance from the start of the row in a cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, Long.class, "messageId", false, "MESSAGE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SendTime = new Property(3, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReadTime = new Property(4, Long.class, "readTime", false, "READ_TIME");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property DeleteFlag = new Property(9, Integer.class, "deleteFlag", false, "DELETE_FLAG");
        public final static Property IsRead = new Property(10, Integer.class, "isRead", false, "IS_READ");
        public final static Property UserId = new Property(11, Long.class, "userId", false, "USER_ID");
        public final static Property ImageUrl = new Property(12, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property CreatedDate = new Property(13, java.util.Date.class, "createdDate", false, "CREATED_DATE");
        /**
         * AccountName is the last column, ordinal 14; readEntity sets it through its setter rather
         * than through the Notice constructor.
         */
        public final static Property AccountName = new Property(14, String.class, "accountName", false, "ACCOUNT_NAME");
    }

    /**
     * Builds the DAO from its table configuration alone; the other constructor also hands the
     * owning DaoSession to the base class.
     */
    public NoticeDao(DaoConfig config) {
        super(config);
    }

    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one
        // when the inserted value is NULL; every other column is nullable with no default.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"MESSAGE_ID\" INTEGER," + // 1: messageId
                "\"TITLE\" TEXT," + // 2: title
                "\"SEND_TIME\" INTEGER," + // 3: sendTime
                "\"READ_TIME\" INTEGER," + // 4: readTime
                "\"TYPE\" INTEGER," + // 5: type
                "\"CONTENT\" TEXT," + // 6: content
                "\"URL\" TEXT," + // 7: url
                "\"STATUS\" INTEGER," + // 8: status
                "\"DELETE_FLAG\" INTEGER," + // 9: deleteFlag
                "\"IS_READ\" INTEGER," + // 10: isRead
                "\"USER_ID\" INTEGER," + // 11: userId
                "\"IMAGE_URL\" TEXT," + // 12: imageUrl
                "\"CREATED_DATE\" INTEGER," + // 13: createdDate
                "\"ACCOUNT_NAME\" TEXT);"); // 14: accountName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw; with it the
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // Clearing first makes every field skipped below go in as NULL; without it a reused
        // statement would keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(4, sendTime);
        }

        Long readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(5, readTime);
        }

        // Integer fields are widened to long for binding; SQLite stores both as INTEGER.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(9, status);
        }

        Integer deleteFlag = entity.getDeleteFlag();
        if (deleteFlag != null) {
            stmt.bindLong(10, deleteFlag);
        }

        Integer isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(11, isRead);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(12, userId);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }

        java.util.Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Stored as epoch milliseconds: new Date(1000) binds 1000 and reads back as an equal
            // Date.
            stmt.bindLong(14, createdDate.getTime());
        }

        String accountName = entity.getAccountName();
        if (accountName != null) {
            // Parameter 15 is the last placeholder, matching ordinal 14.
            stmt.bindString(15, accountName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's row starts, so the key sits at offset +
        // 0; isNull is checked first so a NULL _id yields null rather than whatever getLong
        // returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Fills the first fourteen columns through the constructor in ordinal order; with offset
        // 3, for example, title is read from cursor column 5.
        Notice entity = new Notice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13))
        );
        // Column 14 is not a constructor argument, so it is set afterwards; without this line
        // accountName would be null on every loaded notice.
        entity.setAccountName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Refreshes an existing Notice in place from the same fifteen columns, overwriting every
        // field including the id; a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReadTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDeleteFlag(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsRead(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Same conversion as bindValues in reverse: the stored long becomes a new Date, and NULL
        // stays null.
        entity.setCreatedDate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setAccountName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected Long updateKeyAfterInsert(Notice entity, long rowId) {
        // Copies the row id SQLite reported for the insert into the entity, so later updates and
        // deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notice entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Notice has a setter for every column, as the three-argument readEntity shows, so
        // entities are reported as updateable.
        return true;
    }
}
