/*
 * Maps Circle entities to and from the SQLite table CIRCLE for greenDAO's AbstractDao, keyed by
 * the Long serverId. Four places must agree on column order: the Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indexes in bindValues (ordinal plus one), and the cursor
 * offsets in readKey and both readEntity methods (start plus ordinal). AbstractDao drives the
 * flow: bindValues fills an insert or update statement, readEntity turns query rows back into
 * objects, and after an insert updateKeyAfterInsert copies the new row id into the entity.
 * createTable and dropTable are static and need only a database, not a DAO instance.
 */
package com.torravel.health.domain.airhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.airhealth.Circle;
import com.torravel.health.domain.base.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The key type is Long, so an entity without a serverId can still be inserted and be given one by
 * SQLite.
 */
public class CircleDao extends AbstractDao<Circle, Long> {
    public static final String TABLENAME = "CIRCLE";

    /**
     * Each Property takes the ordinal, Java type, property name, a primary-key flag and the column
     * name; only ServerId is flagged as the key.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset from the row start and, plus one, the bind index 1.
         */
        public static final Property ServerId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property PeopleNumber = new Property(2, Integer.class, "peopleNumber", false, "PEOPLE_NUMBER");
        public static final Property TopicNumber = new Property(3, Integer.class, "topicNumber", false, "TOPIC_NUMBER");
        public static final Property ClassNumber = new Property(4, Integer.class, "classNumber", false, "CLASS_NUMBER");
        public static final Property CircleCode = new Property(5, String.class, "circleCode", false, "CIRCLE_CODE");
        public static final Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public static final Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public static final Property ChatId = new Property(8, String.class, "chatId", false, "CHAT_ID");
        public static final Property CircleType = new Property(9, Integer.class, "circleType", false, "CIRCLE_TYPE");
        public static final Property CircleCategory = new Property(10, Integer.class, "circleCategory", false, "CIRCLE_CATEGORY");
        public static final Property ManageFlag = new Property(11, Integer.class, "manageFlag", false, "MANAGE_FLAG");
        public static final Property JoinStatus = new Property(12, Integer.class, "joinStatus", false, "JOIN_STATUS");
        public static final Property CircleBgUrl = new Property(13, String.class, "circleBgUrl", false, "CIRCLE_BG_URL");
        public static final Property CirclePermission = new Property(14, Integer.class, "circlePermission", false, "CIRCLE_PERMISSION");
        public static final Property CreatedTime = new Property(15, String.class, "createdTime", false, "CREATED_TIME");
    }

    public CircleDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CIRCLE" (...) and
     * does nothing when the table is already there; with false, SQLite raises an error if it
     * exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String str = ifNotExists ? "IF NOT EXISTS " : "";
        // SERVER_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid, so a NULL bound there is replaced by the next rowid. Every other column is
        // nullable and has no default.
        db.execSQL("CREATE TABLE " + str + "\"CIRCLE\" (\"SERVER_ID\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"PEOPLE_NUMBER\" INTEGER,\"TOPIC_NUMBER\" INTEGER,\"CLASS_NUMBER\" INTEGER,\"CIRCLE_CODE\" TEXT,\"AVATAR\" TEXT,\"DESCRIPTION\" TEXT,\"CHAT_ID\" TEXT,\"CIRCLE_TYPE\" INTEGER,\"CIRCLE_CATEGORY\" INTEGER,\"MANAGE_FLAG\" INTEGER,\"JOIN_STATUS\" INTEGER,\"CIRCLE_BG_URL\" TEXT,\"CIRCLE_PERMISSION\" INTEGER,\"CREATED_TIME\" TEXT);");
    }

    /**
     * With ifExists false, the drop fails when the table is missing.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE\"");
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long getKey(Circle circle) {
        // A null entity yields a null key rather than an exception.
        if (circle != null) {
            return circle.getServerId();
        }
        return null;
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected void bindValues(SQLiteStatement stmt, Circle circle) {
        // Cleared first because the statement may be reused; without this, a null field would keep
        // the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // Each non-null field is bound at its ordinal plus one, and null fields are skipped so
        // they stay NULL. Example: a Circle holding only serverId 7 and name "A" binds index 1 to
        // 7 and index 2 to "A", leaving indexes 3 to 16 NULL.
        Long clubId = circle.getServerId();
        if (clubId != null) {
            stmt.bindLong(1, clubId.longValue());
        }
        String clubName = circle.getName();
        if (clubName != null) {
            stmt.bindString(2, clubName);
        }
        Integer memberCount = circle.getPeopleNumber();
        if (memberCount != null) {
            // Integer fields are bound through bindLong, which widens the int; SQLite stores the
            // value as INTEGER either way.
            stmt.bindLong(3, memberCount.intValue());
        }
        Integer topicCount = circle.getTopicNumber();
        if (topicCount != null) {
            stmt.bindLong(4, topicCount.intValue());
        }
        Integer classCount = circle.getClassNumber();
        if (classCount != null) {
            stmt.bindLong(5, classCount.intValue());
        }
        String clubCode = circle.getCircleCode();
        if (clubCode != null) {
            stmt.bindString(6, clubCode);
        }
        String avatar = circle.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        String description = circle.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
        String usernameIm = circle.getChatId();
        if (usernameIm != null) {
            stmt.bindString(9, usernameIm);
        }
        Integer clubType = circle.getCircleType();
        if (clubType != null) {
            stmt.bindLong(10, clubType.intValue());
        }
        Integer clubCategoryId = circle.getCircleCategory();
        if (clubCategoryId != null) {
            stmt.bindLong(11, clubCategoryId.intValue());
        }
        Integer manageFlag = circle.getManageFlag();
        if (manageFlag != null) {
            stmt.bindLong(12, manageFlag.intValue());
        }
        Integer clubStatus = circle.getJoinStatus();
        if (clubStatus != null) {
            stmt.bindLong(13, clubStatus.intValue());
        }
        String backImages = circle.getCircleBgUrl();
        if (backImages != null) {
            stmt.bindString(14, backImages);
        }
        Integer clubPurview = circle.getCirclePermission();
        if (clubPurview != null) {
            stmt.bindLong(15, clubPurview.intValue());
        }
        String createdAt = circle.getCreatedTime();
        if (createdAt != null) {
            stmt.bindString(16, createdAt);
        }
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long readKey(Cursor cursor, int i) {
        // The column at offset i is SERVER_ID. The isNull check matters because getLong returns 0
        // for NULL, which would look like a real key.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Circle readEntity(Cursor cursor, int i) {
        // Reads the sixteen columns from offset i in Properties order and passes them by position
        // to the Circle constructor. Each NULL column becomes null, never 0 or an empty string.
        // The offset lets an entity start partway along a row; for example, with i = 5, NAME is
        // read from column 6.
        return new Circle(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)), cursor.isNull(i + 3) ? null : Integer.valueOf(cursor.getInt(i + 3)), cursor.isNull(i + 4) ? null : Integer.valueOf(cursor.getInt(i + 4)), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.isNull(i + 9) ? null : Integer.valueOf(cursor.getInt(i + 9)), cursor.isNull(i + 10) ? null : Integer.valueOf(cursor.getInt(i + 10)), cursor.isNull(i + 11) ? null : Integer.valueOf(cursor.getInt(i + 11)), cursor.isNull(i + 12) ? null : Integer.valueOf(cursor.getInt(i + 12)), cursor.isNull(i + 13) ? null : cursor.getString(i + 13), cursor.isNull(i + 14) ? null : Integer.valueOf(cursor.getInt(i + 14)), cursor.isNull(i + 15) ? null : cursor.getString(i + 15));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public void readEntity(Cursor cursor, Circle circle, int i) {
        // Overwrites every field of the given instance, serverId included. A field whose column is
        // NULL is set to null rather than left unchanged.
        circle.setServerId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        circle.setName(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        circle.setPeopleNumber(cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)));
        circle.setTopicNumber(cursor.isNull(i + 3) ? null : Integer.valueOf(cursor.getInt(i + 3)));
        circle.setClassNumber(cursor.isNull(i + 4) ? null : Integer.valueOf(cursor.getInt(i + 4)));
        circle.setCircleCode(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        circle.setAvatar(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        circle.setDescription(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        circle.setChatId(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        circle.setCircleType(cursor.isNull(i + 9) ? null : Integer.valueOf(cursor.getInt(i + 9)));
        circle.setCircleCategory(cursor.isNull(i + 10) ? null : Integer.valueOf(cursor.getInt(i + 10)));
        circle.setManageFlag(cursor.isNull(i + 11) ? null : Integer.valueOf(cursor.getInt(i + 11)));
        circle.setJoinStatus(cursor.isNull(i + 12) ? null : Integer.valueOf(cursor.getInt(i + 12)));
        circle.setCircleBgUrl(cursor.isNull(i + 13) ? null : cursor.getString(i + 13));
        circle.setCirclePermission(cursor.isNull(i + 14) ? null : Integer.valueOf(cursor.getInt(i + 14)));
        circle.setCreatedTime(cursor.isNull(i + 15) ? null : cursor.getString(i + 15));
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected Long updateKeyAfterInsert(Circle circle, long rowId) {
        // Because SERVER_ID aliases the rowid, rowId is the key. Inserting a Circle with a null
        // serverId into an empty table returns rowId 1, so serverId becomes 1; a Circle inserted
        // with serverId 42 gets 42 back unchanged.
        circle.setServerId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
