/*
 * Holds the notice endpoint addresses, each built by appending a path to ApiConfig.BASE_URL. As
 * interface fields they are public, static and final, and implementers such as NoticeApiImpl
 * inherit them.
 */
package com.torravel.health.domain.system.remote;

import com.torravel.health.domain.config.ApiConfig;

public interface NoticeApi {
    String MY_NOTICE_LIST_URL = ApiConfig.BASE_URL + "healths/my_notice_list.json";

    String MESSAGE_VIEW_URL = ApiConfig.BASE_URL + "healths/message_view.json";

    String MESSAGE_DEL_URL = ApiConfig.BASE_URL + "healths/message_del.json";

    String MESSAGE_STATUS_UPDATE_URL = ApiConfig.BASE_URL + "healths/message_status_update.json";
}
