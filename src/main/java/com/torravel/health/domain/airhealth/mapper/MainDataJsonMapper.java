/*
 * Builds HealthArticle objects from article JSON, with the array form presizing its list and
 * mapping each element through the object form. All four keys are required and non-null.
 */
package com.torravel.health.domain.airhealth.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.airhealth.HealthArticle;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDataJsonMapper {



  public MainDataJsonMapper() {
  }

  public HealthArticle transformHealthArticle(JsonObject jsonObject) {
    HealthArticle healthArticle = new HealthArticle();
    healthArticle.setImageUrl(jsonObject.get("img_url").getAsString());
    healthArticle.setTitle(jsonObject.get("title").getAsString());
    healthArticle.setLinkUrl(jsonObject.get("link_url").getAsString());
    // Uses the one-argument DateUtils overload, so created_at must match its default pattern.
    healthArticle.setPublicationDate(DateUtils.stringToDate(jsonObject.get("created_at").getAsString()));
    return healthArticle;
  }


  public List<HealthArticle> transformHealthArticle(JsonArray jsonArray) {
    List<HealthArticle> healthArticleList = new ArrayList<>(jsonArray.size());
    for (JsonElement jsonElement : jsonArray) {
      // A non-object element throws IllegalStateException here.
      JsonObject jsonObject = jsonElement.getAsJsonObject();
      HealthArticle healthArticle = transformHealthArticle(jsonObject);
      healthArticleList.add(healthArticle);
    }
    return healthArticleList;
  }

}
