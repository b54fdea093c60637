/*
 * Maps TorraVelMission objects to rows of the KING_NEW_MISSION SQLite table through greenDAO's
 * AbstractDao, with a Long key. createTable and dropTable build DDL text and run it. bindValues
 * writes entity fields into statement slots 1 to 8, and both readEntity forms read them back from
 * cursor columns offset+0 to offset+7. The DDL column order, the bind slots, the cursor reads and
 * the Properties ordinals rely on position, so all four must stay in the same order.
 */
package com.torravel.health.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.user.TorraVelMission;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TorraVelMissionDao extends AbstractDao<TorraVelMission, Long>{

    /**
     * Every DDL statement here quotes this name, so changing it points the DAO at a different
     * table, and rows under the old name are no longer read.
     */
    public static final String TABLENAME = "KING_NEW_MISSION";

    public TorraVelMissionDao(DaoConfig config) {
        super(config);
    }

    public TorraVelMissionDao(DaoConfig config, DaoSession daoSession){
        super(config,daoSession);
    }

    /**
     * When ifNotExists is false, running this against a database that already has the table makes
     * execSQL throw an SQLException. When it is true, a repeat call does nothing.
     */
    public static void createTable(final SQLiteDatabase db, final boolean ifNotExists) {
        final StringBuilder ddl = new StringBuilder();
        ddl.append("CREATE TABLE ");
        if (ifNotExists) {
            ddl.append("IF NOT EXISTS ");
        }
        ddl.append("\"").append(TABLENAME).append("\"").append(" (");
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted with a null
        // SERVER_ID gets a new id, which updateKeyAfterInsert copies back.
        ddl.append("\"SERVER_ID\" INTEGER PRIMARY KEY ");
        ddl.append(",\"TASK_TYPE\" TEXT");
        ddl.append(",\"NAME\" TEXT");
        ddl.append(",\"BEAN_COUNT\" INTEGER");
        ddl.append(",\"FLAG\" INTEGER");
        ddl.append(",\"CONTENT\" TEXT");
        ddl.append(",\"LOGO_IMAGE\" TEXT");
        ddl.append(",\"LOGO_BIG_IMAGE\" TEXT");
        ddl.append(");");
        db.execSQL(ddl.toString());
    }

    /**
     * When ifExists is false, dropping a table that is absent makes execSQL throw.
     */
    public static void dropTable(final SQLiteDatabase db, final boolean ifExists) {
        final StringBuilder ddl = new StringBuilder();
        ddl.append("DROP TABLE ");
        if (ifExists) {
            ddl.append("IF EXISTS ");
        }
        ddl.append("\"").append(TABLENAME).append("\"");
        db.execSQL(ddl.toString());
    }

    @Override
    protected void bindValues(final SQLiteStatement db, final TorraVelMission entity) {
        // The statement is reused across entities and null fields are skipped rather than bound.
        // Without this call, a null field would keep the previous entity's value instead of
        // becoming NULL.
        db.clearBindings();

        Long serverId = entity.getServerId();
        // Slots start at 1 and follow the DDL column order, so slot 1 is SERVER_ID and slot 8 is
        // LOGO_BIG_IMAGE.
        if (serverId != null) {
            db.bindLong(1, serverId);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            db.bindString(2, taskType);
        }

        String name = entity.getName();
        if (name != null) {
            db.bindString(3, name);
        }

        Integer beanCount = entity.getBeanCount();
        if (beanCount != null) {
            db.bindLong(4, beanCount);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            db.bindLong(5, flag);
        }

        String content = entity.getContent();
        if (content != null) {
            db.bindString(6, content);
        }

        String logoImage = entity.getLogoImage();
        if (logoImage != null) {
            db.bindString(7, logoImage);
        }

        String logoBigImage = entity.getLogoBigImage();
        if (logoBigImage != null) {
            db.bindString(8, logoBigImage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor: with offset 0 the key is
        // column 0, and with offset 3 it is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TorraVelMission readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read because getLong, getInt and the other typed reads
        // cannot return null for primitive types. Without the check, a NULL beanCount would not
        // come back as null.
        TorraVelMission entity = new TorraVelMission( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // beanCount
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // flag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logoImage
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // logoBigImage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TorraVelMission entity, int offset) {
        // Overwrites every field of an existing object, so a NULL column clears the matching field
        // instead of keeping its old value.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBeanCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLogoImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLogoBigImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(TorraVelMission entity, long rowId) {
        // rowId is the id SQLite gave the new row. If it assigns 42 to a row inserted without a
        // serverId, the entity's serverId becomes 42.
        entity.setServerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TorraVelMission entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getServerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each ordinal equals the bind slot minus one and the cursor column minus offset, and only
     * ServerId is flagged as the primary key. The last argument must match the quoted column name
     * in createTable.
     */
    public static class Properties{
        public final static Property ServerId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property TaskType = new Property(1, String.class, "taskType", false, "TASK_TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property BeanCount = new Property(3, Integer.class, "beanCount", false, "BEAN_COUNT");
        public final static Property Flag = new Property(4, Integer.class, "flag", false, "FLAG");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property LogoImage = new Property(6, String.class, "logoImage", false, "LOGO_IMAGE");
        public final static Property LogoBigImage = new Property(7, String.class, "logoBigImage", false, "LOGO_BIG_IMAGE");
    }
}
