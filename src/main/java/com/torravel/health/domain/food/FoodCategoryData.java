package com.torravel.health.domain.food;

/**
 * 食物/运动分类: its server id, name and its icon (local name and remote url).
 */
public class FoodCategoryData {
    public long serverId;
    public String name;
    public String localUrl;
    public String remoteUrl;
}
