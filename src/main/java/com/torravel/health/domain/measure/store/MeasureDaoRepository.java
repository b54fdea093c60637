/*
 * Stores and queries a user's measured body-composition records in the local MEASURED_DATA table.
 * The simple lookups use the dao's query builder. The half-of-day and grouped history queries
 * build raw SQL strings and map cursor columns back into MeasuredData by position, so each select
 * list and its getter indices must stay in step. Several queries split a day into a morning half
 * and an afternoon half: they shift the stored epoch milliseconds by DateUtils.getTimezoneOffset()
 * hours and compare the remainder of a day with twelve hours. parseRecords is the write path,
 * where parsed server records replace local rows that have the same server id.
 */
package com.torravel.health.domain.measure.store;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.api.MeasurementApi;
import com.torravel.health.domain.measure.api.impl.MeasurementApiImpl;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.json.UserParser;
import com.torravel.health.domain.measure.repository.MeasureRecordService;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.domain.user.service.impl.UserServiceImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 测量数据的数据仓库
 */
public class MeasureDaoRepository  implements MeasureRecordService {

    /**
     * Both fields are set when the object is built, so DbHelper.daoSession must already be
     * open before this repository is created.
     */
    UserParser parser = new UserParser();
    private MeasurementApi api = new MeasurementApiImpl(HttpClientManager.getInstance());
    private MeasuredDataDao dao = DbHelper.daoSession.getMeasuredDataDao();

