/*
 * Maps main-screen data into view models. Ad photos are deserialized straight from JSON by Gson,
 * while health articles are copied field by field from domain objects. The list overloads wrap the
 * single-item methods and keep input order.
 */
package com.torravel.health.airhealth.mapper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.model.AdPhotoModel;
import com.torravel.health.airhealth.model.HealthArticleModel;
import com.torravel.health.domain.airhealth.HealthArticle;

import java.util.ArrayList;
import java.util.List;

public class MainDataModelMapper {

    /**
     * One Gson instance is reused for every ad photo this mapper converts.
     */
    Gson gson=new Gson();

    public AdPhotoModel transformAdPhoto(JsonObject jsonObject) {
        // Gson fills AdPhotoModel by reflection, matching JSON member names to field names; keys
        // with no matching field are ignored.
        return gson.fromJson(jsonObject,AdPhotoModel.class);
    }

    public List<AdPhotoModel> transformAdPhoto(JsonArray jsonArray){
        // The list is pre-sized to the array length. Every element must be a JSON object, since
        // getAsJsonObject throws for anything else.
        List<AdPhotoModel> list=new ArrayList<>(jsonArray.size());
        for (JsonElement entry:jsonArray){
            list.add(transformAdPhoto(entry.getAsJsonObject()));
        }
        return list;
    }
    public HealthArticleModel transformHealthArticle(HealthArticle healthArticle){
        // Only title, imageUrl, publicationDate and linkUrl are copied; any other article data is
        // not carried over.
        HealthArticleModel healthArticleModel=new HealthArticleModel();
        healthArticleModel.title=healthArticle.getTitle();
        healthArticleModel.imageUrl=healthArticle.getImageUrl();
        healthArticleModel.publicationDate=healthArticle.getPublicationDate();
        healthArticleModel.linkUrl=healthArticle.getLinkUrl();
        return healthArticleModel;
    }
    public List<HealthArticleModel> transformHealthArticle(List<HealthArticle> healthArticles){
        List<HealthArticleModel> list=new ArrayList<>(healthArticles.size());
        for (HealthArticle article:healthArticles){
            list.add(transformHealthArticle(article));
        }
        return list;
    }

}
