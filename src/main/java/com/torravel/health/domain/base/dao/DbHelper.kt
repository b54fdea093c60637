/*
 * Opens the app's local SQLite database through a generated DAO session, wipes account-bound
 * tables on logout, and migrates older schemas when the database version rises. init must run
 * before daoSession or clearLogoutData is used, because the lateinit session is unset until then.
 * During an upgrade, a database older than version 55 is dropped and rebuilt, while newer ones get
 * each missing table or column added on its own. Each addition is guarded by a probe query, so
 * running the upgrade again skips what already exists. Both upgrade paths record their outcome in
 * persistent preferences through one editor.
 */
package com.torravel.health.domain.base.dao

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.torravel.health.domain.other.sp.SpHelper

/**
 * 本地数据库
 */

object DbHelper {
    /**
     * File name handed to the open helper; changing it would open a different, empty database
     * file.
     */
    const val DB_NAME = "king_new.db"
    //所有数据表操作的入口
    lateinit var daoSession: DaoSession

    fun init(context: Context) {
        val helper = DbHelper.MyOpenHelper(context, DbHelper.DB_NAME, null)
        // Opening the writable database is what makes the helper run onCreate or onUpgrade,
        // synchronously, before the session is built.
        val daoMaster = DaoMaster(helper.getWritableDatabase())
        daoSession = daoMaster.newSession()
    }

    /**
     * Deletes every row from these ten DAOs only; tables not listed here keep their rows across
     * logout.
     */
    fun clearLogoutData() {
        daoSession.userDao.deleteAll()
        daoSession.userGroupDao.deleteAll()
        daoSession.circleDao.deleteAll()
        daoSession.torraVelDeviceDao.deleteAll()
        daoSession.topicDao.deleteAll()
        daoSession.chartDataDao.deleteAll()
        daoSession.noticeDao.deleteAll()
        daoSession.diaryImageDao.deleteAll()
        daoSession.individualColorDataDao.deleteAll()
        daoSession.buyIndicatorDataDao.deleteAll()
    }

    class MyOpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : DaoMaster.OpenHelper(context, name, factory) {

