/*
 * Adds per-baby clothing weights to the shared measurement presenter: saved together, read back
 * per piece or through getClothWeight.
 */
package com.torravel.health.measure.presentation;

/**
 * 宝宝测量: 另外保存宝宝衣物 (上衣, 裤子, 鞋) 的重量, 测量时扣除
 */
public interface MeasureBabyPresenter extends MeasurePresenter {
    void saveClothWeight(long babyId, float jacketWeight, float trouserWeight, float shoesWeight);

    float getJacketWeight(long babyId);

    float getTrouserWeight(long babyId);

    float getShoesWeight(long babyId);

    float getClothWeight(long babyId);
}
