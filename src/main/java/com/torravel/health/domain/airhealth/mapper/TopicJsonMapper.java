/*
 * Builds a Topic from a topic JSON object: top-level counts and flags, author details from the
 * nested user_info object, then images, likes and replies. Image, like and reply children all copy
 * the topic's server id, so it is set before any list is parsed. Replies arrive as threads and are
 * flattened into one list, with later replies pointing to the first reply of their thread. The
 * image, praise and reply lists are always set, empty when their key is absent.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.Topic;
import com.torravel.health.domain.airhealth.TopicImage;
import com.torravel.health.domain.airhealth.TopicPraiseUser;
import com.torravel.health.domain.airhealth.TopicReply;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicJsonMapper extends BaseJsonMapper<Topic> {

  /**
   * Shared by every reply so Gson parses reply date fields with this pattern.
   */
  private Gson replayGson;

  public TopicJsonMapper() {
    replayGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
  }

  @Override
  public Topic transform(JsonObject jsonObject) {
    Topic topic = new Topic();

    // user_info is required; a missing key throws NullPointerException.
    JsonObject authorInfo = jsonObject.get("user_info").getAsJsonObject();

    topic.setServerId(jsonObject.get("topic_id").getAsLong());
    topic.setContent(jsonObject.get("content").getAsString());
    // club_name, club_id, measurement_id and topic_type are skipped when missing or null; hot,
    // top, img_flag and grade_level only when missing.
    if (jsonObject.has("club_name") && !jsonObject.get("club_name").isJsonNull()) {
      topic.setCircleName(jsonObject.get("club_name").getAsString());
    }
    if (jsonObject.has("club_id") && !jsonObject.get("club_id").isJsonNull()) {
      topic.setCircleId(jsonObject.get("club_id").getAsLong());
    }
    if (jsonObject.has("measurement_id") && !jsonObject.get("measurement_id").isJsonNull()) {
      topic.setMeasuredDataId(jsonObject.get("measurement_id").getAsLong());
    }
    topic.setPraiseCount(jsonObject.get("like_count").getAsInt());
    topic.setReplyCount(jsonObject.get("review_count").getAsInt());
    topic.setCollectCount(jsonObject.get("collect_count").getAsInt());
    // Only the value 1 counts as true; 0 or any other number gives false.
    topic.setIsCollect(jsonObject.get("collect_flag").getAsInt() == 1);
    topic.setIsPraise(jsonObject.get("like_flag").getAsInt() == 1);
    // Gender is narrowed to a byte.
    topic.setAuthorGender(authorInfo.get("gender").getAsByte());
    topic.setAuthorAvatar(authorInfo.get("avatar").getAsString());
    topic.setAuthorName(authorInfo.get("account_name").getAsString());
    topic.setAuthorId(authorInfo.get("user_id").getAsLong());
    topic.setAuthorRoleType(authorInfo.get("role_type").getAsInt());
    if (authorInfo.has("grade_level")) {
      topic.setAuthorLevel(authorInfo.get("grade_level").getAsInt());
    }

    // These four author flags default to 0 when the key is absent, but a JSON null still throws.
    topic.setAuthorManageFlag(authorInfo.has("manage_flag")?authorInfo.get("manage_flag").getAsInt():0);//是否显示v
    topic.setAuthorVerifyFlag(authorInfo.has("verify_flag")?authorInfo.get("verify_flag").getAsInt():0);//是否通过v验证
    topic.setAuthorClubFlag(authorInfo.has("club_flag") ?authorInfo.get("club_flag").getAsInt():0);
    topic.setAuthorExpertFlag(authorInfo.has("expert_flag")?authorInfo.get("expert_flag").getAsInt():0);//是否是专家

    // Unlike MainDataJsonMapper, the date pattern is given explicitly here.
    topic.setUpdateTime(DateUtils.stringToDate(jsonObject.get("updated_at").getAsString(), "yyyy-MM-dd HH:mm:ss"));
    if (jsonObject.has("hot")) {
      topic.setIsHot(jsonObject.get("hot").getAsInt() == 1);

    }
    if (jsonObject.has("top")) {
      topic.setIsTop(jsonObject.get("top").getAsInt() == 1);
    }
    // essence has no presence check, so the key is required.
    topic.setIsEssence(jsonObject.get("essence").getAsInt() == 1);
    if (jsonObject.has("topic_type") && !jsonObject.get("topic_type").isJsonNull()) {
      topic.setTopicType(jsonObject.get("topic_type").getAsByte());
    }

    /**贴子是否有图片 */
    if (jsonObject.has("img_flag")) {
      topic.setImageFlag(jsonObject.get("img_flag").getAsInt() == 1 ? true : false);
    }

    //解析图片列表
    List<TopicImage> topicImageList = new ArrayList<>();
    if (jsonObject.has("img_list")) {
      JsonArray jsonArray = jsonObject.get("img_list").getAsJsonArray();
      if (jsonArray != null && jsonArray.size() != 0) {
        for (int i = 0; i < jsonArray.size(); i++) {
          JsonObject imageJson = jsonArray.get(i).getAsJsonObject();
          TopicImage topicImage = new TopicImage();
          topicImage.setTopicId(topic.getServerId());
          topicImage.setLargeUrl(imageJson.get("enlarge").getAsString());
          topicImage.setThumbUrl(imageJson.get("thumb").getAsString());
          topicImageList.add(topicImage);
        }
      }
    }
    topic.setImageList(topicImageList);

    //解析点赞信息
    List<TopicPraiseUser> praiseUserList = new ArrayList<>();
    if (jsonObject.has("like_list")) {
      // Each liker needs non-null account_name, role_type and user_id.
      JsonArray likeListJson = jsonObject.getAsJsonArray("like_list");
      for (JsonElement jsonElement : likeListJson) {
        JsonObject praiseUser = jsonElement.getAsJsonObject();
        TopicPraiseUser topicPraiseUser = new TopicPraiseUser();
        topicPraiseUser.setTopicId(topic.getServerId());
        topicPraiseUser.setName(praiseUser.get("account_name").getAsString());
        topicPraiseUser.setRoleType(praiseUser.get("role_type").getAsInt());
        topicPraiseUser.setUserId(praiseUser.get("user_id").getAsLong());

        praiseUserList.add(topicPraiseUser);
      }
    }
    topic.setPraiseUsers(praiseUserList);

    //解析回复信息
    List<TopicReply> topicReplyList = new ArrayList<>();
    if (jsonObject.has("review_list")) {
      JsonArray reviewListJson = jsonObject.getAsJsonArray("review_list");
      for (JsonElement jsonElement : reviewListJson) {
        // Each review_list element is a thread array; for [A(id 5), B, C], B and C get groupId 5
        // while A keeps what Gson assigned.
        JsonArray replyThread = jsonElement.getAsJsonArray();
        TopicReply topicReplyGroup = null;
        for (int i = 0; i < replyThread.size(); i++) {
          JsonObject replyJson = replyThread.get(i).getAsJsonObject();
          // Missing user_info yields null and skips the flags, but when present all four flag keys
          // are required.
          JsonObject userInfo = replyJson.getAsJsonObject("user_info");
          TopicReply topicReply = replayGson.fromJson(replyJson, TopicReply.class);

          if (userInfo != null) {
            topicReply.setExpertFlag(userInfo.get("expert_flag").getAsInt());
            topicReply.setClubFlag(userInfo.get("club_flag").getAsInt());
            topicReply.setManageFlag(userInfo.get("manage_flag").getAsInt());//是否显示v
            topicReply.setVerifyFlag(userInfo.get("verify_flag").getAsInt());//是否通过v验证

          }
          if (i == 0) {
            topicReplyGroup = topicReply;
          } else {
            // Relies on the i == 0 branch having run first for this thread.
            topicReply.setGroupId(topicReplyGroup.getServerId());
          }
          topicReply.setTopicId(topic.getServerId());
          // Each reply must carry img_list; only the first image's enlarge URL is kept.
          if (replyJson.getAsJsonArray("img_list").size() > 0) {
            JsonObject img = replyJson.getAsJsonArray("img_list").get(0).getAsJsonObject();
            topicReply.setImageUrl(img.get("enlarge").getAsString());
          }

          topicReplyList.add(topicReply);
        }
      }
    }
    topic.setReplys(topicReplyList);
    return topic;
  }
}
