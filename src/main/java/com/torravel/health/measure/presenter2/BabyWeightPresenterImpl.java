/*
 * Loads a measure summary and passes its note to the inherited view, and stores jacket, trouser
 * and shoes weights for each baby in preferences. onResume starts the load, and the summary's note
 * reaches view.showMeasureRecord only when it is present. Each weight is keyed by a fixed prefix
 * plus the baby id, so the save method and the three getters must keep identical prefixes.
 */
package com.torravel.health.measure.presenter2;

import android.content.SharedPreferences;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.MeasureSummary;
import com.torravel.health.measure.service.MeasureRecordManager;
import com.torravel.health.user.model.User;
import com.torravel.health.user.model.UserManager;

public class BabyWeightPresenterImpl extends BaseMeasureReceiver {
    MeasureRecordManager measureModel = MeasureRecordManager.instance;
    PrefsManager weightStore = PrefsManager.getInstanceOrNull();

    public void loadBabyWeights() {
        measureModel.loadOtherData().subscribe(new SimpleSubscriber<MeasureSummary>() {
            @Override
            public void onNext(MeasureSummary summary) {
                showWeightRecord(summary);
            }
        });

    }

    /**
     * Writes all three values through one editor so they are committed together; apply() does this
     * asynchronously. For example, id 42 gives the key sp_key_baby_jacket_weight_42.
     */
    public void saveBabyWeights(long id, float j, float t, float s) {
        SharedPreferences.Editor editor = weightStore.editPersistent();
        editor.putFloat("sp_key_baby_jacket_weight_" + id, j)
                .putFloat("sp_key_baby_trouser_weight_" + id, t)
                .putFloat("sp_key_baby_shoes_weight_" + id, s)
                .apply();
    }

    /**
     * Returns 0 when nothing has been saved for this id.
     */
    public float getJacketWeight(long id) {
        return weightStore.getPrefFloat("sp_key_baby_jacket_weight_" + id,
                0, true);
    }

    public float getTrouserWeight(long id) {
        return weightStore.getPrefFloat("sp_key_baby_trouser_weight_" + id,
                0, true);
    }

    public float getShoesWeight(long id) {
        return weightStore.getPrefFloat("sp_key_baby_shoes_weight_" + id,
                0, true);
    }

    void showWeightRecord(MeasureSummary summary) {
        if (summary.note != null) {
            view.showMeasureRecord(summary.note);
        }
    }

    @Override
    public void onResume() {
        UserManager.INSTANCE.getCurrentUser();
        this.loadBabyWeights();
    }

    @Override
    protected User getUser() {
        return UserManager.INSTANCE.getCurrentUser();
    }
}
