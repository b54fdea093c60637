/*
 * Maps User objects to rows of the SQLite table USER for the greenDAO base class, which calls
 * these hooks when it inserts, loads, refreshes and keys entities. The Properties ordinals, the
 * column order in createTable, the 1-based bind slots in bindValues and the cursor offsets in both
 * readEntity methods all follow one column order, from SERVER_ID (0) to SCORE (28). A column that
 * is added or moved must therefore change every one of them. Nullable wrapper fields travel as SQL
 * NULL in both directions, dates are stored as epoch milliseconds and the Boolean is stored as 1
 * or 0. SERVER_ID is the primary key, and a row id assigned on insert is copied back into the
 * entity.
 */
package com.torravel.health.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.user.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table USER.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Same name as the quoted "USER" used in createTable and dropTable, so the three must stay in
     * step.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * serverId is the only property flagged as primary key (the true argument), and its
         * ordinal 0 is the offset readKey reads. The ordinal n of each property equals its column
         * index, so bindValues uses slot n + 1 and the readers use offset + n.
         */
        public final static Property serverId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property accountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property height = new Property(4, Integer.class, "height", false, "HEIGHT");
        /**
         * Declared Byte but held in an INTEGER column and read back through getShort and a byte
         * cast, so only values from -128 to 127 round-trip unchanged; for example, a stored 200
         * reads back as -56.
         */
        public final static Property gender = new Property(5, Byte.class, "gender", false, "GENDER");
        /**
         * Both Date properties (BIRTHDAY and GOAL_DATE) live in INTEGER columns as milliseconds
         * since the epoch.
         */
        public final static Property birthday = new Property(6, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property userType = new Property(7, Integer.class, "userType", false, "USER_TYPE");
        public final static Property sign = new Property(8, String.class, "sign", false, "SIGN");
        public final static Property avatar = new Property(9, String.class, "avatar", false, "AVATAR");
        public final static Property code = new Property(10, String.class, "code", false, "CODE");
        public final static Property goal = new Property(11, Float.class, "goal", false, "GOAL");
        public final static Property goalDate = new Property(12, java.util.Date.class, "goalDate", false, "GOAL_DATE");
        public final static Property curGoalWeight = new Property(13, Float.class, "curGoalWeight", false, "CUR_GOAL_WEIGHT");
        public final static Property waistline = new Property(14, Integer.class, "waistline", false, "WAISTLINE");
        public final static Property hip = new Property(15, Integer.class, "hip", false, "HIP");
        public final static Property dressWeight = new Property(16, Float.class, "dressWeight", false, "DRESS_WEIGHT");
        /**
         * Stored as 1 for true and 0 for false; on reading, any nonzero value becomes true.
         */
        public final static Property dressWeightEnable = new Property(17, Boolean.class, "dressWeightEnable", false, "DRESS_WEIGHT_ENABLE");
        public final static Property chatId = new Property(18, String.class, "chatId", false, "CHAT_ID");
        public final static Property email = new Property(19, String.class, "email", false, "EMAIL");
        public final static Property categoryType = new Property(20, Integer.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property userGroupId = new Property(21, Long.class, "userGroupId", false, "USER_GROUP_ID");
        public final static Property infoFlag = new Property(22, Integer.class, "infoFlag", false, "INFO_FLAG");
        public final static Property lookMeasureDataFlag = new Property(23, Integer.class, "lookMeasureDataFlag", false, "LOOK_MEASURE_DATA_FLAG");
        public final static Property measureFlag = new Property(24, Integer.class, "measureFlag", false, "MEASURE_FLAG");
        public final static Property topicFlag = new Property(25, Integer.class, "topicFlag", false, "TOPIC_FLAG");
        public final static Property noticeFlag = new Property(26, Integer.class, "noticeFlag", false, "NOTICE_FLAG");
        public final static Property attentionFlag = new Property(27, Integer.class, "attentionFlag", false, "ATTENTION_FLAG");
        public final static Property score = new Property(28, Float.class, "score", false, "SCORE");
    };


    /**
     * Table metadata comes from config, and the session is handed on to the base class.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "USER", so
        // running it against a database that already has the table does nothing instead of raising
        // an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because SERVER_ID is declared INTEGER PRIMARY KEY, SQLite treats it as the row id: an
        // insert that leaves it NULL gets a fresh id, which updateKeyAfterInsert then copies into
        // the entity. The column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"PHONE\" TEXT," + // 1: phone
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"ALIAS\" TEXT," + // 3: alias
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"GENDER\" INTEGER," + // 5: gender
                "\"BIRTHDAY\" INTEGER," + // 6: birthday
                "\"USER_TYPE\" INTEGER," + // 7: userType
                "\"SIGN\" TEXT," + // 8: sign
                "\"AVATAR\" TEXT," + // 9: avatar
                "\"CODE\" TEXT," + // 10: code
                "\"GOAL\" REAL," + // 11: goal
                "\"GOAL_DATE\" INTEGER," + // 12: goalDate
                "\"CUR_GOAL_WEIGHT\" REAL," + // 13: curGoalWeight
                "\"WAISTLINE\" INTEGER," + // 14: waistline
                "\"HIP\" INTEGER," + // 15: hip
                "\"DRESS_WEIGHT\" REAL," + // 16: dressWeight
                "\"DRESS_WEIGHT_ENABLE\" INTEGER," + // 17: dressWeightEnable
                "\"CHAT_ID\" TEXT," + // 18: chatId
                "\"EMAIL\" TEXT," + // 19: email
                "\"CATEGORY_TYPE\" INTEGER," + // 20: categoryType
                "\"USER_GROUP_ID\" INTEGER," + // 21: userGroupId
                "\"INFO_FLAG\" INTEGER," + // 22: infoFlag
                "\"LOOK_MEASURE_DATA_FLAG\" INTEGER," + // 23: lookMeasureDataFlag
                "\"MEASURE_FLAG\" INTEGER," + // 24: measureFlag
                "\"TOPIC_FLAG\" INTEGER," + // 25: topicFlag
                "\"NOTICE_FLAG\" INTEGER," + // 26: noticeFlag
                "\"ATTENTION_FLAG\" INTEGER," + // 27: attentionFlag
                "\"SCORE\" REAL);"); // 28: score
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // A compiled statement can be reused across entities and keeps its earlier bindings until
        // cleared. Clearing first means that every field skipped below because it is null goes in
        // as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // Slot numbers are 1-based, one above the Properties ordinal: serverId (ordinal 0) binds
        // to slot 1 and score (ordinal 28) to slot 29. A null userId leaves the key unbound, so
        // SQLite assigns one on insert.
        Long serverId = entity.getUserId();
        if (serverId != null) {
            stmt.bindLong(1, serverId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
 
        // Here the getter names differ from the column names, as with ALIAS filled from getRemark.
        // Each pairing must match the setter used in readEntity so that a value returns to the
        // field it came from.
        String alias = entity.getRemark();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }
 
        // The Byte widens to long for binding; the readers narrow it back with a byte cast.
        Byte gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(6, gender);
        }
 
        // getTime gives milliseconds since the epoch, and both readEntity methods rebuild the Date
        // from that same number.
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(7, birthday.getTime());
        }
 
        Integer userType = entity.getType();
        if (userType != null) {
            stmt.bindLong(8, userType);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(9, sign);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(10, avatar);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(11, code);
        }
 
        // The Float widens to double for the REAL column and is narrowed back by getFloat, so the
        // float value survives the round trip.
        Float goal = entity.getWeightGoal();
        if (goal != null) {
            stmt.bindDouble(12, goal);
        }
 
        java.util.Date goalDate = entity.getWeightGoalDate();
        if (goalDate != null) {
            stmt.bindLong(13, goalDate.getTime());
        }
 
        Float curGoalWeight = entity.getCurrentGoalWeight();
        if (curGoalWeight != null) {
            stmt.bindDouble(14, curGoalWeight);
        }
 
        Integer waistline = entity.getWaistline();
        if (waistline != null) {
            stmt.bindLong(15, waistline);
        }
 
        Integer hip = entity.getHip();
        if (hip != null) {
            stmt.bindLong(16, hip);
        }
 
        Float dressWeight = entity.getGoalRate();
        if (dressWeight != null) {
            stmt.bindDouble(17, dressWeight);
        }
 
        // true binds 1L and false binds 0L, matching the getShort != 0 test in the readers.
        Boolean dressWeightEnable = entity.getFlag();
        if (dressWeightEnable != null) {
            stmt.bindLong(18, dressWeightEnable ? 1L: 0L);
        }
 
        String chatId = entity.getUsernameIm();
        if (chatId != null) {
            stmt.bindString(19, chatId);
        }
 
        // EMAIL is filled from getNickname and read back through setNickname.
        String email = entity.getNickname();
        if (email != null) {
            stmt.bindString(20, email);
        }
 
        Integer categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindLong(21, categoryType);
        }
 
        Long userGroupId = entity.getUserGroupId();
        if (userGroupId != null) {
            stmt.bindLong(22, userGroupId);
        }
 
        Integer infoFlag = entity.getLevelFlag();
        if (infoFlag != null) {
            stmt.bindLong(23, infoFlag);
        }
 
        Integer lookMeasureDataFlag = entity.getRankValue();
        if (lookMeasureDataFlag != null) {
            stmt.bindLong(24, lookMeasureDataFlag);
        }
 
        Integer measureFlag = entity.getDeviceType();
        if (measureFlag != null) {
            stmt.bindLong(25, measureFlag);
        }
 
        Integer topicFlag = entity.getSportGoal();
        if (topicFlag != null) {
            stmt.bindLong(26, topicFlag);
        }
 
        Integer noticeFlag = entity.getBodyAge();
        if (noticeFlag != null) {
            stmt.bindLong(27, noticeFlag);
        }
 
        Integer attentionFlag = entity.getBodyScore();
        if (attentionFlag != null) {
            stmt.bindLong(28, attentionFlag);
        }
 
        // The last slot, 29, lines up with the 29th column of createTable.
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(29, score);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block of columns. offset is where that block starts
        // in the cursor, which is nonzero when other columns come first in the row. A NULL key
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a fresh User through its constructor, whose 29 arguments must come in column
        // order. Each column is checked with isNull first, because the typed Cursor getters do not
        // return null, and an absent value would otherwise turn into a number or an empty reading.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : (byte) cursor.getShort(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // userType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sign
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // avatar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // code
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // goal
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // goalDate
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // curGoalWeight
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // waistline
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // hip
            cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16), // dressWeight
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // dressWeightEnable
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // chatId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // email
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // categoryType
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // userGroupId
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // infoFlag
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // lookMeasureDataFlag
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // measureFlag
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // topicFlag
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // noticeFlag
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // attentionFlag
            cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28) // score
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User from the row, using the same column mapping
        // as the constructor path, so one object can be reloaded in place. A NULL column sets that
        // field to null rather than leaving the old value.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // Same byte narrowing as in the constructor path, so values outside -128 to 127 wrap.
        entity.setGender(cursor.isNull(offset + 5) ? null : (byte) cursor.getShort(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSign(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAvatar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWeightGoal(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setWeightGoalDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setCurrentGoalWeight(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setWaistline(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setHip(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGoalRate(cursor.isNull(offset + 16) ? null : cursor.getFloat(offset + 16));
        // getShort != 0 turns a stored 1 into true and a stored 0 into false; a NULL column stays
        // null.
        entity.setFlag(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setUsernameIm(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNickname(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCategoryType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setUserGroupId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setLevelFlag(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setRankValue(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setDeviceType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setSportGoal(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setBodyAge(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setBodyScore(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        // Column 28 is the last one, so this path and the constructor path cover the same 29
        // columns.
        entity.setScore(cursor.isNull(offset + 28) ? null : cursor.getFloat(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Writing it into the entity links
        // the object to its row for later updates and deletes, and the same value is returned as
        // the key.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing; an entity whose userId was never
        // set also yields null.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true reports that User objects may be modified by this DAO, as
        // updateKeyAfterInsert does when it sets the id.
        return true;
    }
    
}
