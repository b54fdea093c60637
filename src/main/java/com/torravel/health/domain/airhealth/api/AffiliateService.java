package com.torravel.health.domain.airhealth.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;

import rx.Observable;

/**
 * Affiliate requests. Both save methods post to affiliateSaveUrl and differ only in whether
 * club_name is sent. saveAffiliateRequest takes content first, unlike saveClubAffiliate, and every
 * parameter is a String, so swapped arguments still compile.
 */
public interface AffiliateService {
    /**
     * 保存带俱乐部名称的请求
     *
     * @param club_name    俱乐部名称
     * @param name         姓名
     * @param tel          手机号
     * @param content      备注
     * @param request_type 请求类型
     */
    Observable<JsonObject> saveClubAffiliate(String club_name, String name,
                                             String tel, String content,
                                             String request_type);

    /**
     * 保存不带俱乐部名称的请求
     *
     * @param request_type [String]
     *                     请求类型
     */
    Observable<JsonObject> saveAffiliateRequest(String content, String name,
                                                String tel, String request_type);

    Observable<JsonObject> getAffiliateStatus(String request_type);

    /**
     * Interface fields are implicitly static final, so each URL is built once from
     * ApiConfig.BASE_URL.
     */
    String affiliateSaveUrl = ApiConfig.BASE_URL + "healths/affiliate_save.json";
    String affiliateStatusUrl = ApiConfig.BASE_URL + "healths/affiliate_status.json";
}
