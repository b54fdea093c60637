/*
 * Declares what an edit screen can do with one mood diary. It can delete, update with image paths,
 * add, or change its time, and it can read the last measurement and the air health circles for
 * display.
 */
package com.torravel.health.mooddiary.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.mooddiary.model.MoodDiary;
import com.torravel.health.mooddiary.view.contract.DiaryItemView;

import java.util.List;

public interface DiaryEditPresenter extends Presenter<DiaryItemView> {
    void deleteDiary(MoodDiary diary);
    void updateDiary(MoodDiary diary,List<String> imagePaths);
    /**
     * If the boolean is true, the saved diary's time is then changed to the given time instead of
     * the view closing.
     */
    void addDiary(MoodDiary diary, boolean isUpdate, long time);
    MeasuredDataModel getMeasuredData(long time);
    List<CircleModel> getAirHealthItems();
    void updateDiaryTime(long time, MoodDiary diary);

}
