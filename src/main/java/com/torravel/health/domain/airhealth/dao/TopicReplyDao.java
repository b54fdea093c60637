/*
 * greenDAO mapping between TopicReply and the TOPIC_REPLY table, keyed by the server id. The
 * schema methods create and drop the table; bindValues, readKey, the two readEntity methods and
 * updateKeyAfterInsert convert between entity fields and the eleven columns declared in
 * Properties. Every method depends on that one column order: bind indexes are ordinal plus one and
 * cursor indexes are offset plus ordinal, so adding or moving a column means changing all of them
 * together.
 */
package com.torravel.health.domain.airhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_REPLY". Replies of stored topics, keyed by their server id.
 */
public class TopicReplyDao extends AbstractDao<TopicReply, Long> {

    public static final String TABLENAME = "TOPIC_REPLY";

    /** Properties of entity TopicReply; each ordinal is the column index. */
    public static class Properties {
        /**
         * Primary key property; unlike TOPIC_PRAISE_USER, there is no separate local id column.
         */
        public final static Property ServerId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property TopicId = new Property(1, Long.class, "topicId", false, "TOPIC_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ToReplyId = new Property(3, Long.class, "toReplyId", false, "TO_REPLY_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property CreatedAt = new Property(5, String.class, "createdAt", false, "CREATED_AT");
        /**
         * The four flags are Integer in Java and stored as SQLite INTEGER, bound through bindLong
         * and read with getInt.
         */
        public final static Property ExpertFlag = new Property(6, Integer.class, "expertFlag", false, "EXPERT_FLAG");
        public final static Property ClubFlag = new Property(7, Integer.class, "clubFlag", false, "CLUB_FLAG");
        public final static Property ManageFlag = new Property(8, Integer.class, "manageFlag", false, "MANAGE_FLAG");
        public final static Property VerifyFlag = new Property(9, Integer.class, "verifyFlag", false, "VERIFY_FLAG");
        public final static Property ImageUrl = new Property(10, String.class, "imageUrl", false, "IMAGE_URL");
    }

    public TopicReplyDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is rather than raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SERVER_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the row id: an inserted
        // server id is kept as given, and for a null one SQLite picks one more than the largest
        // existing id, which may reuse the id of a deleted top row.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_REPLY\" (" +
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"TOPIC_ID\" INTEGER," + // 1: topicId
                "\"GROUP_ID\" INTEGER," + // 2: groupId
                "\"TO_REPLY_ID\" INTEGER," + // 3: toReplyId
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATED_AT\" TEXT," + // 5: createdAt
                "\"EXPERT_FLAG\" INTEGER," + // 6: expertFlag
                "\"CLUB_FLAG\" INTEGER," + // 7: clubFlag
                "\"MANAGE_FLAG\" INTEGER," + // 8: manageFlag
                "\"VERIFY_FLAG\" INTEGER," + // 9: verifyFlag
                "\"IMAGE_URL\" TEXT);"); // 10: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_REPLY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TopicReply entity) {
        // Clearing first matters because the statement is reused and null fields are skipped;
        // otherwise a null content or flag would carry over from the previous entity.
        stmt.clearBindings();
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // Bind index 1 is column 0; a null serverId is left NULL, so SQLite assigns the row
            // id.
            stmt.bindLong(1, serverId);
        }
        Long topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindLong(2, topicId);
        }
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
        Long toReplyId = entity.getToReplyId();
        if (toReplyId != null) {
            stmt.bindLong(4, toReplyId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(6, createdAt);
        }
        Integer expertFlag = entity.getExpertFlag();
        if (expertFlag != null) {
            stmt.bindLong(7, expertFlag);
        }
        Integer clubFlag = entity.getClubFlag();
        if (clubFlag != null) {
            stmt.bindLong(8, clubFlag);
        }
        Integer manageFlag = entity.getManageFlag();
        if (manageFlag != null) {
            stmt.bindLong(9, manageFlag);
        }
        Integer verifyFlag = entity.getVerifyFlag();
        if (verifyFlag != null) {
            stmt.bindLong(10, verifyFlag);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            // imageUrl, at column 10, takes the last bind index, 11.
            stmt.bindString(11, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, so it is read straight from offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TopicReply readEntity(Cursor cursor, int offset) {
        // Columns start at offset; with offset 0 imageUrl comes from column 10, and with offset 3
        // from column 13.
        return new TopicReply(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // toReplyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // expertFlag
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // clubFlag
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // manageFlag
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // verifyFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // imageUrl
        );
    }

    @Override
    public void readEntity(Cursor cursor, TopicReply entity, int offset) {
        // Fills an existing object in place; every field is overwritten, and NULL columns become
        // null.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setToReplyId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExpertFlag(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setClubFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setManageFlag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setVerifyFlag(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(TopicReply entity, long rowId) {
        // With a given serverId the row id equals it, so this changes nothing; with a null
        // serverId it stores the id SQLite generated, so the entity then carries a local value in
        // its server id field.
        entity.setServerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopicReply entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getServerId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows these entities to be updated and refreshed in place.
        return true;
    }
}
