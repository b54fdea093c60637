/*
 * Declares club operations of two kinds: synchronous ones (saveClubs, listClubs, findClub,
 * parseTopList) and ones that return rx.Observable. In AirHealthApiImpl, the synchronous ones
 * either use the local repository or only parse a JSON object the caller supplies, while the
 * Observable ones go through the remote service.
 */
package com.torravel.health.domain.airhealth.repository2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Club;
import com.torravel.health.domain.airhealth.ClubUser;
import com.torravel.health.domain.airhealth.ItemGroup;
import com.torravel.health.domain.airhealth.Record;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.user.UserProfile;

import java.util.List;

public interface AirHealthApi {
    rx.Observable<List<UserProfile>> listClubMembers(long clubId);

    void saveClubs(JsonArray clubArray);

    List<Club> listClubs();

    Club findClub(String clubCode);

    /**
     * Raw Observable: the element type is not declared, so subscribers must cast what they
     * receive.
     */
    rx.Observable joinClub(long clubId, long userId);

    rx.Observable<JsonObject> fetchTopicPage(long clubId, long userId);

    rx.Observable<JsonObject> fetchClub(long clubId);

    rx.Observable<JsonObject> fetchClubInfo(long clubId);

    rx.Observable<JsonObject> fetchClubByCode(String clubCode);

    rx.Observable<JsonObject> fetchByRequest(RequestParams params);

    rx.Observable submitRequest(RequestParams params);

    rx.Observable<JsonObject> fetchTopicReplies(long clubId, long userId, long lastId);

    rx.Observable<JsonObject> searchTopics(long clubId, String tag, long topicId, int page);

    /**
     * Parses a response that has already been fetched; the implementation reads its top_list
     * array.
     */
    List<Record> parseTopList(JsonObject jsonObject);

    rx.Observable<List<ClubUser>> listClubUsers(long clubId);

    rx.Observable<List<ItemGroup>> listGroupNames(long clubId, long userId);
}
