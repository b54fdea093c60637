/*
 * Stores IndividualColorData rows in an SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes an entity into a statement by 1-based
 * parameter positions, and the two readEntity methods read a cursor row by 0-based offsets.
 * Properties describes the same columns by ordinal for queries. One column order, 0 to 9 from _id
 * to USE_DEFINE_OR_DEFAULT, is shared by the CREATE statement, the bind positions, the cursor
 * offsets and the Property ordinals, so a change to one must be made in all four. The Long key
 * lives in _id, and SQLite assigns it on insert.
 */
package com.torravel.health.domain.system.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.system.IndividualColorData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 本地数据库系统个性化主题的表
 */
public class IndividualColorDataDao extends AbstractDao<IndividualColorData, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "INDIVIDUAL_COLOR_DATA";



    public IndividualColorDataDao(DaoConfig config) {
        super(config);
    }

    public IndividualColorDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建表 */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "INDIVIDUAL_COLOR_DATA" (...), which does nothing if the table already exists; with
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id has a constraint; every other column accepts NULL and has no default, which
        // matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"INDIVIDUAL_COLOR_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id 唯一ID
                "\"SERVER_ID\" INTEGER," + // 1: serverId 服务器端存储的ID
                "\"COLOR_NAME\" TEXT," + // 2: colorName 主题颜色名称
                "\"COLOR_INT\" INTEGER," + // 3: colorInt
                "\"COLOR_BG_URL\" TEXT," + // 4: colorBgUrl
                "\"BEAN_COUNT\" INTEGER," + // 5: beanCount 兑换颜色，需要的Bean币
                "\"COLOR_BG_RES\" INTEGER," + // 6: colorBgRes
                "\"SELF_DEFINE_BG_URL\" TEXT," + // 7: selfDefineBgUrl
                "\"IS_EXCHANGE_OR_NOT\" INTEGER," + // 8: isExchangeOrNot 是否兑换了
                "\"USE_DEFINE_OR_DEFAULT\" INTEGER);"); // 9: useDefineOrDefault 是否使用自定义主题
    }

    /** 删除表 */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDIVIDUAL_COLOR_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public Long getKey(IndividualColorData entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that an existing entity may be refilled in place
        // through the three-argument readEntity.
        return true;
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, IndividualColorData entity) {
        // Clearing first matters because a null field is skipped rather than bound; without the
        // clear, a reused statement would keep the previous entity's value in that slot instead of
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Position 1 is _id; leaving it unbound on a new entity inserts NULL, so SQLite
            // AUTOINCREMENT picks the key.
            stmt.bindLong(1, id);
        }

        Integer serverId = entity.getServerId();
        if (serverId != null) {
            // Integer fields are widened to long for bindLong; positions are always the Property
            // ordinal plus one.
            stmt.bindLong(2, serverId);
        }

        String colorName = entity.getColorName();
        if (colorName != null) {
            stmt.bindString(3, colorName);
        }

        Integer colorInt = entity.getColorInt();
        if (colorInt != null) {
            stmt.bindLong(4, colorInt);
        }

        String colorBgUrl = entity.getColorBgUrl();
        if (colorBgUrl != null) {
            stmt.bindString(5, colorBgUrl);
        }

        Integer beanCount = entity.getBeanCount();
        if (beanCount != null) {
            stmt.bindLong(6, beanCount);
        }

        Integer colorBgRes = entity.getColorBgRes();
        if (colorBgRes != null) {
            stmt.bindLong(7, colorBgRes);
        }

        String selfDefineBgUrl = entity.getSelfDefineBgUrl();
        if (selfDefineBgUrl != null) {
            stmt.bindString(8, selfDefineBgUrl);
        }

        Integer isExchangeOrNot = entity.getIsExchangeOrNot();
        if (isExchangeOrNot != null) {
            stmt.bindLong(9, isExchangeOrNot);
        }

        Integer useDefineOrDefault = entity.getUseDefineOrDefault();
        if (useDefineOrDefault != null) {
            // Position 10 is the last of the ten columns.
            stmt.bindLong(10, useDefineOrDefault);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets a row start at a column other than 0; offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public IndividualColorData readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a NULL column as null; without it getInt would return 0, so a
        // NULL BEAN_COUNT would read as 0.
        IndividualColorData entity = new IndividualColorData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // serverId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colorName
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // colorInt
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // colorBgUrl
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // beanCount
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // colorBgRes
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // selfDefineBgUrl
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isExchangeOrNot
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // useDefineOrDefault
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IndividualColorData entity, int offset) {

        // Overwrites every field of the given entity, including id, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setColorName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColorInt(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setColorBgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeanCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setColorBgRes(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSelfDefineBgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsExchangeOrNot(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setUseDefineOrDefault(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IndividualColorData entity, long rowId) {
        // Stores the inserted row id on the entity so getKey returns it afterwards; for example,
        // the first insert into an empty table gives rowId 1 and id 1.
        entity.setId(rowId);
        return rowId;
    }
    /** Properties of entity IndividualColorData.<br/>  Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name; only Id is marked as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Integer.class, "serverId", false, "SERVER_ID");
        public final static Property ColorName = new Property(2, String.class, "colorName", false, "COLOR_NAME");

        public final static Property ColorInt = new Property(3, Integer.class, "colorInt", false, "COLOR_INT");

        public final static Property ColorBgUrl = new Property(4, String.class, "colorBgUrl", false, "COLOR_BG_URL");

        public final static Property BeanCount = new Property(5, Integer.class, "beanCount", false, "BEAN_COUNT");

        public final static Property ColorBgRes = new Property(6, Integer.class, "colorBgRes", false, "COLOR_BG_RES");

        public final static Property SelfDefineBgUrl = new Property(7, String.class, "selfDefineBgUrl", false, "SELF_DEFINE_BG_URL");

        public final static Property IsExchangeOrNot = new Property(8, Integer.class, "isExchangeOrNot", false, "IS_EXCHANGE_OR_NOT");

        public final static Property UseDefineOrDefault = new Property(9, Integer.class, "useDefineOrDefault", false, "USE_DEFINE_OR_DEFAULT");

    }
}
