/*
 * Constants and helpers for food and sport queries: date and plan status codes, health grade and
 * item type codes, eight category names whose index is the category number (0 to 5 meals, 6 and 7
 * sports), a static favorites map keyed by type and server id, calorie formulas, and the
 * conversion of quick-added foods into request parameters. setCollect writes the map and
 * getCollect reads it, so a stored toggle takes precedence over the collect flag parsed from the
 * server.
 */
package com.torravel.health.dietexercise.constant;

import com.google.gson.Gson;
import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.number.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodQueryConstant {

    /**日期之前*/
    public static final int BEFORE=0;
    /**今天*/
    public static final int TODAY=1;
    /**明天*/
    public static final int TOMORROW=2;


    /**计划失败*/
    public static final int PLAN_FAILURE=2;
    /**完成*/
    public static final int PLAN_FINISH=1;
    /**正在计划*/
    public static final int PLAN_ING=0;
    /**没有操作*/
    public static final int PLAN_NO_OPERATE=4;




    /** 食物健康指数 红色*/
    public static final int FOOD_GRADE_RED = 0;
    /** 食物健康指数 黄色*/
    public static final int FOOD_GRADE_YELLOW = 1;
    /** 食物健康指数 绿色*/
    public static final int FOOD_GRADE_GREEEN = 2;
    /**食物 类型*/
    public static final int FOOD_TYPE_FOOD = 0;
    /**菜式 类型*/
    public static final int FOOD_TYPE_DISH = 1;
    /**运动 类型*/
    public static final int FOOD_TYPE_SPORT = 2;
    /**库存 类型*/
    public static final int FOOD_TYPE_STORED = 3;





    /**运动，食物，各自的分类名称*/
    public static final String[] categoryNames = {"早餐", "上午茶", "午餐", "下午茶", "晚餐", "夜宵",
            "有氧运动", "无氧运动"};
    /**
     * Kept in the same order as categoryNames; transformFoodAddQuickFood uses the category index
     * into this array as the code value, so an index outside 0 to 7 throws.
     */
    public static final String[] categoryNamesEn = {"breakfast", "morning_tea", "lunch", "afternoon_tea", "dinner",
            "supper", "aerobic", "anaerobic"};
    public static final String[] categoryFoodsNames = {"早餐", "上午茶", "午餐","下午茶" ,"晚餐", "夜宵"};
    public static final String[] categorySportNames = {"有氧运动", "无氧运动"};

















    /**饮食运动收藏*/
    public static Map<String,Boolean> storedMap=new HashMap<>();

    /**键值，food_type + _  +serverId*/
    public static boolean getCollect(FoodModel foodModel){
      // The key joins foodType and serverId with an underscore, e.g. type 1 and id 25 give "1_25";
      // with no stored toggle the answer falls back to collectFlag == 1.
      String key=foodModel.foodType+"_"+foodModel.serverId;
        if (storedMap.get(key)==null){
            return foodModel.collectFlag==1;
        }
        return storedMap.get(key);
    }




    /**
     * Stores the toggle both on the model's collectFlag (1 or 0) and in storedMap, so a later
     * getCollect for any model with the same type and id sees the new state.
     */
    public static void setCollect(FoodModel foodModel,boolean collect){
            String key=foodModel.foodType+"_"+foodModel.serverId;
        if (collect){
          foodModel.collectFlag=1;
        }else {
            foodModel.collectFlag=0;
        }
        storedMap.put(key,collect);
    }



    /**运动消耗热量计算*/
    public static double  calcSportConsumeKcal(FoodModel foodModel,float times,int duration){
               // The float factor keeps the division from truncating; the product is divided by
               // 3600, e.g. perCalorie 300, times 1 and duration 1800 give 150.0, which
               // getPrecision keeps to one decimal.
               double consumeKcal= foodModel.perCalorie*times*duration/60/60;
        return NumberUtils.getPrecision(consumeKcal,1);


    }

 /**食物记录热量摄入计算*/
    public static int  calcFoodIntakeKcal(FoodModel foodModel,int intakeN){
               // With perIntake 0 there is no base amount to scale from, so 0 is returned before
               // the division; a zero perCalorie would give 0 anyway.
               if (foodModel.perCalorie==0||foodModel.perIntake==0) return 0;
               // Scales the calorie of one base amount to the amount taken, e.g. 200 per 100 with
               // intakeN 150 gives 300.
               double intakeKcal= foodModel.perCalorie*intakeN/foodModel.perIntake;
        return (int) NumberUtils.getOnePrecision(intakeKcal);
    }




    /**快速添加功能定义的一些属性*/
     public static final String KEY_FOOD_QUICK_ADD_NEW_FOOD_MATERIAL = "key_food_quick_add_new_food_material ";
        public static final String KEY_FOOD_QUICK_ADD_NEW_FOOD_NUTRITION = "key_food_quick_add_new_food_nutrition ";



    /** 把快速添加的食物用户转换成原生的数据块*/
    public static AjaxParams transformFoodAddQuickFood(List<FoodModel> quickFoodList, int category, long perDayId) {
        AjaxParams ajaxParams = new AjaxParams();
        // Null or empty input returns empty params, so neither a list nor food_sport_record_id is
        // set.
        if (quickFoodList == null || quickFoodList.size() == 0) return ajaxParams;
        List<Map<String, Object>> data = new ArrayList<>(quickFoodList.size());
        for (FoodModel foodModel : quickFoodList) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", foodModel.name);
            map.put("calorie", foodModel.recordCal);
            // Every quick item goes out with food_id 0 and the category's English name as code,
            // while food_type takes the item's own category field.
            map.put("food_id", 0);
            map.put("food_type", foodModel.category);
            map.put("code", categoryNamesEn[category]);
            map.put("image_url", foodModel.localImage);
            data.add(map);
        }

        /**分类大于5的是运动，否则是饮食*/
        if (category > 5) {
            ajaxParams.put("sport_params", new Gson().toJson(data));
        }else {
            ajaxParams.put("food_params", new Gson().toJson(data));
        }

        ajaxParams.put("food_sport_record_id", perDayId);

        return ajaxParams;


    }


    /**求出对应的颜色，需要图片提供*/
    public static int getFoodGradeResId(int grade){

        switch (grade) {
            case FOOD_GRADE_GREEEN:
                grade = R.drawable.food_grade_red;
                break;
            case FOOD_GRADE_RED:

                grade = R.drawable.food_grade_green;
                break;
            case FOOD_GRADE_YELLOW:
                grade = R.drawable.food_grade_yellow;
                break;
        }

        // A grade outside 0 to 2 matches no case and comes back as the same number, not a drawable
        // id.
        return grade;
    }



}
