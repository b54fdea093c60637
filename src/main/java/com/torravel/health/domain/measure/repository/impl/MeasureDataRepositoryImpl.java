/*
 * Stores, queries and syncs body-measurement records for users, combining a local greenDAO table
 * with a remote API. Simple lookups go through the DAO's query builder, while the same-time-of-day
 * and per-day queries build raw SQLite strings and map cursor columns back into MeasuredData by
 * position. Those raw queries shift each stored millisecond timestamp by DateUtils.getTimeZone()
 * hours and split the day at noon, so a record is compared only with records from the same half of
 * the day. Upload methods insert locally first and write the returned data_id back as the server
 * id when the reply arrives. Several queries keep only body fat between 5 and 75.
 */
package com.torravel.health.domain.measure.repository.impl;

import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.dao.MeasuredDataDao;
import com.torravel.health.domain.measure.dao.MeasuredDataDao.Properties;
import com.torravel.health.domain.measure.mapper.MeasuredDataJsonMapper;
import com.torravel.health.domain.measure.net.MeasuredDataApi;
import com.torravel.health.domain.measure.net.impl.MeasuredDataApiImpl;
import com.torravel.health.domain.measure.repository.MeasureDataRepository;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.user.User;
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class MeasureDataRepositoryImpl implements MeasureDataRepository {

    /**
     * Remote side, built once in the constructor on the shared ApiConnection and used by every
     * server call in this class.
     */
    private MeasuredDataApi measuredDataApi;

    // ----------------------------dao------------------------------------//
    private MeasuredDataDao measuredDataDao;

    /**
     * DbHelper.daoSession must be set up before any instance is created, because the DAO is taken
     * from that static session here. The JSON mapper field declared further down is initialised
     * before this body runs.
     */
    public MeasureDataRepositoryImpl() {
        measuredDataApi = new MeasuredDataApiImpl(ApiConnection.getInstance());
        measuredDataDao = DbHelper.daoSession.getMeasuredDataDao();
    }

    /**
     * Saves one record. For a record with a non-zero server id, every local row with that server
     * id is deleted first, so a re-downloaded record replaces its earlier copy even when the
     * primary keys differ. insertOrReplace then overwrites any row that shares the primary key. A
     * server id of 0 skips the delete.
     */
    @Override
    public void putData(MeasuredData measuredData) {
        // 先删除相同serverId的数据，再插入
        if(measuredData.getServerId()!=0){
            measuredDataDao.queryBuilder().where(Properties.ServerId.eq(measuredData.getServerId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        measuredDataDao.insertOrReplace(measuredData);
    }

    /**
     * Removes all of the user's rows stamped earlier than date plus 24 hours. With date at 00:00
     * of some day, that whole day and everything before it go. With date at 15:00, rows up to
     * 15:00 of the next day go.
     */
    @Override
    public void deleteBeforeDate(long userId, Date date) {

        measuredDataDao.queryBuilder().where(
                Properties.UserId.eq(userId)
                , Properties.Date.lt(date.getTime() + 86400000L)
        ).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * Deletes every local row of the user, synced or not; nothing is sent to the server.
     */
    @Override
    public void deleteAllByUserId(long userId) {
        measuredDataDao.queryBuilder().where(
                Properties.UserId.eq(userId)

        ).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns the user's newest row in the inclusive window from date to 24 hours later, or null
     * when the window is empty. The window is relative to the instant passed in, so a caller that
     * wants a calendar day must pass its start.
     */
    @Override
    public MeasuredData getLatestDataInDay(long userId, Date date) {
        MeasuredData measuredData = measuredDataDao.queryBuilder()
                .where(Properties.UserId.eq(userId), Properties.Date.between(date.getTime(), date.getTime() + 86400000L))
                .orderDesc(Properties.Date)
                .limit(1)
                .unique();
        return measuredData;
    }


    /**
     * Lists the user's rows from the date DateUtils.getDifferDay gives for limitDay days back up
     * to paramDate, both ends inclusive, newest first. Only rows with a positive resistance are
     * kept.
     */
    public List<MeasuredData> getMdWithLimit(long userId, int limitDay, Date paramDate) {
        Date date = DateUtils.getDifferDay(paramDate, -limitDay);

        List<MeasuredData> list = measuredDataDao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Date.ge(date), Properties.Date.le(paramDate), Properties.Resistance.gt(0))
                .orderDesc(Properties.Date)
                .list();
        return list;
    }

    /**
     * Fixed 30-day form of the method above that also requires a positive ResistanceTrueValue, so
     * rows that carry only the plain resistance are left out.
     */
    public List<MeasuredData> getMdWithLimit(long userId, Date paramDate) {
        Date date = DateUtils.getDifferDay(paramDate, -30);

        List<MeasuredData> list = measuredDataDao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Date.ge(date), Properties.Date.le(paramDate), Properties.Resistance.gt(0), Properties.ResistanceTrueValue.gt(0))
                .orderDesc(Properties.Date)
                .list();

        return list;
    }

    /**
     * Finds the user's newest record taken before targetDate and no earlier than pastDays days
     * back. The record must have body fat strictly between 5 and 75 and fall in the same half of
     * the day (before or after noon) as targetDate. Returns null when nothing matches. Only the
     * selected columns are filled in; the local id and other fields keep their defaults.
     */
    public MeasuredData getSameTimeDatas(long userId, int pastDays, Date targetDate) {

        // Lower bound of the search window. A row passes the date test when it is at or after this
        // instant and strictly before targetDate.
        Date differDay =  DateUtils.getDifferDay(targetDate,-pastDays);

        StringBuilder stringBuilder = new StringBuilder();
        // Treated as whole hours: timestamps, stored or passed in, are shifted by timeZone ×
        // 3,600,000 ms before a time of day is taken, so the noon split follows that offset rather
        // than UTC.
        final int timeZone = DateUtils.getTimeZone();
        long targetTimeOfDate = (targetDate.getTime() + timeZone * 3600000L)%86400000L;

        // The select order fixes the cursor indexes read below: 0 is weight, 16 is internal model
        // and 17 is the date text. Adding or reordering columns means updating those getters. The
        // date comes back as text in device local time through SQLite's unixepoch/localtime
        // modifiers. In each range test both sides carry the same offset, so those tests match
        // plain comparisons of the raw timestamps.
        stringBuilder.append(" select ")
                .append(Properties.Weight.columnName).append(",")
                .append(Properties.Bmi.columnName).append(",")
                .append(Properties.Bodyfat.columnName).append(",")
                .append(Properties.Water.columnName).append(",")
                .append(Properties.Muscle.columnName).append(",")
                .append(Properties.Bmr.columnName).append(",")
                .append(Properties.Ffm.columnName).append(",")
                .append(Properties.Subfat.columnName).append(",")
                .append(Properties.Visfat.columnName).append(",")
                .append(Properties.SkeletalMuscle.columnName).append(",")
                .append(Properties.Bone.columnName).append(",")
                .append(Properties.Protein.columnName).append(",")
                .append(Properties.Bodyage.columnName).append(",")
                .append(Properties.UserId.columnName).append(",")
                .append(Properties.ServerId.columnName).append(",")
                .append(Properties.ScaleName.columnName).append(",")
                .append(Properties.InternalModel.columnName).append(",")
                .append(" datetime(").append(Properties.Date.columnName).append(" /1000 ,'unixepoch','localtime')")
                .append(" from ").append("MEASURED_DATA")

                .append(" where ")
                .append(Properties.UserId.columnName).append(" = ").append(userId).append(" and ")
                .append(Properties.Bodyfat.columnName).append(" > ").append(5).append(" and ")
                .append(Properties.Bodyfat.columnName).append(" < ").append(75)
                .append(" and ")
                .append("( ").append(Properties.Date.columnName).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" >= ")
                .append("( ").append(differDay.getTime()).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" and ")
                .append("( ").append(Properties.Date.columnName).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" < ")
                .append("( ").append(targetDate.getTime()).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" and ")
                .append("( ").append(Properties.Date.columnName).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" % ").append("(").append(3600000L).append("*").append("24)")
        ;

        // Picks the half of the day for matching rows. The target's time of day, taken with the
        // same timeZone offset, at or before 12:00 selects rows whose timeZone-shifted time of day
        // is at or before noon; otherwise it selects rows after noon.
        if((targetDate.getTime()+3600000L*timeZone)%86400000L<=3600000L*12){
            stringBuilder.append(" <= ");
        }else{
            stringBuilder.append(" > ");
        }
        // The final predicate compares the shifted time of day with 43,200,000. With timeZone 8, a
        // row stored at 03:30 UTC shifts to 11:30, which is 41,400,000, so it falls in the morning
        // set. A row at exactly 12:00 also counts as morning.
        stringBuilder.append("(12 ").append(" * ").append(3600000L).append(" ) ")
                .append(" order by  ").append(Properties.Date.columnName).append(" desc ")
        ;

        String sql = stringBuilder.toString();
        // All matching rows are read into a list. Because of the descending order, the first entry
        // is the newest.
        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);
        List<MeasuredData> resultList = new ArrayList<>();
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
            // The text date has second precision, so any milliseconds in the stored timestamp are
            // absent from the returned object.
            measuredData.setDate(DateUtils.stringToDate(cursor.getString(17), "yyyy-MM-dd HH:mm:ss"));

            resultList.add(measuredData);
        }
        cursor.close();

        // Returns the newest match, or null when the query returned no rows.
        if (resultList.size() != 0) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the user's newest record stamped no later than 23:59:59 on the day pastDays before
     * targetDate, with body fat strictly between 5 and 75 and in the same half of the day as
     * targetDate. Returns null if there is none. Unlike getSameTimeDatas, there is no lower date
     * bound, so an arbitrarily old record can be returned.
     */
    @Override
    public MeasuredData getDataWithDays(long userId, int pastDays, Date targetDate) {
        Date differDay = DateUtils.getDifferDay(targetDate, -pastDays);

        // Calendar uses the device's default time zone, so the end-of-day cut-off is 23:59:59
        // local time on the day getDifferDay returned.
        Calendar cal = Calendar.getInstance();
        cal.setTime(differDay);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Date markLastDate = cal.getTime();

        StringBuilder stringBuilder = new StringBuilder();
        final int timeZone = DateUtils.getTimeZone();
        long targetTimeOfDate = (targetDate.getTime() + timeZone * 3600000L) % 86400000L;

        // Uses the same column list and index mapping as getSameTimeDatas, so keep the two in
        // step. The only date test is the upper bound, where the offset on both sides cancels.
        stringBuilder.append(" select ")
                .append(Properties.Weight.columnName).append(",")
                .append(Properties.Bmi.columnName).append(",")
                .append(Properties.Bodyfat.columnName).append(",")
                .append(Properties.Water.columnName).append(",")
                .append(Properties.Muscle.columnName).append(",")
                .append(Properties.Bmr.columnName).append(",")
                .append(Properties.Ffm.columnName).append(",")
                .append(Properties.Subfat.columnName).append(",")
                .append(Properties.Visfat.columnName).append(",")
                .append(Properties.SkeletalMuscle.columnName).append(",")
                .append(Properties.Bone.columnName).append(",")
                .append(Properties.Protein.columnName).append(",")
                .append(Properties.Bodyage.columnName).append(",")
                .append(Properties.UserId.columnName).append(",")
                .append(Properties.ServerId.columnName).append(",")
                .append(Properties.ScaleName.columnName).append(",")
                .append(Properties.InternalModel.columnName).append(",")
                .append(" datetime(").append(Properties.Date.columnName).append(" /1000 ,'unixepoch','localtime')")
                .append(" from ").append("MEASURED_DATA")

                .append(" where ")
                .append(Properties.UserId.columnName).append(" = ").append(userId).append(" and ")
                .append(Properties.Bodyfat.columnName).append(" > ").append(5).append(" and ")
                .append(Properties.Bodyfat.columnName).append(" < ").append(75)
                .append(" and ")
                .append("( ").append(Properties.Date.columnName).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" <= ")
                .append("( ").append(markLastDate.getTime()).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" and ")
                .append("( ").append(Properties.Date.columnName).append(" + ").append(timeZone).append(" * ").append(3600000L).append(" ) ")
                .append(" % ").append("(").append(3600000L).append("*").append("24)")
        ;

        // Same half-of-day choice as in getSameTimeDatas: the target and the rows are both judged
        // with timeZone.
        if ((targetDate.getTime() + 3600000L * timeZone) % 86400000L <= 3600000L * 12) {
            stringBuilder.append(" <= ");
        } else {
            stringBuilder.append(" > ");
        }
        // A row exactly at shifted noon falls into the morning set.
        stringBuilder.append("(12 ").append(" * ").append(3600000L).append(" ) ")
                .append(" order by  ").append(Properties.Date.columnName).append(" desc ")
        ;

        String sql = stringBuilder.toString();
        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);
        List<MeasuredData> resultList = new ArrayList<>();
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
            measuredData.setDate(DateUtils.stringToDate(cursor.getString(17), "yyyy-MM-dd HH:mm:ss"));

            resultList.add(measuredData);
        }
        cursor.close();

        if (resultList.size() != 0) {
            return resultList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Chooses the record a report is compared against. A server id saved in SpHelper under a
     * per-user key wins when a local row with that id exists. Otherwise it falls back to
     * getDataWithDays with 7: the newest valid same-half-of-day record up to the end of the day
     * seven days before reportDate. Returns null when neither yields a row.
     */
    @Override
    public MeasuredData getReportVSData(long currentUserId,Date reportDate) {
        MeasuredData measuredData = null;
        // The default 0 means nothing was saved, and it skips the server-id lookup.
        long dataServerId = SpHelper.getInstance().getLong("key_report_vs_data_serverId"+currentUserId,0L,true);
        if(dataServerId!=0){
            measuredData=getMeasuredDataByServerId(dataServerId);
        }
        if(measuredData==null){
            measuredData=getDataWithDays(currentUserId,7,reportDate);
        }
        return measuredData;
    }

    /**
     * Deletes one record and reports true. For a synced record the server call runs first, and the
     * local rows with that server id are removed only when a response is emitted. A failing
     * request therefore leaves the local copy in place and passes the error to the subscriber. An
     * unsynced record is removed by its local key.
     */
    @Override
    public Observable<Boolean> deleteData(final long localId, final long serverId, final long userId) {
        if (serverId != 0) {
            return measuredDataApi.deleteData(serverId, userId).map(new Func1<JsonObject, Boolean>() {
                @Override
                public Boolean call(JsonObject jsonObject) {
                    measuredDataDao.queryBuilder().where(Properties.ServerId.eq(serverId)).buildDelete().executeDeleteWithoutDetachingEntities();
                    return true;
                }
            });
        } else {
            // Observable.create defers the local delete until subscription, then emits a single
            // true followed by completion.
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    measuredDataDao.deleteByKey(localId);
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Inserts the whole list in one transaction. Unlike putData and getMeasuredDataList, it does
     * not remove existing rows that share a server id.
     */
    @Override
    public void putListData(List<MeasuredData> measuredDatas) {
        measuredDataDao.insertInTx(measuredDatas);
    }

    /**
     * Turns a server JSON array into records and makes them the local copies. Local rows carrying
     * any of the returned server ids are deleted, the new records are inserted in one transaction,
     * and the same list is returned. If the array holds server ids 11 and 12 and the table already
     * has 12, that row is replaced and a row for 11 is added.
     */
    @Override
    public List<MeasuredData> getMeasuredDataList(JsonArray jsonArray) {
        // Uses the field mapper, which is initialised at construction even though its declaration
        // sits further down.
        List<MeasuredData> measuredDataList = measuredDataJsonMapper.transform(jsonArray);

        List<Long> deleteServerKeys = new ArrayList<>();
        for (MeasuredData measuredData : measuredDataList) {
            deleteServerKeys.add(measuredData.getServerId());
        }
        measuredDataDao.queryBuilder().where(Properties.ServerId.in(deleteServerKeys)).buildDelete().executeDeleteWithoutDetachingEntities();
        measuredDataDao.insertInTx(measuredDataList);
        return measuredDataList;
    }


    /**
     * Returns the first local row with the given server id, or null when there is none.
     */
    @Override
    public MeasuredData getMeasuredDataByServerId(long dataServerId) {
        List<MeasuredData> measuredDataList = measuredDataDao.queryBuilder().where(Properties.ServerId.eq(dataServerId)).build().list();
        if (measuredDataList != null && measuredDataList.size() > 0){
            return measuredDataList.get(0);
        }
        return null;
    }

    /**
     * Returns the rows whose server id column is null, meaning no server reply has assigned them
     * an id.
     */
    @Override
    public List<MeasuredData> getAllUnSynMeasuredData() {
        return measuredDataDao.queryBuilder().where(Properties.ServerId.isNull()).list();
    }

    /**
     * Returns the user's records oldest first, optionally filtered. For two period units it keeps
     * one record per day. The body-fat window applies only to a locally known user whose type is
     * not 3 and who is not flagged as temporary. isCheckHeart keeps only heart rate in (0, 200)
     * and heart index in (0, 6.0). timePoint can restrict rows to one half of the shifted day.
     */
    @Override
    public List<MeasuredData> getOneDayOneDataWithUserId(long userId,String periodUnit, String timePoint, boolean isTempUser,boolean isCheckHeart) {
        UserRepositoryImpl userRepository = new UserRepositoryImpl();
        // The user is looked up by server id in the local store. When no user is found, isVSUser
        // stays 0 and the body-fat filter is not applied.
        User user = userRepository.getByServerIdFromLocal(userId);
        // 本地用户存在且类型不为3时才按体脂范围过滤
        int isVSUser=0;
        if (user != null&&user.getUserType()!=3) {
            isVSUser = 1;
        }

        final int timeZone = DateUtils.getTimeZone();

        StringBuilder stringBuilder = new StringBuilder();
        // Positions 0 to 13 and 14 (the date text) are read by index below. Heart rate and heart
        // index are read by column name, so they must keep their names in the result.
        stringBuilder.append(" select ")
                .append(Properties.Weight.columnName).append(",")
                .append(Properties.Bmi.columnName).append(",")
                .append(Properties.Bodyfat.columnName).append(",")
                .append(Properties.Water.columnName).append(",")
                .append(Properties.Muscle.columnName).append(",")
                .append(Properties.Bmr.columnName).append(",")
                .append(Properties.Ffm.columnName).append(",")
                .append(Properties.Subfat.columnName).append(",")
                .append(Properties.Visfat.columnName).append(",")
                .append(Properties.SkeletalMuscle.columnName).append(",")
                .append(Properties.Bone.columnName).append(",")
                .append(Properties.Protein.columnName).append(",")
                .append(Properties.Bodyage.columnName).append(",")
                .append(Properties.UserId.columnName).append(",")
                .append(" datetime(").append(Properties.Date.columnName).append(" /1000 ,'unixepoch','localtime')").append(",")
                .append(Properties.HeartRate.columnName).append(",")
                .append(Properties.HeartIndex.columnName);
        ;

        // For the two period units compared here, max(Date) is added and rows are grouped by
        // shifted day below. SQLite fills the other, non-aggregated columns from the row holding
        // the maximum, so each day yields its latest record. Any other unit returns every matching
        // row.
        if (periodUnit.equals("周") || periodUnit.equals("月")) {
            stringBuilder.append(",").append(" max (").append(Properties.Date.columnName).append(")");
        }

        stringBuilder.append(" from ").append("MEASURED_DATA")
                .append(" where ")
                .append(Properties.UserId.columnName).append(" = ").append(userId);

        if(isVSUser!=0&&!isTempUser){
            stringBuilder.append(" and ")
                    .append(Properties.Bodyfat.columnName).append(" > ").append(5).append(" and ")
                    .append(Properties.Bodyfat.columnName).append(" < ").append(75);
        }
        if (isCheckHeart){
            stringBuilder.append(" and ")
                    .append(Properties.HeartRate.columnName).append(" > ").append(0).append(" and ")
                    .append(Properties.HeartRate.columnName).append(" < ").append(200).append(" and ")
                    .append(Properties.HeartIndex.columnName).append(" > ").append(0).append(" and ")
                    .append(Properties.HeartIndex.columnName).append(" < ").append(6.0);
        }

        // Label comparisons are exact, including the two spaces on each side. Any other value
        // applies no half-of-day filter. A shifted time of exactly 12:00 belongs to the first
        // half.
        if (timePoint.equals("  上午  ")) {
            stringBuilder.append(" and ")
                    .append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) <= (1000*60*60*12) ");
        } else if (timePoint.equals("  下午  ")) {
            stringBuilder.append(" and ")
                    .append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) > (1000*60*60*12)");
        }


        // Integer division by a day's milliseconds gives a day number on the shifted clock. With
        // timeZone 8, a record stored at 20:00 UTC shifts to 04:00 the next day and is grouped
        // with that day's readings.
        if (periodUnit.equals("周") || periodUnit.equals("月")) {
            stringBuilder.append(" group by ")
                    .append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))")
                    .append(" / (1000*60*60*24)");
        }

        // Sorted ascending, unlike the single-record queries above, which pick the newest row.
        stringBuilder.append(" order by  ").append(Properties.Date.columnName).append(" asc ")
        ;

        String sql = stringBuilder.toString();

        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        List<MeasuredData> resultList = new ArrayList<>();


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
            measuredData.setDate(DateUtils.stringToDate(cursor.getString(14), "yyyy-MM-dd HH:mm:ss"));
            // These two columns are looked up by name. The max() column, when present, comes after
            // them, so their positions do not change either way.
            measuredData.setHeartRate(cursor.getInt(cursor.getColumnIndex(Properties.HeartRate.columnName)));
            measuredData.setHeartIndex(cursor.getFloat(cursor.getColumnIndex(Properties.HeartIndex.columnName)));

            resultList.add(measuredData);
        }
        cursor.close();

        return resultList;
    }

    /**
     * Returns the user's records from the same half of the day as currentDate, within the window
     * namePeriod builds from dayCount, newest first. Each record carries weight, server id, both
     * resistance values and date. With timeZone 8 and currentDate at 02:00 UTC, the shifted time
     * is 10:00, so only morning records are returned.
     */
    @Override
    public List<MeasuredData> getUserSameTimeDataList(long currentUserId,Date currentDate, int dayCount, boolean isTempUser) {
        String timePoint = "morning";
        final int timeZone = DateUtils.getTimeZone();

        // Judged with the timeZone offset: a time of day at or before 12:00 counts as morning.
        // namePeriod then filters rows by the same noon split, shifted by timeZone.
        if ((currentDate.getTime() + timeZone * 3600000L) % 86400000L <= 12 * 3600000L) {
            timePoint = "morning";
        } else {
            timePoint = "afternoon";
        }

        StringBuilder stringBuilder = new StringBuilder();
        // namePeriod fills the builder in place. The reference it returns is the same builder, so
        // the return value is not needed here.
        namePeriod(stringBuilder, timeZone, currentDate,timePoint,  dayCount, currentUserId, isTempUser);

        String sql = stringBuilder.toString();

        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        List<MeasuredData> resultList = new ArrayList<>();
        while (cursor.moveToNext()) {
            MeasuredData measuredData = new MeasuredData();
            // The indexes follow namePeriod's select list: weight, server id, resistance,
            // resistance500, date text.
            measuredData.setWeight(cursor.getFloat(0));
            measuredData.setServerId(cursor.getLong(1));
            measuredData.setResistance(cursor.getInt(2));
            measuredData.setResistance500(cursor.getInt(3));
            measuredData.setDate(DateUtils.stringToDate(cursor.getString(4), "yyyy-MM-dd HH:mm:ss"));
            resultList.add(measuredData);
        }
        cursor.close();

        return resultList;

    }

    /**
     * Appends the select for getUserSameTimeDataList to stringBuilder and returns it. dateStr
     * chooses the half of the day, "morning" or "afternoon"; any other value filters neither.
     * isTempUser skips the body-fat window. lastDay sets how many 24-hour spans before
     * maxTimeMillis the shifted row time must exceed: lastDay 10 gives the exclusive bound
     * maxTimeMillis − 864,000,000 ms.
     */
    private StringBuilder namePeriod(StringBuilder stringBuilder, final int timeZone, Date currentDate, String dateStr, int lastDay, long currentUserId, boolean isTempUser) {
        // The date window is anchored on the time DateUtils.getCurrentStartTime() returns.
        long maxTimeMillis = DateUtils.getCurrentStartTime().getTime();


        stringBuilder.append(" select ")
                .append(Properties.Weight.columnName).append(",")
                .append(Properties.ServerId.columnName).append(",")
                .append(Properties.Resistance.columnName).append(",")
                .append(Properties.Resistance500.columnName).append(",")
                .append(" datetime(").append(Properties.Date.columnName).append(" /1000 ,'unixepoch','localtime')")
                .append(" from ").append("MEASURED_DATA").append(" where ").append(Properties.UserId.columnName).append(" = ").append(currentUserId);
        if (!isTempUser) {
            stringBuilder.append(" and ")
                    .append(Properties.Bodyfat.columnName).append(" > ").append(5).append(" and ")
                    .append(Properties.Bodyfat.columnName).append(" < ").append(75);
        }
        if (dateStr.equals("morning")) {
            stringBuilder.append(" and ")
                    .append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) <= (1000*60*60*12) ");
        } else if (dateStr.equals("afternoon")) {
            stringBuilder.append(" and ")
                    .append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))").append("%(1000*60*60*24) > (1000*60*60*12) ");
        }
        // Only the stored timestamp is shifted by timeZone here. The bound is maxTimeMillis minus
        // lastDay × 86,400,000 ms with no shift.
        stringBuilder
                .append(" and ").append(" (").append(Properties.Date.columnName).append("+(").append(timeZone).append(" * 1000 * 60 * 60))").append(" > ")
                .append(" (").append(maxTimeMillis).append(" - ").append(3600000L).append(" * 24 * ").append(lastDay).append(") ")
                .append(" order by  ").append(Properties.Date.columnName).append(" desc ")
        ;

        return stringBuilder;
    }

    /**
     * Returns the resistance of the user's latest valid record taken within an hour either side of
     * currentDate's time of day, from about ten days before currentDate to about one day before
     * it. Returns 0 when the cursor yields no row. Because max(Date) is used without group by,
     * SQLite returns a single row whose resistance comes from that latest record.
     */
    @Override
    public int getTenDaySameTimeResistance(long currentUserId, Date currentDate) {
        final int timeZone = DateUtils.getTimeZone();
        // Time of day of currentDate on the shifted clock, in ms. With timeZone 8 and currentDate
        // at 02:30 UTC, it is 37,800,000. The SQL then keeps rows whose shifted time of day lies
        // strictly between 34,200,000 and 41,400,000, that is 09:30 and 11:30.
        long targetTimeOfDate = (currentDate.getTime() + timeZone * 3600000L) % 86400000L;

        String resistance = Properties.Resistance.columnName;
        String date = Properties.Date.columnName;
        String userId = Properties.UserId.columnName;
        String bodyfat = Properties.Bodyfat.columnName;
        // Both window ends start from the same instant. The lower bound is dateStart − 10 days − 1
        // hour and the upper is dateEnd − 1 day + 1 hour. Each is compared, exclusively, with the
        // timeZone-shifted row time.
        long dateStart = currentDate.getTime();
        long dateEnd = currentDate.getTime();

        String sql = " select " + resistance + ", datetime(" + date + " /1000 ,'unixepoch','localtime')" + ", max (" + date + ")"
                + " from " + "MEASURED_DATA" + " where " + userId + " = " + currentUserId + " and "
                + bodyfat + " > " + 5 + " and " + bodyfat + " < " + 75 + " and ("
                + targetTimeOfDate + " - " + 3600000L + " ) " + " < " + "( " + date + " + " + timeZone + " * " + 3600000L + " ) "
                + " % (" + 3600000L + "*24)" + " and " + "( " + date + " + " + timeZone + " * " + 3600000L + " ) " +
                " % (" + 3600000L + "*24)" + " < " + "(" + targetTimeOfDate + " + " + 3600000L + " ) " +
                " and " + " ( " + dateStart + " - " + 3600000L + "*24*10 - " + 3600000L + ") " + " < " + " ( " + date
                + " + " + timeZone + " * " + 3600000L + " ) " + " and " + " ( " + date + " + " + timeZone + " * " + 3600000L + " ) " + " < " + " ( "
                + dateEnd + " - " + 3600000L + "*24 + " + 3600000L + ")";

        Cursor cursor = DbHelper.daoSession.getDatabase().rawQuery(sql, null);

        List<MeasuredData> resultList = new ArrayList<>();
        while (cursor.moveToNext()) {
            MeasuredData measuredData = new MeasuredData();
            measuredData.setResistance(cursor.getInt(0));

            resultList.add(measuredData);
        }

        cursor.close();

        // Only the first row is used; an empty cursor gives 0.
        int result = resultList.size() != 0 ? resultList.get(0).getResistance() : 0;

        return result;

    }
    /**
     * Converts server JSON to MeasuredData. getMeasuredDataList, getData and the remote branch of
     * getMeasuredDataWithServerId all use it.
     */
    MeasuredDataJsonMapper measuredDataJsonMapper=new MeasuredDataJsonMapper();
    /**
     * Maps a JSON object to a record without storing it.
     */
    @Override
    public MeasuredData getData(JsonObject jsonObject) {
        return measuredDataJsonMapper.transform(jsonObject);
    }

    /**
     * Fetches from the server without touching the local table; the leading 1 is passed to the API
     * unchanged.
     */
    @Override
    public Observable<JsonObject> getMeasureMainFromWeb(long serverId) {
        return measuredDataApi.getMainMeasureData(1, serverId);
    }

    @Override
    public MeasuredData getLastMeasuredData(long serverId) {
        // The argument is matched against UserId. Returns the newest row whatever its body fat, or
        // null when the user has no rows.
        return measuredDataDao.queryBuilder().where(Properties.UserId.eq(serverId)).orderDesc(Properties.Date).limit(1).unique();
    }

    /**
     * Like getLastMeasuredData, but only rows with body fat in 5 to 75 count. greenDAO's between
     * becomes SQL BETWEEN, which includes both ends, while the raw queries above use strict > 5
     * and < 75.
     */
    @Override
    public MeasuredData getLastValidMeasureData(long serverId) {
        MeasuredData measuredData = measuredDataDao.queryBuilder()
                .where(Properties.UserId.eq(serverId),Properties.Bodyfat.between(5,75))
                .orderDesc(Properties.Date)
                .limit(1)
                .unique();
        return measuredData;
    }

    /**
     * 依据值排除体脂不正确从数据库中取出mds
     * @param serverId
     * @return
     */
    public List<MeasuredData> getTrueValidMeasureDatas(long serverId) {
        // Inclusive 5 to 75 body-fat window plus a positive ResistanceTrueValue, newest first. The
        // argument is matched against UserId.
        return measuredDataDao.queryBuilder()
                .where(Properties.UserId.eq(serverId),
                        Properties.Bodyfat.between(5,75),
                        Properties.ResistanceTrueValue.gt(0))
                .orderDesc(Properties.Date)
                .list();
    }

    /**
     * 只依据体脂值排除不正确从数据库中取出mds
     * @param serverId
     * @return
     */
    public List<MeasuredData> getValidMeasureDatas(long serverId) {
        // Same inclusive window without the resistance test, so the result includes every row
        // getTrueValidMeasureDatas would return.
        return measuredDataDao.queryBuilder()
                .where(Properties.UserId.eq(serverId),
                        Properties.Bodyfat.between(5,75))
                .orderDesc(Properties.Date)
                .list();
    }

    /**
     * Returns the user's oldest local row, or null when there is none.
     */
    @Override
    public MeasuredData getFirstMeasuredData(long serverId) {
        return measuredDataDao.queryBuilder().where(Properties.UserId.eq(serverId)).orderAsc(Properties.Date).limit(1).unique();
    }

    /**
     * Answers from the local table, wrapped in Observable.just, when a row with this server id
     * exists. Otherwise it fetches from the server and maps the "measurements" object of the
     * reply. The fetched record is not written to the local table.
     */
    @Override
    public Observable<MeasuredData> getMeasuredDataWithServerId(long serverId) {
        MeasuredData measuredData = measuredDataDao.queryBuilder().where(Properties.ServerId.eq(serverId)).limit(1).build().unique();
        if (measuredData != null) {
            return Observable.just(measuredData);
        } else {
            return measuredDataApi.getMeasuredDataFromWeb(serverId)
                    .map(new Func1<JsonObject, MeasuredData>() {
                        @Override
                        public MeasuredData call(JsonObject jsonObject) {
                            return measuredDataJsonMapper.transform(jsonObject.getAsJsonObject("measurements"));
                        }
                    });
        }
    }

    /**
     * Loads by local primary key; returns null when no row has that key.
     */
    @Override
    public MeasuredData getMeasuredDataWithLocalId(long localId) {
        return measuredDataDao.load(localId);
    }

    /**
     * Inserts the record locally before the request. When the reply is emitted, data_id becomes
     * the server id and insertOrReplace rewrites the same row, because greenDAO set the key on
     * insert. The doOnNext step runs only when a reply is emitted.
     */
    @Override
    public Observable uploadMeasuredData(final MeasuredData measuredData, AjaxParams params) {
        measuredDataDao.insert(measuredData);
        return measuredDataApi.uploadMeasuredData(params)
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The path is measurements → measurement[0] → data_id. If a member is
                        // missing, the chain throws inside doOnNext, the error reaches the
                        // subscriber, and the local row keeps its earlier server id.
                        long dataId = jsonObject.get("measurements").getAsJsonObject()//measurements
                                .get("measurement").getAsJsonArray()//measurement
                                .get(0).getAsJsonObject()//0
                                .get("data_id").getAsLong();//data_id
                        measuredData.setServerId(dataId);
                        measuredDataDao.insertOrReplace(measuredData);
                    }
                });

    }

    /**
     * Same flow as the single-record upload, but through the manual-input endpoint; the raw reply
     * is passed on to the subscriber.
     */
    @Override
    public Observable<JsonObject> uploadHandMeasure(final MeasuredData md, AjaxParams params) {
        measuredDataDao.insert(md);
        return measuredDataApi.uploadHandleInputMeasureData(params).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                long dataId = jsonObject.get("measurements").getAsJsonObject()//measurements
                        .get("measurement").getAsJsonArray()//measurement
                        .get(0).getAsJsonObject()//0
                        .get("data_id").getAsLong();//data_id
                md.setServerId(dataId);
                measuredDataDao.insertOrReplace(md);
            }
        });
    }

    /**
     * Bulk version. All records are inserted in one transaction, then the i-th data_id in the
     * reply is assigned to the i-th record. The reply must list the measurements in the same order
     * and hold at least as many as were sent; otherwise JsonArray.get throws and the error reaches
     * the subscriber. updateInTx then writes the ids using the keys set at insert.
     */
    @Override
    public Observable uploadMeasuredData(final List<MeasuredData> measuredDatas, AjaxParams params) {
        measuredDataDao.insertInTx(measuredDatas);
        return measuredDataApi.uploadMeasuredData(params)
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonArray measurements = jsonObject.get("measurements").getAsJsonObject().get("measurement").getAsJsonArray();
                        for (int i = 0; i < measuredDatas.size(); i++) {
                            long dataId = measurements.get(i).getAsJsonObject().get("data_id").getAsLong();
                            measuredDatas.get(i).setServerId(dataId);
                        }
                        measuredDataDao.updateInTx(measuredDatas);
                    }
                });
    }

    /**
     * Like the bulk upload but without the initial insert, so every record passed must already be
     * stored with its local key for updateInTx to find its row.
     */
    @Override
    public Observable<JsonObject> synMeasuredData(final List<MeasuredData> measuredDatas, AjaxParams params) {

        return measuredDataApi.uploadMeasuredData(params)
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        JsonArray measurements = jsonObject.get("measurements").getAsJsonObject().get("measurement").getAsJsonArray();
                        for (int i = 0; i < measuredDatas.size(); i++) {
                            long dataId = measurements.get(i).getAsJsonObject().get("data_id").getAsLong();
                            measuredDatas.get(i).setServerId(dataId);
                        }
                        measuredDataDao.updateInTx(measuredDatas);
                    }
                });
    }

    /**
     * Delegates to the API; nothing is stored here.
     */
    @Override
    public Observable<JsonObject> getHistoryDataFromWeb(long userId, Date requestDate) {
        return measuredDataApi.getHistoryData(userId, requestDate);
    }


    /**
     * Returns all of the user's local rows, newest first, with no validity filter.
     */
    @Override
    public List<MeasuredData> getAllMeasuredDataWithUserId(long userId) {
        return measuredDataDao.queryBuilder().where(Properties.UserId.eq(userId)).orderDesc(Properties.Date).list();
    }

    /**
     * Returns the user's rows in the calendar month that contains date, oldest first. The range
     * runs from the 1st at 00:00:00 (inclusive) to the 1st of the next month (exclusive), in the
     * device's default time zone.
     */
    @Override
    public List<MeasuredData> getPeyMonthMeasuredDataWithUserId(long userId, Date date) {
        Calendar cal = Calendar.getInstance();
        //当前月从1号开始
        cal.setTime(date);
        int currentMonth = cal.get(Calendar.MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date startDate = cal.getTime();

        //下个月
        cal.set(Calendar.MONTH, currentMonth + 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date endDate = cal.getTime();

        return measuredDataDao.queryBuilder().where(Properties.UserId.eq(userId), Properties.Date.ge(startDate), Properties.Date.lt(endDate)).orderAsc(Properties.Date).list();
    }




}
