/*
 * Implements TopicApi by calling a TopicServiceImpl and mapping its JSON responses into lists. The
 * two instance initializer blocks run in textual order before any constructor body. The first
 * reads three DAOs from DatabaseManager.daoSession, so that static session must be set before a
 * TopicApiImpl is created, or construction throws a NullPointerException. The second builds the
 * service on HttpClientManager.getInstance() and creates the parsers.
 */
package com.torravel.health.domain.airhealth.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.ItemGroup;
import com.torravel.health.domain.airhealth.api.TopicService;
import com.torravel.health.domain.airhealth.api.impl.TopicServiceImpl;
import com.torravel.health.domain.airhealth.dao.TopicDao;
import com.torravel.health.domain.airhealth.dao.TopicReplyDao;
import com.torravel.health.domain.airhealth.parser.MemberGroupParser;
import com.torravel.health.domain.airhealth.parser.ReviewParser;
import com.torravel.health.domain.airhealth.parser.TopicParser;
import com.torravel.health.domain.airhealth.repository2.TopicApi;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.system.dao.NoticeDao;

import java.util.ArrayList;
import java.util.List;

public class TopicApiImpl implements TopicApi {
    TopicDao topicDao;
    TopicService topicRemote;
    NoticeDao noticeDao;
    TopicReplyDao topicReplyDao;
    TopicParser userListParser;
    ReviewParser replyParser;
    MemberGroupParser groupParser;

    @Override
    public rx.Observable<List<ItemGroup>> listTopicGroupNames(long userProfileId, long circleId) {
        rx.Observable<JsonObject> request = topicRemote.getUserRemindList(userProfileId, circleId);
        return request.map(new rx.functions.Func1<JsonObject, List<ItemGroup>>() {
            @Override
            public List<ItemGroup> call(JsonObject jsonObject) {
                // get(...).getAsJsonArray() throws when group_names is missing; because this runs
                // inside map, subscribers receive it through onError.
                JsonArray ja = jsonObject.get("group_names").getAsJsonArray();
                return groupParser.parseGroups(ja);
            }
        });
    }

    /**
     * 获取俱乐部的热门标签
     */
    @Override
    public rx.Observable<List<String>> listHotTags(long clubId, int maxCount) {
        rx.Observable<JsonObject> request = this.topicRemote.getClubHotTags(clubId, maxCount);
        return request.map(new rx.functions.Func1<JsonObject, List<String>>() {
            @Override
            public List<String> call(JsonObject jsonObject) {
                List<String> ret = new ArrayList<>();
                // getAsJsonArray(name) returns null for a missing key, so a response without
                // hot_tag_list yields an empty list instead of an error. An element that is an
                // object, an array or JSON null still makes getAsString throw.
                JsonArray ja = jsonObject.getAsJsonArray("hot_tag_list");
                if (ja != null) {
                    // maxCount is only passed to the service; this loop copies every element it
                    // receives, however many there are.
                    for (int i = 0; i < ja.size(); i = i + 1) {
                        ret.add(ja.get(i).getAsString());
                    }
                }
                return ret;
            }
        });
    }


    {
        this.topicDao = DatabaseManager.daoSession.getTopicDao();
        this.noticeDao = DatabaseManager.daoSession.getNoticeDao();
        this.topicReplyDao = DatabaseManager.daoSession.getTopicReplyDao();
    }

    {
        this.topicRemote = new TopicServiceImpl(HttpClientManager.getInstance());
        this.userListParser = new TopicParser();
        this.replyParser = new ReviewParser();
        this.groupParser = new MemberGroupParser();
    }
}
