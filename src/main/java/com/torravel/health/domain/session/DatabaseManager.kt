/*
 * Opens the local SQLite database through a DaoMaster helper, makes its session readable under two
 * names, and can wipe a fixed set of tables. init must run once before daoSession, instance or
 * getInstance are read, because both properties are lateinit. When the schema is upgraded, a
 * database older than version 55 is rebuilt from scratch. A newer one only gets the tables and
 * columns it lacks added.
 */
package com.torravel.health.domain.session

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.torravel.health.domain.base.dao.DaoMaster
import com.torravel.health.domain.base.dao.DaoSession
import com.torravel.health.domain.prefs.PrefsManager

/**
 * 建立DaoMaster连接，数据库生成工具
 */
object DatabaseManager {

    /**
     * Read by other managers such as ChartDataManager. Reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var daoSession: DaoSession

    /** The same session as daoSession, under the name the user service reads (a static field for Java). */
    @get:JvmName("instanceSession") @set:JvmName("instanceSession")
    lateinit var instance: DaoSession

    /** Makes session (the one DbHelper opens) the session of both names. */
    fun useSession(session: DaoSession) {
        // Both names are given the same object here, so code that reads either one sees one
        // session.
        daoSession = session
        instance = session
    }

    @JvmStatic
    fun getInstance(): DaoSession = daoSession

    /**
     * Opening the writable database is what runs onCreate, or MyOpenHelper.onUpgrade when the
     * stored version is older than the schema version.
     */
    fun init(context: Context) {
        //数据库管理
        val helper = MyOpenHelper(context, "king_new.db", null)
        // 数据库master
        val daoMaster = DaoMaster(helper.getWritableDatabase())
        // 数据库session
        useSession(daoMaster.newSession())
    }

    /**
     * 删除所有数据库数据
     */
    fun clearAll() {
        // Empties the ten tables named here. Tables that are not listed keep their rows.
        daoSession.let {
            it.userDao.deleteAll()
            it.userGroupDao.deleteAll()
            it.circleDao.deleteAll()
            it.torraVelDeviceDao.deleteAll()
            it.topicDao.deleteAll()
            it.chartDataDao.deleteAll()
            it.noticeDao.deleteAll()
            it.diaryImageDao.deleteAll()
            it.individualColorDataDao.deleteAll()
            it.buyIndicatorDataDao.deleteAll()
        }
    }

    //判断数据库表字段
    private fun columnExists(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        return try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which getColumnIndex searches. A result of -1 means the column is absent.
            cursor = db.rawQuery("SELECT * FROM $tableName LIMIT 0", null)
            cursor != null && cursor.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            Log.e("tqw", "checkColumnExists1..." + e.message)
            // A missing table makes rawQuery throw, so the result is false, the same as for a
            // missing column.
            false
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    class MyOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?)
        : DaoMaster.OpenHelper(context, name, factory) {

        /**
         * Each change is also recorded in the persistent preferences editor, which is written once
         * by apply at the end.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val sp = PrefsManager.getInstanceOrNull().editPersistent()
            when {
                // Example: with oldVersion 54, every table is dropped and the current schema is
                // recreated through onCreate. key_is_delete_sql is then stored as true.
                oldVersion < 55 -> //55版以下删除所有历史数据库
                {
                    DaoMaster.dropAllTables(db, true)
                    onCreate(db)
                    sp.putBoolean("key_is_delete_sql", true)
                }
                else -> {
                    // If WRIST_DATA does not exist, columnExists returns false through its
                    // exception path, and the whole table is created here.
                    if (!columnExists(db, "WRIST_DATA", "SERVER_ID")) {
                        db.execSQL("CREATE TABLE \"WRIST_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SERVER_ID\" INTEGER,\"B_USER_ID\" INTEGER,\"DAY_TIME_STAMP\" INTEGER,\"DISTANCE\" INTEGER,\"BURN_CALORIES\" INTEGER,\"TOTAL_ACTIVE_TIME\" INTEGER,\"WALK_STEP\" INTEGER,\"SPORT_RECORD\" TEXT,\"SLEEP_START_TIME\" INTEGER,\"SLEEP_END_TIME\" INTEGER,\"DEEP_SLEEP_TIME\" INTEGER,\"LIGHT_SLEEP_TIME\" INTEGER,\"CONSCIOUS_SLEEP_TIME\" INTEGER,\"SLEEP_RECORD\" TEXT,\"CURRENT_HEART_RATE\" INTEGER,\"AVERAGE_HEART_RATE\" INTEGER,\"REST_HEART_RATE\" INTEGER,\"PEAK_EXERCISE\" INTEGER,\"CARDIOPUL_MONARY_EXERCISE\" INTEGER,\"FAT_EXERCISE\" INTEGER,\"HEART_RATE_RECORD\" TEXT);")
                    }
                    // Each ALTER runs only when its column is absent. Running this branch again on
                    // a database that already has some of the columns therefore adds only the
                    // missing ones.
                    if (!columnExists(db, "MEASURED_DATA", "RESISTANCE_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE_TRUE_VALUE' INTEGER;")
                    }
                    if (!columnExists(db, "MEASURED_DATA", "RESISTANCE500_TRUE_VALUE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE500_TRUE_VALUE' INTEGER;")
                    }
                    if (!columnExists(db, "DEVICE_INFO", "APP_ID")) {
                        db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'APP_ID' INTEGER;")
                    }
                    if (!columnExists(db, "KING_NEW_DEVICE", "IS_BATTERY_SCALE")) {
                        db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'IS_BATTERY_SCALE' INTEGER;")
                    }
                    if (!columnExists(db, "MEASURED_DATA", "HEART_INDEX")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_INDEX' REAL;")
                    }
                    if (!columnExists(db, "MEASURED_DATA", "HEART_RATE")) {
                        db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_RATE' INTEGER;")
                    }
                    // Stores the fixed number 59, whatever newVersion is.
                    sp.putInt("key_control_version", 59)
                }
            }
            // apply writes the edits asynchronously, after either branch.
            sp.apply()
        }
    }
}