        /**
         * Both branches end with editor.apply(), which commits the preference changes
         * asynchronously.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val dataHelper = SpHelper.getInstance()
            val editor = dataHelper.persistentEditor
            // For example, upgrading from version 54 takes this path, so all local rows are lost
            // and the schema is rebuilt from scratch, with the flag telling later code a wipe
            // happened.
            if (oldVersion < 55) {
                DaoMaster.dropAllTables(db, true)
                onCreate(db)
                editor.putBoolean("key_is_delete_sql", true)
            } else {
                // The probe query fails when the table is absent, which makes checkTableExist
                // return false and leads to the create.
                if (!checkTableExist(db, "WRIST_BAND_INFO")) {
                    db.execSQL("CREATE TABLE \"WRIST_BAND_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"B_USER_ID\" INTEGER,\"BLE_VERSION\" INTEGER,\"FIRMWARE_VERSION\" INTEGER,\"BATTERY_INFO\" INTEGER,\"COMPANY_CODE\" INTEGER,\"CODE\" INTEGER,\"TIMESTAMP\" INTEGER);")
                }
                if (!checkColumnExist(db, "DEVICE_INFO", "PRODUCT_CATEGORY")) {
                    db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'PRODUCT_CATEGORY' INTEGER;")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "METHOD")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'METHOD' INTEGER;")
                }
                if (!checkColumnExist(db, "USER", "CHOSE_GOAL")) {
                    db.execSQL("ALTER TABLE 'USER' ADD 'CHOSE_GOAL' INTEGER;")
                }
                if (!checkColumnExist(db, "USER", "CHOSE_SHAPE")) {
                    db.execSQL("ALTER TABLE 'USER' ADD 'CHOSE_SHAPE' INTEGER;")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "PERSON_TYPE")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'PERSON_TYPE' INTEGER;")
                }
                if (!checkColumnExist(db, "USER", "PERSON_TYPE")) {
                    db.execSQL("ALTER TABLE 'USER' ADD 'PERSON_TYPE' INTEGER;")
                }
                // When WRIST_DATA does not exist, the probe throws and checkColumnExist returns
                // false, so the whole table is created here.
                if (!checkColumnExist(db, "WRIST_DATA", "SERVER_ID")) {
                    db.execSQL("CREATE TABLE \"WRIST_DATA\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SERVER_ID\" INTEGER,\"B_USER_ID\" INTEGER,\"DAY_TIME_STAMP\" INTEGER,\"DISTANCE\" INTEGER,\"BURN_CALORIES\" INTEGER,\"TOTAL_ACTIVE_TIME\" INTEGER,\"WALK_STEP\" INTEGER,\"SPORT_RECORD\" TEXT,\"SLEEP_START_TIME\" INTEGER,\"SLEEP_END_TIME\" INTEGER,\"DEEP_SLEEP_TIME\" INTEGER,\"LIGHT_SLEEP_TIME\" INTEGER,\"CONSCIOUS_SLEEP_TIME\" INTEGER,\"SLEEP_RECORD\" TEXT,\"CURRENT_HEART_RATE\" INTEGER,\"AVERAGE_HEART_RATE\" INTEGER,\"REST_HEART_RATE\" INTEGER,\"PEAK_EXERCISE\" INTEGER,\"CARDIOPUL_MONARY_EXERCISE\" INTEGER,\"FAT_EXERCISE\" INTEGER,\"HEART_RATE_RECORD\" TEXT);")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "RESISTANCE_TRUE_VALUE")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE_TRUE_VALUE' INTEGER;")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "RESISTANCE500_TRUE_VALUE")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'RESISTANCE500_TRUE_VALUE' INTEGER;")
                }
                if (!checkColumnExist(db, "DEVICE_INFO", "APP_ID")) {
                    db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'APP_ID' INTEGER;")
                }
                if (!checkColumnExist(db, "KING_NEW_DEVICE", "IS_BATTERY_SCALE")) {
                    db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'IS_BATTERY_SCALE' INTEGER;")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "HEART_INDEX")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_INDEX' REAL;")
                }
                if (!checkColumnExist(db, "MEASURED_DATA", "HEART_RATE")) {
                    db.execSQL("ALTER TABLE 'MEASURED_DATA' ADD 'HEART_RATE' INTEGER;")
                }
                if (!checkColumnExist(db, "KING_NEW_DEVICE", "HW_BLE_VERSION")) {
                    db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'HW_BLE_VERSION' TEXT;")
                }
                if (!checkColumnExist(db, "KING_NEW_DEVICE", "HW_SOFTWARE_VERSION")) {
                    db.execSQL("ALTER TABLE 'KING_NEW_DEVICE' ADD 'HW_SOFTWARE_VERSION' TEXT;")
                }
                if (!checkColumnExist(db, "DEVICE_INFO", "LOGO_LINK")) {
                    db.execSQL("ALTER TABLE 'DEVICE_INFO' ADD 'LOGO_LINK' TEXT;")
                }
                // This value is stored only on the incremental path; the rebuild path sets the
                // delete flag instead.
                editor.putInt("key_control_version", 67)
            }
            editor.apply()
        }
    }

    /**
     * LIMIT 0 returns no rows, yet the cursor still carries the column names, so getColumnIndex
     * gives -1 only when the column is absent. Any exception, such as a missing table, leaves the
     * result false.
     */
    private fun checkColumnExist(db: SQLiteDatabase, tableName: String, columnName: String): Boolean {
        var result = false
        var cursor: Cursor? = null
        try {
            // The table name is concatenated into the SQL, so only the fixed names in onUpgrade
            // should reach here.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)
            result = cursor != null && cursor.getColumnIndex(columnName) != -1
        } catch (e: Exception) {
            Log.e("ysq", "checkColumnExists1..." + e.message)
        } finally {
            // Closing in finally releases the cursor whether the query succeeded or threw.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return result
    }

    /**
     * Returns true once the probe query runs without throwing; any exception, such as no such
     * table, leaves the result false.
     */
    private fun checkTableExist(db: SQLiteDatabase, tableName: String): Boolean {
        var result = false
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)
            result = true
        } catch (e: Exception) {
            Log.e("ysq", "checkColumnExists1..." + e.message)
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return result
    }
}
