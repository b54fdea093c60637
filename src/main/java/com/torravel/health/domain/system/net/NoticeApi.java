/*
 * Declares the per-user notice operations: a paged list, viewing or deleting one notice, looking
 * up a circle message by role type, and reporting which notices were received.
 */
package com.torravel.health.domain.system.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import java.util.List;

import rx.Observable;

public interface NoticeApi {
    public String URL_GET_NOTICE_LIST = Api.baseUrl + "healths/my_notice_list.json";
    public String URL_VIEW_NOTICE = Api.baseUrl + "healths/message_view.json";
    public String URL_DELETE_NOTICE = Api.baseUrl + "healths/message_del.json";
    public String URL_UPDATE_NOTICE = Api.baseUrl + "healths/message_status_update.json";

    //获取消息列表
    public Observable<JsonObject> getNoticeList(long masterUserId, int page);

    //查看消息
    public Observable<JsonObject> viewNotice(long masterUserId, long noticeId);

    //删除消息
    public Observable<JsonObject> deleteNotice(long masterUserId, long noticeId);

    //查看圈子消息
    public Observable<JsonObject> getCircleModel(int role_type, long id);

    /**
     * Unlike the other members this returns nothing, so a caller gets no result or completion
     * signal for the received-status update.
     */
    public void setReceived(List<Long> list);

}
