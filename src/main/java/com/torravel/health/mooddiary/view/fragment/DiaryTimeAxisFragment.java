/*
 * Shows all mood diaries as a vertical timeline grouped by day, with a year label that follows the
 * scroll position. render stores the list and calls showDiary, which either shows the no-data text
 * or groups the diaries one list per day with buildData. It then installs a new
 * DiaryTimeAxisAdapter as both the adapter and the scroll listener of the list view. The adapter
 * calls back onYearChanged to update the year label and onDiaryClick to open a diary for editing.
 */
package com.torravel.health.mooddiary.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.view.activity.AddMoodDiaryActivity;
import com.torravel.health.mooddiary.view.adapter.DiaryTimeAxisAdapter;
import com.torravel.health.mooddiary.view.behaivor.IDiaryListView;
import com.torravel.health.mooddiary.view.widget.TimeAxisLineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间轴布局
 */
public class DiaryTimeAxisFragment extends BaseFragment implements IDiaryListView, DiaryTimeAxisAdapter.DiaryTimeAxisScrollListener{

    @Bind(R.id.year)
    TextView yearTv;
    @Bind(R.id.diaryTimeAxis)
    ListView diaryTimeAxis;
    @Bind(R.id.nodataText)
    TextView noDataTv;
    @Bind(R.id.timeAxisLine)
    TimeAxisLineView timeAxisLine;
    List<DiaryModel> diarys;

    DiaryTimeAxisAdapter diaryTimeAxisAdapter;

    @Override
    protected int getResId() {
        return R.layout.diary_time_axis_fragment;
    }

    @Override
    protected void initData() {

        // Shows the current year until the adapter reports a different one.
        yearTv.setText(DateUtils.dateToString(new Date(), "yyyy年"));

    }

    @Override
    protected void initThemeColor() {
        yearTv.setTextColor(themeColor);
        timeAxisLine.initThemeColor(themeColor);
    }

    @Override
    public void render(List<DiaryModel> diarys) {
        // showDiary touches the bound views and reads the size of diarys, so render needs the
        // views bound and a non-null list.
        this.diarys = diarys;
        showDiary();
    }

    public void showDiary() {
        if (diarys.size() > 0) {
            noDataTv.setVisibility(View.GONE);
            diaryTimeAxis.setVisibility(View.VISIBLE);

            List<List<DiaryModel>> oneDayDiarys = buildData(diarys);
            if (oneDayDiarys != null) {
                // Each render builds a fresh adapter, which replaces the previous one along with
                // its scroll listener.
                diaryTimeAxisAdapter = new DiaryTimeAxisAdapter(oneDayDiarys, this, getActivity(), themeColor);
                diaryTimeAxis.setAdapter(diaryTimeAxisAdapter);
                diaryTimeAxis.setOnScrollListener(diaryTimeAxisAdapter);
            }

        } else {
            noDataTv.setVisibility(View.VISIBLE);
            diaryTimeAxis.setVisibility(View.GONE);
        }
    }

    /**
     * Groups consecutive diaries that fall on the same day, so diaries of one day must be
     * adjacent, as in a date-sorted list. Example: dates 3rd, 3rd, 1st give [[3rd, 3rd], [1st]].
     * Returns null for null or empty input.
     */
    public List<List<DiaryModel>> buildData(List<DiaryModel> diaryData) {
        List<List<DiaryModel>> oneDayDiarys = null;
        if (diaryData != null && diaryData.size() != 0) {
            //先构造集合
            DiaryModel lastDiaryModel = diaryData.get(diaryData.size() - 1);
            DiaryModel firstDiaryModel = diaryData.get(0);
            // The day span only sets the initial capacity; a span of 0 or less uses 10.
            int daysDiff = DateUtils.getDaysDiff(lastDiaryModel.date, firstDiaryModel.date);
            oneDayDiarys = new ArrayList<>(daysDiff <= 0 ? 10 : daysDiff);

            List<DiaryModel> currentOneDayDiarys = null;
            Date currentDay = null;

            //按天数给日记数据归类
            for (DiaryModel diaryModel : diaryData) {
                // A new group starts at the first diary and at every change of day; the group just
                // finished is stored before the new one begins.
                if (currentDay == null || !DateUtils.isSameDay(currentDay, diaryModel.date)) {
                    if (currentOneDayDiarys != null) {
                        oneDayDiarys.add(currentOneDayDiarys);
                    }

                    currentOneDayDiarys = new ArrayList<>();
                    currentDay = diaryModel.date;
                }

                currentOneDayDiarys.add(diaryModel);
            }

            //最后一组加进去
            oneDayDiarys.add(currentOneDayDiarys);

        }

        return oneDayDiarys;
    }

    /**
     * 年份改变了
     *
     * @param year
     */
    @Override
    public void onYearChanged(String year) {
        yearTv.setText(year);
    }

    @Override
    public void onDiaryClick(DiaryModel diaryModel) {
        startActivity(AddMoodDiaryActivity.getCallIntent(getActivity(), diaryModel));
    }

    /**
     * The loading, error and retry callbacks of IDiaryListView are left empty here.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRetry() {

    }
}
