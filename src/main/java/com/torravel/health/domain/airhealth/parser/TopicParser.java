/*
 * Builds one Topic from a topic JSON object by hand. It copies top-level counts and flags and
 * author details from the nested user_info. It then builds three child lists: images from
 * img_list, likes as Reply objects from like_list, and review threads as Message2 objects from
 * review_list. Only review entries go through Gson; updated_at is parsed through DateUtils.
 */
package com.torravel.health.domain.airhealth.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.airhealth.Message2;
import com.torravel.health.domain.airhealth.Reply;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicImage;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicParser extends BaseJsonParser {

    private Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public Topic parseTopic(JsonObject json) {
        Topic topic = new Topic();
        // user_info must be present; without it this line throws NullPointerException.
        JsonObject userInfoJson = json.get("user_info").getAsJsonObject();

        // topic_id is required. It is stored on every image and like, and as the club id of every
        // review.
        topic.setId(json.get("topic_id").getAsLong());
        topic.setTitle(json.get("content").getAsString());
        if (json.has("club_name")) {
            if (!json.get("club_name").isJsonNull())
                topic.setContent(json.get("club_name").getAsString());
        }

        // A JSON null club_id is skipped, like the other optional keys.
        if(json.has("club_id") && !json.get("club_id").isJsonNull())
            topic.setUserId(json.get("club_id").getAsLong());
        // measurement_id is stored as the club id, and only when it is present and not JSON null.
        if(json.has("measurement_id")){
            if(!json.get("measurement_id").isJsonNull()){
                topic.setClubId(json.get("measurement_id").getAsLong());
            }
        }

        // like_count goes to the view count, review_count to the reply count and collect_count to
        // the like count. A flag is true only when it equals 1, so 0 or 2 give false.
        topic.setViewCount(json.get("like_count").getAsInt());
        topic.setReplyCount(json.get("review_count").getAsInt());
        topic.setLikeCount(json.get("collect_count").getAsInt());
        topic.setFollowed(json.get("collect_flag").getAsInt() == 1);
        topic.setLiked(json.get("like_flag").getAsInt() == 1);

        // These author fields from user_info are all required: gender as a byte visibility,
        // avatar, account_name, user_id as updatedAt and role_type as score.
        topic.setVisibility(userInfoJson.get("gender").getAsByte());
        topic.setThumbUrl(userInfoJson.get("avatar").getAsString());
        topic.setImageUrl(userInfoJson.get("account_name").getAsString());
        topic.setUpdatedAt(userInfoJson.get("user_id").getAsLong());
        topic.setScore(userInfoJson.get("role_type").getAsInt());
        if(userInfoJson.has("grade_level"))
            topic.setRank(userInfoJson.get("grade_level").getAsInt());


        // A missing flag defaults to 0, so no verify_flag gives sort order 0. A key that is
        // present but holds JSON null still throws.
        topic.setWidth(userInfoJson.has("manage_flag") ? userInfoJson.get("manage_flag").getAsInt() : 0);
        topic.setSortOrder(userInfoJson.has("verify_flag") ? userInfoJson.get("verify_flag").getAsInt() : 0);
        topic.setHeight(userInfoJson.has("club_flag") ? userInfoJson.get("club_flag").getAsInt() : 0);
        topic.setDuration(userInfoJson.has("expert_flag") ? userInfoJson.get("expert_flag").getAsInt() : 0);

        topic.setCreatedAt(DateUtils.parseDate(json.get("updated_at").getAsString(), "yyyy-MM-dd HH:mm:ss"));
        // hot and top are optional and set pinned and locked only when present, whereas essence
        // must exist.
        if (json.has("hot"))
            topic.setPinned(json.get("hot").getAsInt() == 1);
        if (json.has("top"))
            topic.setLocked(json.get("top").getAsInt() == 1);
        topic.setEssence(json.get("essence").getAsInt() == 1);

        if (json.has("topic_type") && !json.get("topic_type").isJsonNull())
            topic.setKind(json.get("topic_type").getAsByte());

        if (json.has("img_flag"))
            topic.setRead(json.get("img_flag").getAsInt() == 1);

        // 解析主题的主图列表
        List<TopicImage> images = new ArrayList<>();
        // When present, img_list must be an array of objects, each with enlarge and thumb strings.
        // An absent or empty list gives an empty image list.
        if (json.has("img_list")) {
            JsonArray imagesJson = json.get("img_list").getAsJsonArray();
            if (imagesJson != null && imagesJson.size() != 0) {
                for (int i = 0; i < imagesJson.size(); i++) {
                    JsonObject imageJson = imagesJson.get(i).getAsJsonObject();
                    TopicImage image = new TopicImage();
                    image.setTopicId(topic.getId());
                    image.setEnlargeUrl(imageJson.get("enlarge").getAsString());
                    image.setThumbUrl(imageJson.get("thumb").getAsString());
                    images.add(image);
                }
            }
        }
        topic.setImages(images);

        // 解析主题的"赞"列表
        List<Reply> replies = new ArrayList<>();
        if (json.has("like_list")) {
            // Each like becomes a Reply with the liker's account_name as content, role_type as
            // type and user_id as replyToId.
            JsonArray likeListJson = json.getAsJsonArray("like_list");
            for (JsonElement likeElement : likeListJson) {
                JsonObject likeObject = likeElement.getAsJsonObject();
                Reply reply = new Reply();
                reply.setTopicId(topic.getId());
                reply.setContent(likeObject.get("account_name").getAsString());
                reply.setType(likeObject.get("role_type").getAsInt());
                reply.setReplyToId(likeObject.get("user_id").getAsLong());
                replies.add(reply);
            }
        }
        topic.setReplies(replies);

        // 解析主题的回复列表
        List<Message2> messages = new ArrayList<>();
        if (json.has("review_list")) {
            JsonArray messagesJson = json.getAsJsonArray("review_list");
            for (JsonElement messagesElement : messagesJson) {
                // Each review_list element is itself an array: one thread whose first entry is the
                // head review and whose other entries reply to it.
                JsonArray messagesObject = messagesElement.getAsJsonArray();
                Message2 prevEntity = null;
                for (int i = 0; i < messagesObject.size(); i++) {
                    JsonObject jsonObject = messagesObject.get(i).getAsJsonObject();
                    // user_info is optional here, but when it is present all four flags must be
                    // there.
                    JsonObject userInfo = jsonObject.getAsJsonObject("user_info");
                    Message2 topicMessage2 = gson.fromJson(jsonObject, Message2.class);
                    if (userInfo != null) {
                        topicMessage2.setExpertFlag(userInfo.get("expert_flag").getAsInt());
                        topicMessage2.setClubFlag(userInfo.get("club_flag").getAsInt());
                        topicMessage2.setManageFlag(userInfo.get("manage_flag").getAsInt());
                        topicMessage2.setVerifyFlag(userInfo.get("verify_flag").getAsInt());
                    }
                    // The head keeps Gson's topic id. Later entries take the head's id, so a head
                    // with id 12 gives each reply topicId 12.
                    if (i == 0) {
                        prevEntity = topicMessage2;
                    } else {
                        topicMessage2.setTopicId(prevEntity.getId());
                    }
                    // Every review, head or reply, records the parent topic's id in clubId.
                    topicMessage2.setClubId(topic.getId());
                    // img_list must exist on each review entry, because getAsJsonArray returns
                    // null otherwise. Only the first image's enlarge URL is kept, as the summary.
                    if (jsonObject.getAsJsonArray("img_list").size() > 0) {
                        topicMessage2.setSummary(jsonObject.getAsJsonArray("img_list").get(0).getAsJsonObject().get("enlarge").getAsString());
                    }
                    messages.add(topicMessage2);
                }
            }
        }
        topic.setMessages(messages);

        return topic;
    }

    @Override
    public Object parse(JsonObject json) {
        return parseTopic(json);
    }

}
