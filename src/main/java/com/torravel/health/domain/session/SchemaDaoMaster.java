/*
 * Defines the greenDAO database master for this app's schema, covering 22 entity DAOs. The static
 * createAllTables and dropAllTables run each DAO's table DDL against a given SQLiteDatabase, and
 * the nested open helper calls createAllTables when Android creates a new database file. The
 * constructor registers every DAO class with the base master, which fills daoConfigMap. Each
 * newSession call then builds a DaoSession that shares the same database handle and config map.
 * Adding an entity means adding it in the create list, the drop list and the registration list.
 */
package com.torravel.health.domain.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torravel.health.domain.airhealth.dao.CircleDao;
import com.torravel.health.domain.airhealth.dao.TopicDao;
import com.torravel.health.domain.airhealth.dao.TopicImageDao;
import com.torravel.health.domain.airhealth.dao.TopicPraiseUserDao;
import com.torravel.health.domain.airhealth.dao.TopicReplyDao;
import com.torravel.health.domain.chart.dao.ChartDataDao;
import com.torravel.health.domain.food.dao.FoodDao;
import com.torravel.health.domain.food.dao.FoodMaterialDao;
import com.torravel.health.domain.food.dao.FoodNutritionDao;
import com.torravel.health.domain.measure.dao.BuyIndicatorDataDao;
import com.torravel.health.domain.measure.dao.DeviceInfoDao;
import com.torravel.health.domain.measure.dao.TorraVelDeviceDao;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.dao.UnknowDataDao;
import com.torravel.health.domain.mooddiary.dao.DiaryImageDao;
import com.torravel.health.domain.mooddiary.dao.MoodDiaryDao;
import com.torravel.health.domain.system.dao.IndividualColorDataDao;
import com.torravel.health.domain.system.dao.NoticeDao;
import com.torravel.health.domain.user.dao.TorraVelMissionDao;
import com.torravel.health.domain.user.dao.UserDao;
import com.torravel.health.domain.user.dao.UserGroupDao;
import com.torravel.health.domain.wrist.dao.WristDataDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class SchemaDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes Android call
     * onUpgrade the next time an existing database is opened.
     */
    public static final int SCHEMA_VERSION = 61;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created in this fixed order. With ifNotExists true, tables that already exist
        // are skipped. With false, an existing table makes SQLite throw.
        UserDao.createTable(db, ifNotExists);
        TorraVelDeviceDao.createTable(db, ifNotExists);
        CircleDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        ChartDataDao.createTable(db, ifNotExists);
        MeasuredDataDao.createTable(db, ifNotExists);
        FoodNutritionDao.createTable(db, ifNotExists);
        FoodMaterialDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        MoodDiaryDao.createTable(db, ifNotExists);
        DiaryImageDao.createTable(db, ifNotExists);
        TopicImageDao.createTable(db, ifNotExists);
        TopicPraiseUserDao.createTable(db, ifNotExists);
        TopicReplyDao.createTable(db, ifNotExists);
        TorraVelMissionDao.createTable(db, ifNotExists);
        UserGroupDao.createTable(db, ifNotExists);
        IndividualColorDataDao.createTable(db, ifNotExists);
        BuyIndicatorDataDao.createTable(db, ifNotExists);
        UnknowDataDao.createTable(db, ifNotExists);
        WristDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a table that is absent is skipped instead of raising an error.
        // Dropping a table discards all of its stored rows.
        UserDao.dropTable(db, ifExists);
        TorraVelDeviceDao.dropTable(db, ifExists);
        CircleDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        ChartDataDao.dropTable(db, ifExists);
        MeasuredDataDao.dropTable(db, ifExists);
        FoodNutritionDao.dropTable(db, ifExists);
        FoodMaterialDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        MoodDiaryDao.dropTable(db, ifExists);
        DiaryImageDao.dropTable(db, ifExists);
        TopicImageDao.dropTable(db, ifExists);
        TopicPraiseUserDao.dropTable(db, ifExists);
        TopicReplyDao.dropTable(db, ifExists);
        TorraVelMissionDao.dropTable(db, ifExists);
        UserGroupDao.dropTable(db, ifExists);
        IndividualColorDataDao.dropTable(db, ifExists);
        BuyIndicatorDataDao.dropTable(db, ifExists);
        UnknowDataDao.dropTable(db, ifExists);
        WristDataDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper.onUpgrade is not implemented here, so each concrete
     * subclass must decide how to migrate or rebuild the tables.
     */
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Android compares SCHEMA_VERSION with the version stored in the database file when
            // getWritableDatabase or getReadableDatabase is first called. That comparison decides
            // whether onCreate or onUpgrade runs.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is sound here because onCreate only runs on a brand-new database,
            // which holds none of these tables yet.
            createAllTables(db, false);
        }
    }

    public SchemaDaoMaster(SQLiteDatabase db) {
        // The base class keeps the database handle and the version for later use by newSession.
        super(db, SCHEMA_VERSION);
        // Each registerDaoClass call builds a DaoConfig for that DAO and stores it in
        // daoConfigMap. A DAO that is left out here has no config, so sessions cannot create it
        // even though its table may exist.
        registerDaoClass(UserDao.class);
        registerDaoClass(TorraVelDeviceDao.class);
        registerDaoClass(CircleDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(ChartDataDao.class);
        registerDaoClass(MeasuredDataDao.class);
        registerDaoClass(FoodNutritionDao.class);
        registerDaoClass(FoodMaterialDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(MoodDiaryDao.class);
        registerDaoClass(DiaryImageDao.class);
        registerDaoClass(TopicImageDao.class);
        registerDaoClass(TopicPraiseUserDao.class);
        registerDaoClass(TopicReplyDao.class);
        registerDaoClass(TorraVelMissionDao.class);
        registerDaoClass(UserGroupDao.class);
        registerDaoClass(IndividualColorDataDao.class);
        registerDaoClass(BuyIndicatorDataDao.class);
        registerDaoClass(UnknowDataDao.class);
        registerDaoClass(WristDataDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope keeps an identity cache per session. The same row loaded twice through one
        // session returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope. For example, IdentityScopeType.None turns the
        // cache off, so every load builds a new entity object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
