/*
 * Implements the notice requests as deferred Observables over the shared connection, each emitting
 * one server JsonObject and completing. Listing, viewing and circle lookups use GET; deletion and
 * the received-status update use POST. viewNotice and getCircleModel hit the same view URL, the
 * first fixing role_type to 0 and the second taking it from the caller, while setReceived alone
 * runs immediately on the caller's thread.
 */
package com.torravel.health.domain.system.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.system.net.NoticeApi;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class NoticeApiImpl implements NoticeApi {
    ApiConnection apiConnection;

    public NoticeApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonObject> getNoticeList(final long masterUserId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // page and user_id are sent as given, with no range check here.
                params.put("page", page);
                params.put("user_id", masterUserId);
                JsonObject jsonObject = apiConnection.get(URL_GET_NOTICE_LIST, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> viewNotice(final long masterUserId, final long noticeId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                // Only the notice id and role_type 0 go out; masterUserId is not part of this
                // request.
                params.put("id", noticeId);

                params.put("role_type", 0);

                JsonObject jsonObject = apiConnection.get(URL_VIEW_NOTICE, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteNotice(final long masterUserId, final long noticeId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();
                params.put("id", noticeId);

                params.put("user_id", masterUserId);
                params.put("role_type", 0);

                // Deletion posts id, user_id and role_type 0, the same fields as viewNotice plus
                // the owning user.
                JsonObject jsonObject = apiConnection.post(URL_DELETE_NOTICE, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getCircleModel(final int roleType, final long messageId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> observer) {
                AjaxParams params = new AjaxParams();

                params.put("role_type", roleType);
                params.put("id", messageId);

                // Shares URL_VIEW_NOTICE with viewNotice, so passing roleType 0 makes this request
                // identical to viewNotice for the same id.
                JsonObject jsonObject = apiConnection.get(URL_VIEW_NOTICE, params);
                observer.onNext(jsonObject);
                observer.onCompleted();
            }
        });
    }

    @Override
    public void setReceived(List<Long> list) {
        AjaxParams params=new AjaxParams();
        StringBuilder stringBuilder=new StringBuilder();
        // Each id is followed by a comma, so [3, 7, 9] builds 3,7,9, before the last comma is
        // trimmed.
        for(Long id:list){
            stringBuilder.append(id).append(",");
        }
        // drop the trailing separator
        if (stringBuilder.length() > 0) {
            // The length check keeps an empty list from calling deleteCharAt(-1), which would
            // throw; an empty list therefore sends an empty msg_uuid_ary.
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        params.put("msg_uuid_ary",stringBuilder.toString());
        apiConnection.post(URL_UPDATE_NOTICE,params);
    }

}
