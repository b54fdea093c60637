/*
 * Groups the banner, article, circle and topic lists plus an integer flag into one object so they
 * can be passed as a single result.
 */
package com.torravel.health.airhealth.model;

import java.util.List;

public class AirhealthMainDataModel {

    public List<AdPhotoModel> adPhotoModels;

    public List<HealthArticleModel> healthArticleModels;

    public List<CircleModel> communitys;

    public List<CircleModel> myCircles;

    public List<TopicModel> hotTopics;

    public int aloneExistFlag = 0;
}
