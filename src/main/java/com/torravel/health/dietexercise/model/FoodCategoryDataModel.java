package com.torravel.health.dietexercise.model;

/**
 * 食物/运动分类 as the query screens list it: server id, name and icon (local name, remote url).
 */
public class FoodCategoryDataModel {
    public long serverId;
    public String name;
    public String localUrl;
    public String remoteUrl;
}
