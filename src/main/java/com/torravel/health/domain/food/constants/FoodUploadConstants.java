/*
 * Shared upload type codes, 0 for food and 1 for sport, plus a broadcast action and an extra key.
 */
package com.torravel.health.domain.food.constants;

/**Desc：食物运动上传常量类
 */
public class FoodUploadConstants {
    //上传类型：食物或运动
    public static int TYPE_FOOD = 0;
    public static int TYPE_SPORT = 1;

    //上传成功广播
    public static String ACTION_UPLOAD_SUCCESS = "action_upload_food_or_sport_success";
    public static String KEY_UPLOAD_FOOD_TYPE = "key_upload_food_type";


}
