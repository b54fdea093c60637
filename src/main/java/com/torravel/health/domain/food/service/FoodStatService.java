/*
 * Declares remote calls that return daily food and exercise totals as raw JSON, for a range of
 * days or for a month, and a method that turns such JSON into DailyCalorie entries.
 */
package com.torravel.health.domain.food.service;

import com.google.gson.JsonObject;
import com.torravel.health.domain.food.DailyCalorie;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface FoodStatService {
    /**
     * 获取饮食运动每日的总运动量以及饮食量
     * @param month
     * @return
     */
    Observable<JsonObject> loadFoodStatRange(Date month, Integer beforeDays, Integer afterDay, Integer day,Integer month1, Integer year);
    /**
     * 获取饮食运动每日的总运动量以及饮食量
     * @param month
     * @return
     */
    Observable<JsonObject> loadFoodStat(Date month);

    List<DailyCalorie> parseFoods(JsonObject json);
}
