/*
 * Declares the notice store's operations. The synchronous methods take or return lists of Notice.
 * The others take user, page or notice ids and return RxJava Observables, either of raw JsonObject
 * responses or of Notice lists.
 */
package com.torravel.health.domain.system.repository;

import com.google.gson.JsonObject;
import com.torravel.health.domain.system.Notice;

import java.util.List;

import rx.Observable;

public interface NoticeRepository {
    void updateList(List<Notice> constraint);

    List<Notice> getAllNotReadNotice();

    void putMsgList(List<Notice> notice);

    List<Notice> getMsgTypeMsgList(String hostName);

    Observable<List<Notice>> getUnreadNoticeList(long userid, int pageindex);

    List<Notice> getLocalNoticeList();

    Observable<JsonObject> viewNotice(long userid, long notice_id);

    void updateNeedOperateNotice(long notice_id);

    Observable<JsonObject> getCircleModel(int page, long userid);
    //删除未操作完成的通知
    Observable<Object> deleteOperateNotice(List<String> notice_ids);
    //更新读取消息
    void updateReadNoticeList();
    //从服务器删除通知
    Observable<JsonObject> deleteNotice(long userid, long notice_id);

    void deleteLocalNotice(String notice_id);

}
