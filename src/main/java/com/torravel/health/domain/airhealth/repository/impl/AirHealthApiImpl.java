/*
 * Implements AirHealthApi by pairing a CircleRepositoryImpl for local club data with an
 * AirHealthServiceImpl built on HttpClientManager.getInstance(). Observable methods either return
 * the service's stream unchanged or map it through one parser, which pulls a named array out of
 * the JSON response; that parsing happens only when the stream emits. Every collaborator is
 * created per instance, so two AirHealthApiImpl objects hold separate repository, service and
 * parser objects.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Club;
import com.torravel.health.domain.airhealth.ClubUser;
import com.torravel.health.domain.airhealth.ItemGroup;
import com.torravel.health.domain.airhealth.Record;
import com.torravel.health.domain.airhealth.api.AirHealthService;
import com.torravel.health.domain.airhealth.api.impl.AirHealthServiceImpl;
import com.torravel.health.domain.airhealth.repository.CircleRepository;
import com.torravel.health.domain.airhealth.parser.CircleGsonParser;
import com.torravel.health.domain.airhealth.parser.MemberGroupParser;
import com.torravel.health.domain.airhealth.parser.MemberParser;
import com.torravel.health.domain.airhealth.parser.RankParser;
import com.torravel.health.domain.airhealth.parser.TopicParser;
import com.torravel.health.domain.airhealth.repository2.AirHealthApi;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.user.UserProfile;
import com.torravel.health.domain.user.parser.UserProfileParser;

import java.util.List;

/**
 * Combines the remote AirHealthService, the local CircleRepository and the JSON parsers. Methods
 * returning rx.Observable issue requests; the rest work on local data or on a given object.
 */
public class AirHealthApiImpl implements AirHealthApi {
    /**
     * saveClubs and myClubsCallback overwrite this store through replaceAll, and listClubs and
     * findClub read it back.
     */
    CircleRepository clubStore = new CircleRepositoryImpl();
    AirHealthService remoteApi = new AirHealthServiceImpl(HttpClientManager.getInstance());
    CircleGsonParser clubParser = new CircleGsonParser();
    TopicParser memberParser = new TopicParser();
    UserProfileParser userParser = new UserProfileParser();
    RankParser topParser = new RankParser();
    MemberParser clubUserParser = new MemberParser();
    MemberGroupParser groupParser = new MemberGroupParser();
    /**
     * Parses the my_club array and hands it to replaceAll, then parses the my_bbs array and hands
     * it to replaceMatching, which therefore sees the store as replaceAll left it. A missing key
     * makes get return null and the next call throws; if only my_bbs is missing, my_club has
     * already been stored by then.
     */
    rx.functions.Action1<JsonObject> myClubsCallback = new rx.functions.Action1<JsonObject>() {
        @Override
        public void call(JsonObject myClubsJson) {
            JsonArray myClubArray = myClubsJson.get("my_club").getAsJsonArray();
            List<Club> myClubs = AirHealthApiImpl.this.clubParser.parseCircles(myClubArray);
            AirHealthApiImpl.this.clubStore.replaceAll(myClubs);
            JsonArray myBbsArray = myClubsJson.get("my_bbs").getAsJsonArray();
            List<Club> myBbsClubs = AirHealthApiImpl.this.clubParser.parseCircles(myBbsArray);
            AirHealthApiImpl.this.clubStore.replaceMatching(myBbsClubs);
        }
    };
    /**
     * Parses the whole object as a single club and saves it to the store.
     */
    rx.functions.Action1<JsonObject> myClubCallback = new rx.functions.Action1<JsonObject>() {
        @Override
        public void call(JsonObject jsonObject) {
            Club club = AirHealthApiImpl.this.clubParser.parseCircle(jsonObject);
            AirHealthApiImpl.this.clubStore.save(club);
        }
    };

