package com.torravel.health.domain.food.constant;

/**
 * 上传食物/运动的常量, under the names the upload screens use; values as in FoodUploadConstants.
 */
public class FoodConstant {
    //上传类型：食物或运动
    public static final int REQUEST_FOOD = 0;
    public static final int REQUEST_SPORT = 1;

    //上传成功广播
    public static final String ACTION_UPLOAD_FOOD_OR_SPORT_SUCCESS = "action_upload_food_or_sport_success";
    public static final String KEY_UPLOAD_FOOD_TYPE = "key_upload_food_type";

    private FoodConstant() {
    }
}
