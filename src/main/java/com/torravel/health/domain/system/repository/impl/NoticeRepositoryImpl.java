/*
 * Keeps a local greenDAO notice table in step with the notice server. getUnreadNoticeList fetches
 * a page and saves the friend notice flag to preferences. It then purges rows with DeleteFlag 1,
 * inserts only notices with OperateFlag 1 and reports the unviewed ones as received. Last, it
 * returns every local row whose Status is not -1. Other methods mark rows through ViewFlag or pass
 * server Observables through, and viewNotice also deletes the local row once the server answers.
 */
package com.torravel.health.domain.system.repository.impl;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.domain.system.dao.NoticeDao;
import com.torravel.health.domain.system.mapper.NoticeJsonMapper;
import com.torravel.health.domain.system.net.NoticeApi;
import com.torravel.health.domain.system.net.impl.NoticeApiImpl;
import com.torravel.health.domain.system.repository.NoticeRepository;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class NoticeRepositoryImpl implements NoticeRepository {
    NoticeApi noticeApi = new NoticeApiImpl(ApiConnection.getInstance());
    NoticeDao noticeDao = DbHelper.daoSession.getNoticeDao();
    NoticeJsonMapper noticeJsonMapper = new NoticeJsonMapper();
    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Shared query for visible notices: rows with Status -1 are left out of every list read
     * through it. It is built once, and forCurrentThread() gives each calling thread its own
     * usable instance.
     */
    Query<Notice> getNoticeListQuery = noticeDao.queryBuilder().where(NoticeDao.Properties.Status.notEq(-1)).build();
    /**
     * Removes every row whose DeleteFlag is 1; it runs before each fetched page is inserted.
     */
    DeleteQuery<Notice> deleteUndoNoticeQuery = noticeDao.queryBuilder().where(NoticeDao.Properties.DeleteFlag.eq(1)).buildDelete();

    @Override
    public void updateList(List<Notice> constraint) {
        // Every row with Status 0 is removed and the whole given list is then inserted, so Status
        // 0 rows missing from the new list disappear while rows with other statuses stay.
        noticeDao.queryBuilder().where(NoticeDao.Properties.Status.eq(0)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        putMsgList(constraint);
    }

    @Override
    public List<Notice> getAllNotReadNotice() {
        // A notice counts as not read here only when its Status is 0.
        return noticeDao.queryBuilder().where(NoticeDao.Properties.Status.eq(0)).build().forCurrentThread().list();
    }

    @Override
    public void putMsgList(List<Notice> notice) {
        noticeDao.insertInTx(notice);
    }

    public void updateNotice(Long serverId) {
       // unique() returns null when no visible row has this server id, and nothing is changed.
       // Two matches make it throw.
       Notice notice= noticeDao.queryBuilder().where(NoticeDao.Properties.Status.notEq(-1), NoticeDao.Properties.MessageId.eq(serverId))
                .build().unique();
        if (notice == null) {
            return;
        }
        // Sets both flags on the single visible row whose MessageId equals serverId, marking it
        // viewed and its operation finished.
        notice.setViewFlag(1);
        notice.setFinOpeFlag(1);
        noticeDao.update(notice);
    }

    @Override
    public List<Notice> getMsgTypeMsgList(String hostName) {
        // Despite the parameter name, the filter is an exact match on the Title column.
        WhereCondition hostNameCondition = NoticeDao.Properties.Title.eq(hostName);
        return noticeDao.queryBuilder().where(hostNameCondition).build().forCurrentThread().list();
    }

    @Override
    public Observable<List<Notice>> getUnreadNoticeList(long userid, int pageindex) {
        return noticeApi.getNoticeList(userid, pageindex).map(new Func1<JsonObject, List<Notice>>() {
            @Override
            public List<Notice> call(final JsonObject jsonObject) {
                // When the response is null, nothing is saved or deleted and only the current
                // local rows are returned.
                if (jsonObject != null) {
                    //先保存好友通知标记
                    int friend_notice_flag = jsonObject.get("friend_notice_flag").getAsInt();
                    SharedPreferences.Editor cf = spHelper.getConfigEditor();
                    cf.putInt("friend_dynamic_flag", friend_notice_flag);
                    cf.apply();
                    // The purge must run before the insert below, otherwise newly inserted rows
                    // flagged for deletion would be removed too.
                    deleteUndoNoticeQuery.forCurrentThread().executeDeleteWithoutDetachingEntities();
                    List<Notice> dataList = noticeJsonMapper.transform(jsonObject.get("notice_list").getAsJsonArray());
                    List<Notice> suggestList = new ArrayList<Notice>(dataList.size());
                    List<Long> unreadList = new ArrayList<Long>();
                    for (Notice notice : dataList) {
                        // Only OperateFlag 1 notices are kept. For example, a page with
                        // (OperateFlag 1, ViewFlag 0), (1, 1) and (0, 0) stores the first two and
                        // reports only the first one's server id as received. A null OperateFlag
                        // throws when unboxed.
                        if (notice.getOperateFlag() == 1) {
                            suggestList.add(notice);
                            if (notice.getViewFlag() != 1) {
                                unreadList.add(notice.getServerId());
                            }
                        }
                    }
                    //是否存在未查看的节点
                    if (!unreadList.isEmpty()) {
                        // The received call is made only when at least one stored notice has a
                        // ViewFlag other than 1.
                        noticeApi.setReceived(unreadList);
                    }
                    if (!suggestList.isEmpty()) {
                        noticeDao.insertInTx(suggestList);
                    }
                }
                //得到最新状态
                return getNoticeListQuery.forCurrentThread().list();
            }
        });
    }

    @Override
    public List<Notice> getLocalNoticeList() {
        //得到最新状态
        return getNoticeListQuery.forCurrentThread().list();
    }

    @Override
    public Observable<JsonObject> viewNotice(long userid, final long notice_id) {
        // doOnNext deletes the local rows only after the server emits a response, so an error
        // leaves them in place. The match is MessageId against notice_id.
        return noticeApi.viewNotice(userid, notice_id).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                //操作成功后，删除local数据
                noticeDao.queryBuilder().where(NoticeDao.Properties.MessageId.eq(notice_id)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
    }

    @Override
    public void updateNeedOperateNotice(long notice_id) {
        List<Notice> allList = getLocalNoticeList();
        for (Notice notice : allList
                ) {
            if (notice_id == notice.getServerId()) {
                //FinOpeFlag完成标志，OperateFlag需要操作标志
                notice.getOperateFlag().intValue();
            }
        }
        noticeDao.updateInTx(allList);
    }

    @Override
    public Observable<JsonObject> getCircleModel(int positionOfDay, long userid) {
        return noticeApi.getCircleModel(positionOfDay, userid);
    }

    @Override
    public Observable<Object> deleteOperateNotice(final List<String> notice_ids) {
        // Nothing runs until subscription; the query and update then run on the subscribing
        // thread, emit one placeholder object and complete.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                List<Notice> noticeslist = noticeDao.queryBuilder().where(NoticeDao.Properties.MessageId.in(notice_ids)).list();
                for (Notice notice : noticeslist
                        ) {
                    // Rows are hidden through ViewFlag -1, not deleted. getLocalNoticeList filters
                    // on Status, so these rows are still returned there.
                    notice.setViewFlag(-1);
                }
                noticeDao.updateInTx(noticeslist);
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void updateReadNoticeList() {
        // Every row with Status other than -1 gets ViewFlag 1 in one transaction; Status -1 rows
        // are untouched.
        List<Notice> localNotice = getLocalNoticeList();
        for (Notice notice : localNotice) {
            notice.setViewFlag(1);
        }
        noticeDao.updateInTx(localNotice);
    }

    @Override
    public Observable<JsonObject> deleteNotice(long userid, long notice_id) {
        // Only the server call is made; the local table is not changed here.
        return noticeApi.deleteNotice(userid, notice_id);
    }

    @Override
    public void deleteLocalNotice(String notice_id) {

    }

}
