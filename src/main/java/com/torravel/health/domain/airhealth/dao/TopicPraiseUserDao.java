/*
 * greenDAO mapping between TopicPraiseUser and the TOPIC_PRAISE_USER table. createTable and
 * dropTable manage the schema; bindValues writes an entity into a prepared insert or update
 * statement; readKey and the two readEntity methods turn a cursor row back into data;
 * updateKeyAfterInsert copies the new row id into the entity. All of them rely on the same column
 * order 0 to 4 given in Properties: statement bind indexes are that ordinal plus one, and cursor
 * indexes are offset plus the ordinal.
 */
package com.torravel.health.domain.airhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.airhealth.TopicPraiseUser;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC_PRAISE_USER". The praise users of stored topics.
 */
public class TopicPraiseUserDao extends AbstractDao<TopicPraiseUser, Long> {

    public static final String TABLENAME = "TOPIC_PRAISE_USER";

    /** Properties of entity TopicPraiseUser; each ordinal is the column index. */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps to the "_id" column rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TopicId = new Property(1, Long.class, "topicId", false, "TOPIC_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property RoleType = new Property(4, Integer.class, "roleType", false, "ROLE_TYPE");
    }

    public TopicPraiseUserDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call is a no-op on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused after deletes; no column
        // is NOT NULL, so every field may be stored as null.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_PRAISE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPIC_ID\" INTEGER," + // 1: topicId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"NAME\" TEXT," + // 3: name
                "\"ROLE_TYPE\" INTEGER);"); // 4: roleType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_PRAISE_USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TopicPraiseUser entity) {
        // The statement is reused and null fields are skipped rather than bound, so without
        // clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind index 1 is column 0; a null id stays unbound (NULL), and SQLite generates the
            // key.
            stmt.bindLong(1, id);
        }
        Long topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindLong(2, topicId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        Integer roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindLong(5, roleType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TopicPraiseUser readEntity(Cursor cursor, int offset) {
        // Columns start at offset; for example, with offset 5 the name is read from cursor column
        // 8.
        return new TopicPraiseUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // topicId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // roleType
        );
    }

    @Override
    public void readEntity(Cursor cursor, TopicPraiseUser entity, int offset) {
        // Refills an existing object; a NULL column overwrites the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(TopicPraiseUser entity, long rowId) {
        // Copying rowId back lets getKey find the row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopicPraiseUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
