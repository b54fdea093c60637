/*
 * Plain holder for one food category's id, name and image locations.
 */
package com.torravel.health.domain.food;

public class FoodCategory {
    //系统食物分类ID
    public long categoryId;
    //系统食物分类名字
    public String name;
    //系统食物分类远程url
    public String remoteImage;
    //系统食物分类本地url
    public String localImage;
}
