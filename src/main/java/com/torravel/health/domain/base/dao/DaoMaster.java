/*
 * Builds the SQLite schema for twenty-three entity tables through greenDAO and hands out sessions
 * over one open database. The static createAllTables and dropAllTables walk the same DAO list in
 * the same order. OpenHelper runs the create path when the database has just been created, and
 * DevOpenHelper runs drop then create when the stored version is lower than SCHEMA_VERSION. The
 * constructor registers one DaoConfig per DAO class in daoConfigMap, and each newSession call
 * hands that map to a new DaoSession, which clones the entries it needs.
 */
package com.torravel.health.domain.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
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
import com.torravel.health.domain.wrist.dao.WristBandInfoDao;
import com.torravel.health.domain.wrist.dao.WristDataDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes Android call
     * onUpgrade on any database stored with a lower number: for example, a file at 66 opened with
     * 67 is upgraded before use. A file stored with a higher number goes to onDowngrade, which
     * this class does not override.
     */
    public static final int SCHEMA_VERSION = 67;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Every DAO gets the same flag. onCreate passes false because the database is new and
        // holds no tables at that point.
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
        WristBandInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Same order as createAllTables. DevOpenHelper passes true so that a table the older
        // schema never had does not stop the loop partway through.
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
        WristBandInfoDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because SQLiteOpenHelper requires onUpgrade, which subclasses such as DevOpenHelper
     * supply; only first-time creation is handled here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Fixes the helper's version to SCHEMA_VERSION, so callers pick only the file name and
         * cursor factory; a null factory gives the default cursors.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper runs this inside its own transaction, so a failure on any one table
            // leaves no partial schema behind.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all twenty-three tables is lost at this step, whatever the old version
            // was.
            dropAllTables(db, true);
            // Reuses the create path so the rebuilt schema matches a fresh install. It must follow
            // the drop, because onCreate passes false to createAllTables and every table has to be
            // gone first.
            onCreate(db);
        }
    }

    /**
     * Expects an already opened database, usually from the helper's getWritableDatabase. Each
     * registerDaoClass builds the config of one DAO class and stores it in daoConfigMap under that
     * class. A DAO that DaoSession looks up but that is missing here makes daoConfigMap.get return
     * null there, so opening a session throws.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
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
        registerDaoClass(WristBandInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default is the Session scope: within one session, loading the same key twice returns
        // the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the cache behaviour per session. The database and the template
        // config map stay shared with every other session made by this master.
        return new DaoSession(db, type, daoConfigMap);
    }

}
