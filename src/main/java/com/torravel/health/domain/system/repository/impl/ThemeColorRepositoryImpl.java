/*
 * Wraps a color API client passed in by the caller and a ThemeColorDataMapper.
 * getMyColorListFromServer returns the API's Observable for a token. transformColorList turns a
 * response's "personal_background" array into ThemeColorData objects.
 */
package com.torravel.health.domain.system.repository.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.system.ThemeColorData;
import com.torravel.health.domain.system.mapper.ThemeColorDataMapper;
import com.torravel.health.domain.system.net.impl.IndividualColorApiImpl;

import java.util.List;

import rx.Observable;

public class ThemeColorRepositoryImpl {

    /**
     * Set only by the constructor; a null client makes getMyColorListFromServer throw.
     */
    IndividualColorApiImpl individualColorApi;
    ThemeColorDataMapper themeColorDataMapper=new ThemeColorDataMapper();

    public ThemeColorRepositoryImpl(IndividualColorApiImpl individualColorApi){
        this.individualColorApi=individualColorApi;
    }

    public Observable<JsonObject> getColorListFromServer() {
        return null;
    }


    public List<ThemeColorData> transformColorList(JsonObject jsonObject) {
        // Throws when "personal_background" is missing or is not an array.
        return themeColorDataMapper.transform(jsonObject.get("personal_background").getAsJsonArray());
    }


    public Observable<JsonObject> getMyColorListFromServer(String token) {
        return individualColorApi.getMyColorFromList(token);
    }

}
