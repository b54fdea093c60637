/*
 * Presenter contract for adding, editing, deleting and sharing one diary entry, bound to an
 * IDiaryView. It also offers synchronous lookups of the last measured data and of the circles
 * stored on the device.
 */
package com.torravel.health.mooddiary.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.view.behaivor.IDiaryView;

import java.util.List;

public interface DiaryPresenter extends SetViewPresenter<IDiaryView> {
    /**
     * circleServerId is only meaningful when sharedToCircle is true.
     */
    void doAdd(DiaryModel diaryModel, boolean sharedToCircle, long circleServerId);

    void doDelete(DiaryModel diaryModel);

    /**
     * newImages carries image paths that belong on the edited entry.
     */
    void doEdit(DiaryModel diaryModel, List<String> newImages);

    MeasuredDataModel getLastMeasuredData(long diaryServerId);

    List<CircleModel> getMyLocalCircles();

    void shareToCircle(long circleServerId, DiaryModel diaryModel);
}