    @Override
    public void saveClubs(JsonArray clubArray) {
        // Parsing completes before replaceAll is called, so if the parser throws, the store is
        // left as it was.
        List<Club> clubs = this.clubParser.parseCircles(clubArray);
        this.clubStore.replaceAll(clubs);
    }

    @Override
    public List<Club> listClubs() {
        return this.clubStore.loadAll();
    }

    @Override
    public Club findClub(String clubCode) {
        return this.clubStore.findByCode(clubCode);
    }

    @Override
    public rx.Observable<List<UserProfile>> listClubMembers(long clubId) {
        rx.Observable<JsonObject> request = this.remoteApi.startShake(clubId);
        // The parse runs inside map once for each emitted response. If user_list is missing or is
        // not an array, the exception thrown there reaches subscribers through onError rather than
        // escaping this method.
        return request.map(new rx.functions.Func1<JsonObject, List<UserProfile>>() {
            @Override
            public List<UserProfile> call(JsonObject jsonObject) {
                JsonArray jsonArray = jsonObject.get("user_list").getAsJsonArray();
                return AirHealthApiImpl.this.userParser.parseProfileList(jsonArray);
            }
        });
    }

    @Override
    public rx.Observable joinClub(long clubId, long userId) {
        return this.remoteApi.followUser(clubId, userId);
    }

    @Override
    public rx.Observable<JsonObject> fetchTopicPage(long clubId, long userId) {
        return this.remoteApi.enterShake(clubId, userId);
    }

    @Override
    public rx.Observable<JsonObject> fetchClub(long clubId) {
        return this.remoteApi.getMyAttentionList(clubId);
    }

    @Override
    public rx.Observable<JsonObject> fetchClubInfo(long clubId) {
        return this.remoteApi.checkClubJoinPremise(clubId);
    }

    @Override
    public rx.Observable<JsonObject> fetchClubByCode(String clubCode) {
        return this.remoteApi.getClubDetailByCode(clubCode);
    }

    @Override
    public rx.Observable submitRequest(RequestParams params) {
        return this.remoteApi.saveClubJoinExit(params);
    }

    @Override
    public rx.Observable<JsonObject> fetchTopicReplies(long clubId, long userId, long lastId) {
        return this.remoteApi.deleteUserClubMember(clubId, userId, lastId);
    }

    @Override
    public rx.Observable<JsonObject> searchTopics(long clubId, String tag, long topicId, int page) {
        return this.remoteApi.getRaceRank(clubId, tag, topicId, page);
    }

    @Override
    public List<Record> parseTopList(JsonObject jsonObject) {
        JsonArray jsonArray = jsonObject.get("top_list").getAsJsonArray();
        return this.topParser.parseRanks(jsonArray);
    }

    @Override
    public rx.Observable<List<ClubUser>> listClubUsers(long clubId) {
        rx.Observable<JsonObject> request = this.remoteApi.getUserClubMembers(clubId);
        // Same pattern as listClubMembers, reading club_user_list.
        return request.map(new rx.functions.Func1<JsonObject, List<ClubUser>>() {
            @Override
            public List<ClubUser> call(JsonObject jsonObject) {
                JsonArray ja = jsonObject.get("club_user_list").getAsJsonArray();
                return AirHealthApiImpl.this.clubUserParser.parseMembers(ja);
            }
        });
    }

    @Override
    public rx.Observable<List<ItemGroup>> listGroupNames(long clubId, long userId) {
        rx.Observable<JsonObject> request = this.remoteApi.getUserInviteList(clubId, userId);
        // Same pattern again, reading group_names.
        return request.map(new rx.functions.Func1<JsonObject, List<ItemGroup>>() {
            @Override
            public List<ItemGroup> call(JsonObject jsonObject) {
                JsonArray ja = jsonObject.get("group_names").getAsJsonArray();
                return AirHealthApiImpl.this.groupParser.parseGroups(ja);
            }
        });
    }

    @Override
    public rx.Observable<JsonObject> fetchByRequest(RequestParams params) {
        return this.remoteApi.saveUserInvite(params);
    }
}
