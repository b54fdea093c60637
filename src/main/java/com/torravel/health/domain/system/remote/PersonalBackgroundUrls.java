/*
 * Holds the two background endpoint addresses on ApiConfig.BASE_URL, which
 * PersonalBackgroundApiImpl inherits by implementing this interface.
 */
package com.torravel.health.domain.system.remote;

import com.torravel.health.domain.config.ApiConfig;

public interface PersonalBackgroundUrls {
    String PERSONAL_BACKGROUND_URL = ApiConfig.BASE_URL + "beans/personal_background.json";

    String USER_PERSONAL_BACKGROUND_URL = ApiConfig.BASE_URL + "beans/user_personal_background.json";
}
