/*
 * Fetches revision data through a RevisionApi built on the shared HttpClientManager. The JSON
 * reply is mapped into a NewVersionInfo, which the scheduled Observable emits.
 */
package com.torravel.health.system.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.system.remote.RevisionApi;
import com.torravel.health.domain.system.remote.impl.RevisionApiImpl;
import com.torravel.health.main.model.NewVersionInfo;

import rx.Observable;
import rx.functions.Func1;

public class AppVersionApi extends ScheduledPresenter {

    RevisionApi versionApi = new RevisionApiImpl(HttpClientManager.getInstance());

    public Observable<NewVersionInfo> getAppVersion() {
        return applySchedulers(versionApi.checkRevision().map(new Func1<JsonObject, NewVersionInfo>() {
            @Override public NewVersionInfo call(JsonObject response) {
                JsonElement appElement = response.get("app");
                NewVersionInfo version = null;
                // When "app" is not a JSON object, no NewVersionInfo is built and the map emits
                // null, so subscribers must handle a null value.
                if (appElement.isJsonObject()) {
                    JsonObject object = appElement.getAsJsonObject();
                    version = new NewVersionInfo();
                    version.title = object.get("message").getAsString();
                    // versionCode receives the download_url string, not a number.
                    version.versionCode = object.get("download_url").getAsString();
                    // Each flag is true only for exactly 1: message_flag 1 gives forced true,
                    // while 0 or 2 give false.
                    version.forced = object.get("message_flag").getAsInt() == 1;
                    version.optional = object.get("show_flag").getAsInt() == 1;
                }
                return version;
            }
        }));
    }

}
