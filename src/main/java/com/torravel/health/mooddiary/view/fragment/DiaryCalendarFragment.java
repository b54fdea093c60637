/*
 * Shows one month of mood diaries as a calendar grid, with a panel listing the diaries of the
 * selected day, and opens a diary for editing when a list row is tapped. render receives the diary
 * list and records the month of its last (oldest) diary as the earliest month that can be paged
 * to, while initData sets the current month as the shown month and wires the listeners. Each of
 * the two calls showDiary only if the other has already run, because buildData needs both diarys
 * and startMonthDate. showDiary builds the grid cells with buildData and prepareDiaryData, passes
 * them to the calendar view and fills the panel from the cell at todayIndex. The previous and next
 * clicks move the shown month between startDate and today and run showDiary again.
 */
package com.torravel.health.mooddiary.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.chart.model.DateType;
import com.torravel.health.chart.utils.ChartUtils;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryCalendarData;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.view.activity.AddMoodDiaryActivity;
import com.torravel.health.mooddiary.view.adapter.DiaryCalendarListAdapter;
import com.torravel.health.mooddiary.view.behaivor.IDiaryListView;
import com.torravel.health.mooddiary.view.widget.CalendarFrameView;
import com.torravel.health.other.toast.ToastMaker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日记日历
 */
public class DiaryCalendarFragment extends BaseFragment implements CalendarFrameView.DiaryCalendarListener, AdapterView.OnItemClickListener, IDiaryListView{

    @Bind(R.id.calendar)
    CalendarFrameView calendarView;

    @Bind(R.id.cntTv)
    TextView cntTv;
    @Bind(R.id.dayTv)
    TextView dayTv;
    @Bind(R.id.weekTv)
    TextView weekTv;
    @Bind(R.id.diaryCalendarList)
    ListView diaryCalendarList;
    @Bind(R.id.nodataText)
    TextView nodataText;

    DiaryCalendarListAdapter bottomListAdapter;


    /**
     * Read once in initData; render also checks it as the sign that initData has already run.
     */
    private Date today;
    /**
     * 最早一篇日记所在的月份
     */
    private Date startDate;
    /**
     * First day of the shown month and the end date ChartUtils gives for it; buildData reads the
     * weekday of both to size the padding cells.
     */
    private Date startMonthDate, endMonthDate;
    /**
     * 日记日历数据
     */
    private List<DiaryCalendarData> oneMonthDiarys;
    /**
     * Grid position of today's cell when the shown month is the current one, otherwise 0; it picks
     * the cell that the bottom panel first shows.
     */
    private int todayIndex;
    /**
     * Diaries passed to render, expected newest first; null until render runs.
     */
    private List<DiaryModel> diarys;
    /**
     * Diaries of the day now shown in the bottom panel; onItemClick indexes into this list by row.
     */
    private List<DiaryModel> oneDayDiarys;
    @Bind(R.id.bottomShow)
    View bottomShow;


    @Override
    protected int getResId() {
        return R.layout.diary_calendar_fragment;
    }

    @Override
    protected void initData() {
        today = DateUtils.getCurrentDate();
        startMonthDate = DateUtils.getMonthFromDay(today);
        endMonthDate = ChartUtils.getEndDate(startMonthDate, DateType.MONTH);

        bottomListAdapter = new DiaryCalendarListAdapter(getActivity());
        diaryCalendarList.setAdapter(bottomListAdapter);
        diaryCalendarList.setOnItemClickListener(this);

        calendarView.setListener(this);

        if (diarys != null) {
            showDiary();
        }
    }

    @Override
    protected void initThemeColor() {
        // themeColor comes from BaseFragment; the calendar, the list rows and the week and count
        // labels all take it.
        calendarView.initThemeColor(themeColor);
        bottomListAdapter.initThemeColor(themeColor);

        weekTv.setTextColor(themeColor);
        cntTv.setTextColor(themeColor);
    }

