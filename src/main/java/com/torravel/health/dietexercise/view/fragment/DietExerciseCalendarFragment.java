/*
 * Shows a month calendar of diet and exercise records and the calorie summary for one chosen day.
 * initData computes today and startMonthDate, sets up a seven-column grid, attaches this view to
 * the presenter and asks it for the month. The presenter answers through showTimeString,
 * showCalendar and showProgress. The previous and next buttons move the shown month by one and
 * request it again, but next is refused while the current month is shown. Tapping a day marks it
 * selected and shows its calories, and the detail button hands the chosen date to the host
 * activity.
 */
package com.torravel.health.dietexercise.view.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.presentation.DietExerciseCalendarPresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExerciseCalendarPresenterImpl;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.dietexercise.view.adapter.DietExerciseCalendarAdapter;
import com.torravel.health.dietexercise.view.behavior.DietExerciseCalendarView;
import com.torravel.health.dietexercise.widget.FoodCaloryShow;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.other.widget.titlebar.TitleBar;

import java.util.Date;
import java.util.List;

public class DietExerciseCalendarFragment extends BaseFragment implements DietExerciseCalendarView {
    @Bind(R.id.prevBtn)
    ImageView prevBtn;
    @Bind(R.id.monthTitle)
    TextView monthTitle;
    @Bind(R.id.nextBtn)
    ImageView nextBtn;
    @Bind(R.id.sundayTv)
    TextView sundayTv;
    @Bind(R.id.saturdayTv)
    TextView statusDayTv;
    @Bind(R.id.calendarGridView)
    RecyclerView calendarGridView;
    @Bind(R.id.caloryShow)
    FoodCaloryShow caloryShow;
    @Bind(R.id.checkDetailBtn)
    SolidBgBtnTextView checkDetailBtn;
    @Bind(R.id.nodataText)
    TextView nodataText;

    /**
     * The presenter is created with the fragment, but it can only call back after setView in
     * initData.
     */
    DietExerciseCalendarPresenter presenter = new DietExerciseCalendarPresenterImpl();

    /**
     * startMonthDate is the month on screen. It changes only by one month at a time in the
     * previous and next handlers.
     */
    private Date startMonthDate;
    private Date today;

    /**
     * chooseModel is the day last tapped or pushed by showProgress. It stays null until then, and
     * onCheckDetailClicked depends on it.
     */
    private DietExerciseCalendarDataModel chooseModel;

    @Override
    protected void initData() {
        today = DateUtils.getCurrentDate();
        startMonthDate = DateUtils.getMonthFromDay(today);

        // The seven columns give one column per weekday.
        calendarGridView.setLayoutManager(new ExtendGridLayoutManager(getCtx(), 7));
        calendarGridView.addItemDecoration(new LinearDivider.Builder().setOrientation(LinearLayoutManager.VERTICAL).build());
        // setView must run before initData so that the presenter's callbacks have a view to
        // update.
        presenter.setView(this);
        presenter.initData(startMonthDate);
    }

    @Override
    protected void initThemeColor() {
        prevBtn.setBackgroundColor(themeColor);
        monthTitle.setTextColor(themeColor);
        nextBtn.setBackgroundColor(themeColor);
        sundayTv.setTextColor(themeColor);
        statusDayTv.setTextColor(themeColor);
        nodataText.setTextColor(themeColor);

        // The button starts in button_red with 8 dp converted to pixels as the third argument.
        // setProgress later repaints it with 0 for that argument.
        checkDetailBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(8f));
    }

    @OnClick(R.id.prevBtn)
    public void onPrevClick() {
        // There is no lower bound, so the user can step back any number of months.
        startMonthDate = DateUtils.getDifferMonth(startMonthDate, -1);
        presenter.initData(startMonthDate);
    }

    @OnClick(R.id.nextBtn)
    public void onNextClick() {
        // Forward navigation stops at today's month. For example, if today is in May and May is
        // shown, the tap only shows a toast and startMonthDate stays the same.
        if (DateUtils.isSameMonth(startMonthDate, today)) {
            ToastMaker.show(getCtx(), "已经是当月了，下个月没有数据");
            return;
        }
        startMonthDate = DateUtils.getDifferMonth(startMonthDate, 1);
        presenter.initData(startMonthDate);
    }

    //查看详情
    @OnClick(R.id.checkDetailBtn)
    public void onCheckDetailClicked() {
        // A chosen day with a non-null date is required. Otherwise a "no data" toast is shown
        // instead of switching tabs.
        if (chooseModel != null && chooseModel.date != null) {
            ((DietExerciseTabActivity)getActivity()).resetFragment(0,chooseModel.date);
        } else {
            ToastMaker.show(getCtx(), "暂无数据，不能查看详情");
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // The title bar belongs to the hosting activity, not to this fragment.
        return getBaseActivity().getTitleBar();
    }

    @Override
    public void showTimeString(String timeString) {
        monthTitle.setText(timeString);
    }

    @Override
    public void showCalendar(final int perCnt, final List<DietExerciseCalendarDataModel> modelList) {
        // A new adapter is built for each month, so the previous month's adapter and its listener
        // are dropped.
        final DietExerciseCalendarAdapter adapter = new DietExerciseCalendarAdapter();
        adapter.initThemeColor(themeColor);
        adapter.setModels(modelList);

        adapter.setOnItemClickListener(new OnItemClickListener<DietExerciseCalendarDataModel>() {
            @Override
            public void onItemClick(int position, DietExerciseCalendarDataModel data) {
                // Entries below perCnt are never touched. From perCnt on, each non-null entry's
                // selected flag becomes true only at the tapped position. For example, with perCnt
                // 3 and a tap at 5, entries 3, 4, 6 and onward are cleared and entry 5 is set.
                for (int i = perCnt; i < modelList.size(); i++) {
                    if (modelList.get(i) != null)
                        modelList.get(i).selected = position == i;
                }
                // modelList is the same list the adapter holds, so notifyDataSetChanged redraws
                // every cell with the new flags.
                chooseModel = data;
                setProgress(data);
                adapter.notifyDataSetChanged();
            }
        });

        calendarGridView.setAdapter(adapter);
    }

    private void setProgress(DietExerciseCalendarDataModel data) {
        // Null data leaves the previous summary and button colour on screen.
        if (data == null) return;
        // A non-zero moodResId decides whether the calorie figures are shown. A zero value shows
        // nodataText and greys the button. The button stays clickable, because
        // onCheckDetailClicked checks only the date.
        if (data.moodResId != 0) {
            caloryShow.initData(data.baseCalory, data.intakeCalory, data.consumeCalory);
            caloryShow.setVisibility(View.VISIBLE);
            nodataText.setVisibility(View.GONE);
            checkDetailBtn.setSolidColorTextColor(getResources().getColor(R.color.btn_red), Color.WHITE, 0);
        } else {
            caloryShow.setVisibility(View.GONE);
            nodataText.setVisibility(View.VISIBLE);
            checkDetailBtn.setSolidColorTextColor(getResources().getColor(R.color.color_gray_666666), Color.WHITE, 0);
        }
    }

    @Override
    public void showProgress(DietExerciseCalendarDataModel data) {
        // A selection pushed by the presenter updates chooseModel and the summary the same way a
        // tap does, but it does not change any selected flags.
        chooseModel = data;
        setProgress(data);
    }

    @Override
    protected int getResId() {
        return R.layout.diet_exercise_calendar_fragment;
    }

    @Override
    public void showNextBottomBtn(boolean visible) {
    }
}