    @Override
    public MeasuredData loadRecordAt(long userId, Date date) {
        // Matches rows whose Date lies from date to exactly 24 hours later (86400000 ms), with
        // both ends included, and keeps only the newest. Because date is a point in time, pass a
        // midnight to cover one calendar day. Returns null when nothing matches.
        return dao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId), MeasuredDataDao.Properties.Date.between(date.getTime(), date.getTime() + 86400000L)).orderDesc(MeasuredDataDao.Properties.Date).limit(1).unique();
    }

    /**
     * 取 date 往前 days 天那一天结束之前、与 date 同为上午或下午的最近一条有效测量数据，没有则返回 null
     */
    public MeasuredData findLatestBeforeDays(long userId, int days, Date date) {
        // The cutoff is the end of the day that lies days before date, in the device calendar's
        // zone: for example, date on a Friday evening with days 7 gives the previous Friday at
        // 23:59:59.
        Date cutoffDay = DateUtils.addDays(date, -days);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cutoffDay);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        Date cutoffDate = calendar.getTime();
        String sql;

        StringBuilder sb = new StringBuilder();
        int timezoneOffset = DateUtils.getTimezoneOffset();
        // timeOfDay is milliseconds since local midnight. For example, a UTC instant of 01:30 with
        // offset 8 becomes 09:30, which is 34200000 ms; that is at most 12 hours, so the morning
        // branch is chosen below.
        long timeOfDay = (date.getTime() + timezoneOffset * 3600000L) % (24L * 3600000L);
        // This column order fixes the cursor indices read below: 0 to 12 are the metrics, 13
        // UserId, 14 ServerId, 15 ScaleName, 16 InternalModel, and 17 the date as a local-time
        // "yyyy-MM-dd HH:mm:ss" string.
        sb.append(" select ").append(MeasuredDataDao.Properties.Weight.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bmi.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bodyfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.Water.columnName).append(",")
                .append(MeasuredDataDao.Properties.Muscle.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bmr.columnName).append(",")
                .append(MeasuredDataDao.Properties.Ffm.columnName).append(",")
                .append(MeasuredDataDao.Properties.Subfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.Visfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.SkeletalMuscle.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bone.columnName).append(",")
                .append(MeasuredDataDao.Properties.Protein.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bodyage.columnName).append(",")
                .append(MeasuredDataDao.Properties.UserId.columnName).append(",")
                .append(MeasuredDataDao.Properties.ServerId.columnName).append(",")
                .append(MeasuredDataDao.Properties.ScaleName.columnName).append(",")
                .append(MeasuredDataDao.Properties.InternalModel.columnName).append(",")
                .append(" datetime(").append(MeasuredDataDao.Properties.Date.columnName).append(" /1000 ," + "'unixepoch','localtime')");
        sb.append(" from ").append("MEASURED_DATA")
                .append(" where ").append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(userId);

        // Only records with body fat strictly between 5 and 75 are taken as valid here.
        sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" > 5");
        sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" < 75");

        // Both sides are shifted by the same offset, so this amounts to comparing the stored Date
        // with cutoffDate directly.
        sb.append(" and ").append("( ").append(MeasuredDataDao.Properties.Date.columnName).append(" + ").append(timezoneOffset).append(" * ")
                .append(3600000L).append(" ) ");
        sb.append(" <= ").append("( ").append(cutoffDate.getTime()).append(" + ").append(timezoneOffset).append(" * ")
                .append(3600000L).append(" ) ");              //据天转换时区

        sb.append(" and ").append("( ").append(MeasuredDataDao.Properties.Date.columnName).append(" + ").append(timezoneOffset).append(" * ")
                .append(3600000L).append(" ) ");
        sb.append(" % ").append("(");
        sb.append(3600000L).append("*24)");
        // The record must fall in the same half of its local day as date. A remainder of at most
        // 12 hours means morning and anything above means afternoon, so exactly noon counts as
        // morning.
        if (timeOfDay <= 12L * 3600000L) {
            sb.append(" <= ");
        } else {
            sb.append(" > ");
        }
        sb.append("(12 ");
        sb.append(" * ").append(3600000L).append(" ) ");

        sb.append(" order by  ").append(MeasuredDataDao.Properties.Date.columnName).append(" desc ");
        List<MeasuredData> list = new ArrayList<MeasuredData>();

        // Every matching row is mapped, newest first, and only the first is returned. An empty
        // result gives null.
        sql = sb.toString();
        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {

            MeasuredData measuredData = new MeasuredData();
            measuredData.setWeight(cursor.getFloat(0));
            measuredData.setBmi(cursor.getFloat(1));
            measuredData.setBodyfat(cursor.getFloat(2));
            measuredData.setWater(cursor.getFloat(3));
            measuredData.setMuscle(cursor.getFloat(4));
            measuredData.setBmr(cursor.getFloat(5));
            measuredData.setFfm(cursor.getFloat(6));
            measuredData.setSubfat(cursor.getFloat(7));
            measuredData.setVisfat(cursor.getInt(8));
            measuredData.setSkeletalMuscle(cursor.getFloat(9));
            measuredData.setBone(cursor.getFloat(10));
            measuredData.setProtein(cursor.getFloat(11));
            measuredData.setBodyage(cursor.getInt(12));
            measuredData.setUserId(cursor.getLong(13));
            measuredData.setServerId(cursor.getLong(14));
            measuredData.setScaleName(cursor.getString(15));
            measuredData.setInternalModel(cursor.getString(16));
            // The date is rebuilt from SQLite's local-time string, so the milliseconds of the
            // stored value are lost.
            measuredData.setDate(DateUtils.parseDate(cursor.getString(17), "yyyy-MM-dd HH:mm:ss"));
            list.add(measuredData);
        }  // while end
        cursor.close();

        MeasuredData ret =null;
        if (list.size() !=0) ret = list.get(0);

        return ret;



    }

    public MeasuredData findLatestOrFallback(long userId, Date date) {
        MeasuredData latest = null;
        // A nonzero server id saved in preferences, under a key ending in the user id, takes
        // priority. The default 0 means no id is saved.
        long serverId = PrefsManager.getInstanceOrNull().getPrefLong("key_report_vs_data_serverId"+userId, 0,true);
        if (serverId!=0) latest = findByServerId(serverId);

       // If no id is saved or no local row carries it, this falls back to the newest valid record
       // from the same half of day that is at least 7 days before date.
       if (latest==null) latest=findLatestBeforeDays(userId, 7,date);
        return latest;
    }

    @Override
    public List<MeasuredData> parseRecords(JsonArray records) {
        // Parsed records are collected by server id so that existing local copies can be removed
        // first.
        List<MeasuredData> list = parser.parseRecords(records);
        List<Long> serverIds = new ArrayList<>();
        for (MeasuredData measuredData : list) {
            serverIds.add(measuredData.getServerId());
        }
        // Rows whose ServerId matches any parsed record are deleted before the batch insert, so
        // syncing the same records again replaces them instead of duplicating them. The insert
        // then runs in one transaction.
        dao.queryBuilder().where(MeasuredDataDao.Properties.ServerId.in(serverIds)).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.insertInTx(list);
        return list;
    }

    public MeasuredData findByServerId(long serverId) {
        // Returns the first row with this server id, or null if there is none. No ordering is
        // applied if several rows share the id.
        List<MeasuredData> measuredDataList = dao.queryBuilder().where(MeasuredDataDao.Properties.ServerId.eq(serverId)).build().list();
        if (measuredDataList != null && measuredDataList.size() > 0) {
            return measuredDataList.get(0);
        }
        return null;
    }

    public List<MeasuredData> queryHistory(long userId, String activeType, String timeTag, boolean showinvalid, boolean  heartMode) {
        UserProfile userProfile = new UserServiceImpl().getUser(userId);
        // The body-fat validity filter applies only when the user profile exists and its type is
        // not 3; a missing profile turns the filter off.
        boolean bodyCheck = userProfile == null ? false : userProfile.getType() != 3;
        int timezoneOffset = DateUtils.getTimezoneOffset();
        String sql;
        StringBuilder sb = new StringBuilder();
        sb.append(" select ").append(MeasuredDataDao.Properties.Weight.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bmi.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bodyfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.Water.columnName).append(",")
                .append(MeasuredDataDao.Properties.Muscle.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bmr.columnName).append(",")
                .append(MeasuredDataDao.Properties.Ffm.columnName).append(",")
                .append(MeasuredDataDao.Properties.Subfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.Visfat.columnName).append(",")
                .append(MeasuredDataDao.Properties.SkeletalMuscle.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bone.columnName).append(",")
                .append(MeasuredDataDao.Properties.Protein.columnName).append(",")
                .append(MeasuredDataDao.Properties.Bodyage.columnName).append(",").append(MeasuredDataDao.Properties.UserId.columnName).append(",")
                .append(" datetime(").append(MeasuredDataDao.Properties.Date.columnName).append(" /1000 ," + "'unixepoch','localtime')").append(",")
                .append(MeasuredDataDao.Properties.HeartRate.columnName).append(",")
                .append(MeasuredDataDao.Properties.HeartIndex.columnName);

        //周、月时按天分组，取每组中 date 最大的一条
        if (activeType.equals("周")||activeType.equals("月")) {
            // With 周 or 月, SQLite takes the bare columns from the row holding max(Date) in each
            // day group below, so each day yields its latest record. This extra column sits at
            // index 17 and is not read.
            sb.append(",").append(" max (").append(MeasuredDataDao.Properties.Date.columnName).append(")");
        }
        sb.append(" from ").append("MEASURED_DATA")
                .append(" where ").append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(userId);


        if (bodyCheck && !showinvalid) {
            sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" > 5");
            sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" < 75");
        }

        // Heart mode keeps only rows with a heart rate strictly between 0 and 200 and a heart
        // index strictly between 0 and 6.0.
        if (heartMode) {
            //给数据加入对心率和心脏指数的有效值范围检测
            sb.append(" and ").append(MeasuredDataDao.Properties.HeartRate.columnName).append(" > 0");
            sb.append(" and ").append(MeasuredDataDao.Properties.HeartRate.columnName).append(" < 200");

            sb.append(" and ").append(MeasuredDataDao.Properties.HeartIndex.columnName).append(" > 0");
            sb.append(" and ").append(MeasuredDataDao.Properties.HeartIndex.columnName).append(" < 6.0");
        }

        // timeTag must match exactly, including the two spaces on each side. Any other value
        // applies no half-day filter.
        if (timeTag.equals("  上午  ")){
            sb.append(" and (").append(MeasuredDataDao.Properties.Date.columnName).append("+(")
                    .append(timezoneOffset).append(" * 1000 * 60 * 60))");
            sb.append("%(1000*60*60*24) <= (1000*60*60*12)");
        }else if (timeTag.equals("  下午  ")) {
            sb.append(" and (").append(MeasuredDataDao.Properties.Date.columnName).append("+(")
                    .append(timezoneOffset).append(" * 1000 * 60 * 60))");
            sb.append("%(1000*60*60*24) > (1000*60*60*12)");
        }

        if (activeType.equals("周") || activeType.equals("月")) {
            // The day buckets are local days: Date shifted by the offset hours, then
            // integer-divided by 86400000.
            sb.append(" group by ").append(" (").append(MeasuredDataDao.Properties.Date.columnName)
                    .append("+(").append(timezoneOffset).append(" * 1000 * 60 * 60))");
            sb.append(" / (1000*60*60*24)");
        }
        // Ascending order returns the history oldest first, unlike the other raw queries here.
        sb.append(" order by  ").append(MeasuredDataDao.Properties.Date.columnName).append(" asc ");
        List<MeasuredData> list = new ArrayList<MeasuredData>();

        sql = sb.toString();
        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {
            MeasuredData MeasuredData = new MeasuredData();
                MeasuredData.setWeight(cursor.getFloat(0));
                MeasuredData.setBmi(cursor.getFloat(1));
                MeasuredData.setBodyfat(cursor.getFloat(2));
                MeasuredData.setWater(cursor.getFloat(3));
                MeasuredData.setMuscle(cursor.getFloat(4));
                MeasuredData.setBmr(cursor.getFloat(5));
                MeasuredData.setFfm(cursor.getFloat(6));
                MeasuredData.setSubfat(cursor.getFloat(7));
                MeasuredData.setVisfat(cursor.getInt(8));
                MeasuredData.setSkeletalMuscle(cursor.getFloat(9));
                MeasuredData.setBone(cursor.getFloat(10));
                MeasuredData.setProtein(cursor.getFloat(11));
                MeasuredData.setBodyage(cursor.getInt(12));
                MeasuredData.setUserId(cursor.getLong(13));
                MeasuredData.setDate(DateUtils.parseDate(cursor.getString(14), "yyyy-MM-dd HH:mm:ss"));
                // HeartRate and HeartIndex are found by column name, not position, so they do not
                // depend on the index count above.
                MeasuredData.setHeartRate(cursor.getInt(cursor.getColumnIndex(MeasuredDataDao.Properties.HeartRate.columnName)));
                MeasuredData.setHeartIndex(cursor.getFloat(cursor.getColumnIndex(MeasuredDataDao.Properties.HeartIndex.columnName)));
                list.add(MeasuredData);
        }  // while end
        cursor.close();
        return list;
    }

    public List<MeasuredData> queryDayPeriod(long userId, Date date, int activeType, boolean showInvalid) {
        int timezoneOffset = DateUtils.getTimezoneOffset();
        // The half of day is taken from the given date, not from now, using the same remainder
        // rule as findLatestBeforeDays.
        boolean isMorning =  (date.getTime() + timezoneOffset * 3600000L)  % (24L * 3600000L)  <= 12L * 3600000L;
        String timeTag;
        if (isMorning) timeTag="morning"; else timeTag="afternoon";

        String sql;
        StringBuilder sb = new StringBuilder();
        long dateNow = DateUtils.getNow().getTime();
        sb.append(" select ").append(MeasuredDataDao.Properties.Weight.columnName).append(",")
                .append(MeasuredDataDao.Properties.ServerId.columnName).append(",")
                .append(MeasuredDataDao.Properties.Resistance.columnName).append(",")
                .append(MeasuredDataDao.Properties.Resistance500.columnName).append(",")
                .append(" datetime(").append(MeasuredDataDao.Properties.Date.columnName).append(" /1000 ," + "'unixepoch','localtime')");

        sb.append(" from ").append("MEASURED_DATA")
                .append(" where ").append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(userId);

        if (!showInvalid  ) {
            sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" > 5");
            sb.append(" and ").append(MeasuredDataDao.Properties.Bodyfat.columnName).append(" < 75");
        }

        if (timeTag.equals("morning")){
            sb.append(" and (").append(MeasuredDataDao.Properties.Date.columnName).append("+(")
                    .append(timezoneOffset).append(" * 1000 * 60 * 60))");
            sb.append("%(1000*60*60*24) <= (1000*60*60*12)");
        }else if (timeTag.equals("afternoon")) {
            sb.append(" and (").append(MeasuredDataDao.Properties.Date.columnName).append("+(")
                    .append(timezoneOffset).append(" * 1000 * 60 * 60))");
            sb.append("%(1000*60*60*24) > (1000*60*60*12)");
        }

        // The window is relative to now, not to date: it keeps rows later than now minus
        // activeType days. For example, activeType 7 keeps the last 604800000 ms; the offsets on
        // both sides cancel.
        sb.append(" and (").append(MeasuredDataDao.Properties.Date.columnName).append("+(")
                .append(timezoneOffset).append(" * 1000 * 60 * 60))");
        sb.append(" > (").append(dateNow).append(" + ").append(timezoneOffset).append(" * 1000 * 60 * 60 - ")
                .append(3600000L).append(" * 24 * ").append(activeType).append(")");

        sb.append(" order by  ").append(MeasuredDataDao.Properties.Date.columnName).append(" desc ");
        List<MeasuredData> list = new ArrayList<MeasuredData>();

        sql = sb.toString();
        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        while (cursor.moveToNext()) {
            MeasuredData MeasuredData = new MeasuredData();
            // Only weight, server id, both resistance values and the date are filled in; every
            // other field keeps MeasuredData's defaults.
            MeasuredData.setWeight(cursor.getFloat(0));
            MeasuredData.setServerId(cursor.getLong(1));
            MeasuredData.setResistance(cursor.getInt(2));
            MeasuredData.setResistance500(cursor.getInt(3));

            MeasuredData.setDate(DateUtils.parseDate(cursor.getString(4), "yyyy-MM-dd HH:mm:ss"));
            list.add(MeasuredData);
        }  // while

        cursor.close();

        return list;

    }

    @Override
    public MeasuredData loadRecord(long userId) {
        // Returns the user's newest record with no validity filter, or null when the user has
        // none.
        return dao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId)).orderDesc(MeasuredDataDao.Properties.Date).limit(1).unique();
    }

    public MeasuredData findLatestValid(long userId) {
        // Same as loadRecord, restricted to valid body fat. Here between includes both 5 and 75,
        // whereas the raw queries exclude them.
        return dao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId), MeasuredDataDao.Properties.Bodyfat.between(5, 75)).orderDesc(MeasuredDataDao.Properties.Date).limit(1).unique();
    }

    public List<MeasuredData> queryMonth(long userId, Date targetDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(targetDate);
        int targetMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date start = calendar.getTime();
        // Calendar's default lenient mode rolls month 11 plus 1 over to January of the next year,
        // so a December range ends on 1 January.
        calendar.set(Calendar.MONTH, targetMonth + 1);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date end = calendar.getTime();
        // The range runs from the first of the target month at 00:00:00 up to, but not including,
        // the first of the next month, sorted oldest first.
        return dao.queryBuilder().where(MeasuredDataDao.Properties.UserId.eq(userId),
                MeasuredDataDao.Properties.Date.ge(start),
                MeasuredDataDao.Properties.Date.lt(end)).orderAsc(MeasuredDataDao.Properties.Date).list();
    }
}
