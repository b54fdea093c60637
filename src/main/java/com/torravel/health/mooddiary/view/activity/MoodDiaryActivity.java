/*
 * Hosts the mood diary screen as two tabs, a time axis and a calendar, with an add button in the
 * title bar that opens AddMoodDiaryActivity. initData sets up the tabs and fragments first, then
 * binds and starts a DiaryListPresenterImpl. Every list the presenter renders is fanned out to
 * each tab fragment, so both tabs always show the same data. onDestroy calls the presenter's
 * destroy to unregister its broadcast receiver. The loading callbacks drive the title bar progress
 * indicator, and the retry and error callbacks do nothing.
 */
package com.torravel.health.mooddiary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.TabActivity;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.presentation.DiaryListPresenter;
import com.torravel.health.mooddiary.presentation.impl.DiaryListPresenterImpl;
import com.torravel.health.mooddiary.view.behaivor.IDiaryListView;
import com.torravel.health.mooddiary.view.fragment.DiaryCalendarFragment;
import com.torravel.health.mooddiary.view.fragment.DiaryTimeAxisFragment;

import java.util.List;

public class MoodDiaryActivity extends TabActivity implements IDiaryListView {
    /**
     * Created at field initialization but stays inert until initData binds the view.
     */
    DiaryListPresenter diaryListPresenter = new DiaryListPresenterImpl();

    public static Intent getCallIntent(Context context) {
        return new Intent(context, MoodDiaryActivity.class);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected void initData() {


        // The two tab labels map to fragment indices 0 and 1 below.
        getTitleBar().
                setRadios(new String[]{"时间轴", "日历"}).
                setOnTabChangeListener(this).
                setRightIvResId(R.drawable.diary_logo_add).
                setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(AddMoodDiaryActivity.getCallIntent(getCtx()));
                    }
                });

        // The order of this array fixes the tab index: 0 is the time axis and 1 is the calendar.
        initFragment(R.id.fragmentContainer, new BaseFragment[]{new DiaryTimeAxisFragment(), new DiaryCalendarFragment()});
        setFragment(0);

        // setView has to come first, because the presenter's initData uses the view for its
        // subscriber and for the broadcast registration Context.
        diaryListPresenter.setView(this);
        diaryListPresenter.initData();
    }

    @Override
    public void render(List<DiaryModel> models) {
        // Every tab fragment must implement IDiaryListView, otherwise this cast throws
        // ClassCastException.
        for (Fragment fragment : tabFragments) {
            ((IDiaryListView) fragment).render(models);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's local broadcast receiver.
        diaryListPresenter.destroy();
    }

    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected int getResId() {
        return R.layout.mood_diary_activity;
    }
}