    /**
     * 构建每天的数据
     */
    private void buildData() {
        // Builds a Sunday-first grid: blank cells before day 1, one cell per day of the month,
        // then blank cells to the end of the last week.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        calendar.setTime(startMonthDate);
        int dayOfMonth, dayCntOfMonth, dayText;

        //该月日记日历
        oneMonthDiarys = new ArrayList<>(42);

        //月初是星期几
        dayOfMonth = calendar.get(Calendar.DAY_OF_WEEK);
        //前面没有数据填上,从周日开始算,周日是前面填上的0个日期
        int monthStartEmptySize = dayOfMonth - 1;

        boolean isCurrentMonth = DateUtils.isSameMonth(startMonthDate, today);
        int today_date = today.getDate();

        //填充开始操作,一定是从周日开始
        for (int i = 0; i < monthStartEmptySize; i++) {
            DiaryCalendarData data = new DiaryCalendarData();
            data.inMonth = false;
            oneMonthDiarys.add(data);
        }

        // Gives 28 to 31 according to the month and leap year.
        dayCntOfMonth = calendar.getActualMaximum(Calendar.DATE);

        List<DiaryCalendarData> monthDiarys = new ArrayList<>(dayCntOfMonth);
        for (int i = 1; i <= dayCntOfMonth; i++) {
            DiaryCalendarData diaryCalendarData = new DiaryCalendarData();
            monthDiarys.add(diaryCalendarData);

            dayText = i;
            diaryCalendarData.dayText = "" + dayText;

            if (isCurrentMonth && dayText == today_date) {
                // Example: with 3 blank cells in front, the 10th lands at index 10 + 3 - 1 = 12.
                todayIndex = dayText + monthStartEmptySize - 1;
                diaryCalendarData.selected = true;
            }
        }

        //将相应的天数据放入进去
        prepareDiaryData(monthDiarys);

        // The day cells are filled before they join the grid, so prepareDiaryData can index them
        // directly by day offset from startMonthDate.
        oneMonthDiarys.addAll(monthDiarys);

        //尾巴也填上,尾巴是需要补齐7的倍数,前面是已知,现在算结尾
        calendar.setTime(endMonthDate);
        // Saturday is 7, so a month whose end date falls on a Thursday (5) gets 2 blank cells, and
        // one ending on a Saturday gets none.
        int monthEndEmptySize = 7 - calendar.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < monthEndEmptySize; i++) {
            DiaryCalendarData data = new DiaryCalendarData();
            data.inMonth = false;
            oneMonthDiarys.add(data);
        }

    }


    @Override
    public void onPrevClick() {
        // Refuses any month before the one holding the oldest diary; while startDate is still
        // null, before render, every earlier month is refused.
        Date prevMonthDate = DateUtils.getDifferMonth(startMonthDate, -1);
        if (startDate == null || prevMonthDate.getTime() < startDate.getTime()) {
            ToastMaker.show(getActivity(), "前面月份已经没有数据了");
            return;
        }
        startMonthDate = prevMonthDate;
        endMonthDate = ChartUtils.getEndDate(startMonthDate, DateType.MONTH);
        showDiary();
    }

    @Override
    public void onNextClick() {
        Date nextMonthDate = DateUtils.getDifferMonth(startMonthDate, 1);
        // The first day of the next month must not be later than today, so the current month is
        // the last one reachable.
        if (nextMonthDate.getTime() > today.getTime()) {
            ToastMaker.show(getActivity(), "当前月已经是最新一个月了");
            return;
        }
        startMonthDate = nextMonthDate;
        endMonthDate = ChartUtils.getEndDate(startMonthDate, DateType.MONTH);
        showDiary();
    }

    void showDiary() {
        // Resetting to 0 makes a past month open on index 0, which is a blank cell unless the
        // month starts on a Sunday; the panel then shows the no-data text. buildData needs diarys
        // to be set, since prepareDiaryData iterates over it.
        todayIndex = 0;
        buildData();
        calendarView.init(oneMonthDiarys, startMonthDate, todayIndex);
        initBottomView(oneMonthDiarys.get(todayIndex));
    }

    @Override
    public void onDateClick(DiaryCalendarData clickCalendarData) {
        initBottomView(clickCalendarData);
    }

    public void initBottomView(DiaryCalendarData clickCalendarData) {
        // A null cell and a cell with no diaries, whether a blank padding cell or a day without
        // entries, both lead to the no-data text.
        oneDayDiarys = clickCalendarData == null ? null : clickCalendarData.datas;

        if (oneDayDiarys == null) {
            bottomShow.setVisibility(View.GONE);
            nodataText.setVisibility(View.VISIBLE);
        } else {
            bottomShow.setVisibility(View.VISIBLE);
            nodataText.setVisibility(View.GONE);

            // All diaries in one cell share the same day, so the first one supplies the date for
            // the header.
            Date showDate = oneDayDiarys.get(0).date;
            dayTv.setText("" + showDate.getDate());

            weekTv.setText(DateUtils.getWeekString(showDate));
            cntTv.setText(oneDayDiarys.size() + "篇日记");

            bottomListAdapter.setData(oneDayDiarys);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into oneDayDiarys, the list last given to the adapter.
        DiaryModel diaryModel = oneDayDiarys.get(position);
        startActivity(AddMoodDiaryActivity.getCallIntent(getActivity(), diaryModel));
    }

    void prepareDiaryData(List<DiaryCalendarData> monthDiarys) {
        for (DiaryModel diaryModel : diarys) {
            Date dayOfDiary = DateUtils.stringToDate(DateUtils.dateToString(diaryModel.date));//将时间部分清空
            // Day offset from the month's first day: a diary on the 5th gives 4 and goes into cell
            // 4. Diaries from later months give an offset past the last cell and are skipped. The
            // first diary before the month ends the loop, which relies on newest-first order.
            int distance = DateUtils.getDaysDiff(startMonthDate, dayOfDiary);
            if (distance < monthDiarys.size()) {
                if (distance >= 0) {
                    DiaryCalendarData diaryCalendarData = monthDiarys.get(distance);
                    if (diaryCalendarData.datas == null) {
                        diaryCalendarData.datas = new ArrayList<>();
                    }
                    diaryCalendarData.datas.add(diaryModel);

                } else {
                    //diaryModel的时间,是按照时间顺序从大到小排的,就是由新到旧,所以如果小于0了则不用再循环了
                    break;
                }
            }
        }

    }


    /**
     * The loading, error and retry callbacks of IDiaryListView do nothing in this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void render(List<DiaryModel> diarys) {
        // showDiary reads this list through prepareDiaryData, so it must be set before any month
        // is shown.
        this.diarys = diarys;
        if (this.diarys.size() > 0) {
            List<DiaryModel> roots = this.diarys;
            // The last element is the oldest diary, so its month becomes the lower limit for
            // onPrevClick.
            DiaryModel lastModel = roots.get(roots.size() - 1);
            startDate = DateUtils.getMonthFromDay(lastModel.date);
        } else {
            // With no diaries, the lower limit is the shown month, so paging back is refused. If
            // initData has not run yet, startMonthDate and therefore startDate are still null.
            startDate = startMonthDate;
        }

        // today is set in initData, so before that point showDiary is left for initData to call.
        if (today != null) {
            showDiary();
        }
    }
}
