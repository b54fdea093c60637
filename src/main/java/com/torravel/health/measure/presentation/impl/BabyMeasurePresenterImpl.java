/*
 * Presenter for baby measuring that stores and reads per-baby clothing weights in persistent
 * shared preferences. On resume it loads extra measurement data so that a diary entry can be
 * shown. It extends AbstractMeasurePresenter, whose view field receives the diary, and it supplies
 * the current user as the measured user.
 */
package com.torravel.health.measure.presentation.impl;

import android.content.SharedPreferences;

import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.GetMeasureDataCase;
import com.torravel.health.measure.model.MeasureMainDataModel;
import com.torravel.health.measure.presentation.MeasureBabyPresenter;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;

import org.jetbrains.annotations.NotNull;

public class BabyMeasurePresenterImpl extends AbstractMeasurePresenter implements MeasureBabyPresenter {

    GetMeasureDataCase getMeasureDataCase = GetMeasureDataCase.INSTANCE;
    SpHelper spHelper = SpHelper.getInstance();

    @Override
    public void getOtherData() {
        getMeasureDataCase.getMeasureOtherDataModel().subscribe(new DefaultSubscriber<MeasureMainDataModel>() {
            @Override
            public void onNext(MeasureMainDataModel measureMainDataModel) {
                showOtherData(measureMainDataModel);
            }
        });
    }

    @Override
    public void saveClothWeight(long babyId, float jacketWeight, float trouserWeight, float shoesWeight) {
        // Each key ends with the baby id, so every baby keeps its own three values; apply() writes
        // all three in one batch without blocking the caller.
        SharedPreferences.Editor editor = spHelper.getPersistentEditor();
        editor.putFloat("sp_key_baby_jacket_weight_" + babyId, jacketWeight);
        editor.putFloat("sp_key_baby_trouser_weight_" + babyId, trouserWeight);
        editor.putFloat("sp_key_baby_shoes_weight_" + babyId, shoesWeight);
        editor.apply();
    }

    @Override
    public float getJacketWeight(long babyId) {
        // Returns the default 0 when nothing was saved for this baby id; the trouser and shoe
        // getters below work the same way.
        return spHelper.getFloat("sp_key_baby_jacket_weight_" + babyId, 0, true);
    }

    @Override
    public float getTrouserWeight(long babyId) {
        return spHelper.getFloat("sp_key_baby_trouser_weight_" + babyId, 0, true);
    }

    @Override
    public float getShoesWeight(long babyId) {
        return spHelper.getFloat("sp_key_baby_shoes_weight_" + babyId, 0, true);
    }

    @Override
    public float getClothWeight(long babyId) {
        // Sum of the three stored parts, for example 0.5 + 0.25 + 0.25 gives 1.0; a baby with
        // nothing saved yields 0.
        return getJacketWeight(babyId) + getTrouserWeight(babyId) + getShoesWeight(babyId);
    }

    void showOtherData(MeasureMainDataModel mainDataModel) {
        // Only a diary that is present is shown; a model without one leaves the view untouched.
        if (mainDataModel.measureDiaryModel != null) {
            view.showDiary(mainDataModel.measureDiaryModel);
        }
    }

    @Override
    public void resume() {
        CurUser.INSTANCE.getCurUser();
        // Each resume requests the other data again.
        getOtherData();
    }

    /**
     * Measurements on this screen are credited to the current user held by CurUser.
     */
    @Override
    protected
    @NotNull
    UserModel getMeasureUser() {
        return CurUser.INSTANCE.getCurUser();
    }
}
