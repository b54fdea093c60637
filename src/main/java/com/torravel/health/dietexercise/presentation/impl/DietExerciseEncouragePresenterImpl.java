/*
 * Turns one day's calorie difference into an encouragement screen. The sign and size of the
 * difference pick one of three messages, and the current weight is projected ten weeks ahead at
 * 7000 kcal per kg before all four text parts go to the view. setView must come first, because
 * initData writes to the view without a null check.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.dietexercise.presentation.DietExerciseEncouragePresenter;
import com.torravel.health.dietexercise.view.behavior.DietExerciseEncourageView;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;

public class DietExerciseEncouragePresenterImpl implements DietExerciseEncouragePresenter{

    DietExerciseEncourageView dietExerciseEncourageView;

    @Override
    public void initData(int difference,float weightNumber) {
        String bottomStr="您的预计体重是根据您今天的"+"千卡"+"数值预估，实际结果可能有变化。\n\n预计体重＝当前体重＋(摄入卡路里－消耗卡路里-基础卡路里)／7000＊10＊7";

        String topStr;

        // Grams of fat, rounded to two places. For example, -300 gives -42.86, and the message
        // shows its absolute value.
        float bodyFatNumber= NumberUtils.getPrecision(getBodyFatNumber(difference),2);
        int absDifference=Math.abs(difference);
        float centerWeight;

        // A difference below -100 is counted as eating too much and projects a gain, -100 through
        // 100 keeps the weight, and above 100 projects a loss. For example, 60 kg with -300
        // projects 63 kg.
        if(difference<-100){
            topStr="您多摄入的"+absDifference+"千卡可能会给您多增加"+Math.abs(bodyFatNumber)+"g脂肪，如果您每天保持的话";
            centerWeight=getFutureWeightAfterGain(weightNumber,difference);
        } else if(difference<=100&&difference>=-100){
            topStr= "如果每天都能像今天，您将继续保持您目前的体重不变。";
            centerWeight=NumberUtils.getPrecision(weightNumber,2);
        } else {
            topStr="您少摄入的"+absDifference+"千卡可能会给您减少"+Math.abs(bodyFatNumber)+"g脂肪，如果您每天保持的话";
            centerWeight=getFutureWeightAfterLoss(weightNumber,difference);
        }

        SpHelper spHelper=SpHelper.getInstance();
        // The projected weight is formatted by the shared preferences helper, not here.
        String centerStrBottom=spHelper.formatWeightString(centerWeight);

        dietExerciseEncourageView.showTopString(topStr);
        dietExerciseEncourageView.showCenterString("10周以后您的体重将会是：");
        dietExerciseEncourageView.showCenterTextView(centerStrBottom);
        dietExerciseEncourageView.showBottomString(bottomStr);
    }

    private float getBodyFatNumber(int difference) {
        // Float division keeps the fraction, so 300 gives 42.86, not 42.
        return difference/7f;
    }

    // weight change over 70 days, 7000 kcal per kg
    private float getFutureWeightAfterGain(float weightNumber,int difference){
        float currentWeight=weightNumber;
        float kgPerDailyKcal=((float)70)/7000;
        // Math.abs drops the sign, so the caller's branch alone decides whether the change is
        // added or removed. 70 / 7000 is 0.01 kg per daily kcal, so 250 kcal gives 2.5 kg.
        float weightChange=Math.abs(difference*kgPerDailyKcal);
        return NumberUtils.getPrecision(currentWeight+weightChange,2);
    }

    /**
     * Same rate as getFutureWeightAfterGain, but subtracts: 300 kcal a day under the allowance removes 3
     * kg.
     */
    private float getFutureWeightAfterLoss(float weightNumber,int difference){
        float currentWeight=weightNumber;
        float kgPerDailyKcal=((float)70)/7000;
        float weightChange=Math.abs(difference*kgPerDailyKcal);
        return NumberUtils.getPrecision(currentWeight-weightChange,2);
    }

    @Override
    public void setView(DietExerciseEncourageView dietExerciseEncourageView) {
        this.dietExerciseEncourageView=dietExerciseEncourageView;
    }
}
