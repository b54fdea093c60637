package com.torravel.health.domain.airhealth.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

/**
 * Circle and expert join requests share one save endpoint. join_type, which is sent as
 * request_type, tells them apart.
 */
public interface ApplyJoinApi {
    String APPLY_JOIN_SAVE = Api.baseUrl + "healths/affiliate_save.json";
    /**
     * Query this with the same join_type the request was saved under.
     */
    String APPLY_JOIN_STATUS = Api.baseUrl + "healths/affiliate_status.json";

    /**
     * 创建圈子申请
     *
     * @param clubName  圈子名称
     * @param name      联系人姓名
     * @param tel       联系电话
     * @param content   申请理由
     * @param join_type 申请类型
     */
    Observable<JsonObject> createJoin(String clubName, String name, String tel, String content, String join_type);

    /**
     * 健康专家入驻申请
     *
     * @param content 申请内容
     * @param name    联系人姓名
     * @param tel     联系电话
     * @param join_type 申请类型
     */
    Observable<JsonObject> expertsJoin(String content, String name, String tel, String join_type);

    /**
     * 申请进度
     *
     * @param join_type 申请类型
     */
    Observable<JsonObject> applyProgress(String join_type);
}
