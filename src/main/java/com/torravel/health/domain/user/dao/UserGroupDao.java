/*
 * Maps UserGroup entities to and from the USER_GROUP SQLite table for greenDAO's AbstractDao,
 * which drives inserts, loads and updates through the overrides here. createTable and dropTable
 * run the DDL. bindValues writes an entity's five fields into a prepared statement, while readKey
 * and the two readEntity methods read them back from a cursor starting at a given column offset.
 * Column order 0 to 4 must agree across Properties, the CREATE TABLE text, the bind indexes 1 to 5
 * and the cursor offsets. SERVER_ID is both the primary key and the server id, and each insert
 * writes the new row id back into it.
 */
package com.torravel.health.domain.user.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.torravel.health.domain.base.dao.DaoSession;
import com.torravel.health.domain.user.UserGroup;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserGroupDao extends AbstractDao<UserGroup, Long> {

    public static final String TABLENAME = "USER_GROUP";

    /**
     * Properties of entity UserGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The property ordinals 0 to 4 give each column's position in a cursor row, and ServerId
         * is the only one flagged as the primary key.
         */
        public final static Property ServerId = new Property(0, Long.class, "serverId", true, "SERVER_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupOrder = new Property(2, Integer.class, "groupOrder", false, "GROUP_ORDER");
        public final static Property GroupNum = new Property(3, Integer.class, "groupNum", false, "GROUP_NUM");
        public final static Property GroupFlag = new Property(4, Integer.class, "groupFlag", false, "GROUP_FLAG");
    };


    public UserGroupDao(DaoConfig config) {
        super(config);
    }
    
    public UserGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERVER_ID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias, so
        // SQLite assigns a value when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_GROUP\" (" + //
                "\"SERVER_ID\" INTEGER PRIMARY KEY ," + // 0: serverId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_ORDER\" INTEGER," + // 2: groupOrder
                "\"GROUP_NUM\" INTEGER," + // 3: groupNum
                "\"GROUP_FLAG\" INTEGER);"); // 4: groupFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserGroup entity) {
        // The statement is reused between entities, and a null field skips its bind, so without
        // this clear that slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            // SQLite bind indexes start at 1, so the column at offset n binds at n + 1; for
            // example groupNum, at offset 3, binds at 4.
            stmt.bindLong(1, serverId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        Integer groupOrder = entity.getGroupOrder();
        if (groupOrder != null) {
            stmt.bindLong(3, groupOrder);
        }
 
        Integer groupNum = entity.getGroupNum();
        if (groupNum != null) {
            stmt.bindLong(4, groupNum);
        }
 
        Integer groupFlag = entity.getGroupFlag();
        if (groupFlag != null) {
            stmt.bindLong(5, groupFlag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which can be past 0 when the row
        // also holds other columns. A NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserGroup readEntity(Cursor cursor, int offset) {
        UserGroup entity = new UserGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serverId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // groupOrder
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // groupNum
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // groupFlag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserGroup entity, int offset) {
        // Refills an existing entity with the same offset-to-field mapping as the constructing
        // readEntity above, so both must change together.
        entity.setServerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setGroupFlag(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(UserGroup entity, long rowId) {
        // Because SERVER_ID is the rowid alias, the row id SQLite returns for the insert is the
        // key value, and it is stored on the entity so later updates find the row.
        entity.setServerId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserGroup entity) {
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
    
}
