/*
 * Presenter contract over a MeasureRecordView; callers hand it a measured record, a baby id, the
 * user and a baby record to display.
 */
package com.torravel.health.measure.presenter;

import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.view.contract.MeasureRecordView;
import com.torravel.health.user.model.User;

public interface WeightView extends Presenter<MeasureRecordView> {
    void showMeasureRecord(MeasuredDataModel note);

    void showBabyId(long babyId);

    void showUser(User user);

    void showBabyRecord(MeasuredDataModel record);
}
