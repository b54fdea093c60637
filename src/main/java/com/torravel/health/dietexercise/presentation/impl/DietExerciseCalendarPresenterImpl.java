/*
 * Builds the month grid for a diet and exercise calendar. initData records today and the month
 * start, then fetches that month's records, and initShowView lays them into day cells before
 * pushing the grid, the progress cell and a title to the view. The grid is a list with one null
 * per weekday before the 1st, then one model per day, so a cell's index is day - 1 + leading
 * blanks. setView must be called before initData, because the result callback writes to the view
 * field without a null check.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.dietexercise.bizcase.GetDietExerciseDataCase;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.presentation.DietExerciseCalendarPresenter;
import com.torravel.health.dietexercise.view.behavior.DietExerciseCalendarView;
import com.torravel.health.domain.other.date.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DietExerciseCalendarPresenterImpl implements DietExerciseCalendarPresenter{

    GetDietExerciseDataCase getDietExerciseDataCase=new GetDietExerciseDataCase();
    DietExerciseCalendarView dietExerciseCalendarView;
    /**
     * First day of the displayed month. initShowView reads it after the fetch returns, so it must
     * stay unchanged until then.
     */
    Date startMonthDate;
    Date today;

    @Override
    public void initData(Date startMonthDate) {
        today=DateUtils.getCurrentDate();
        this.startMonthDate=startMonthDate;

        getDietExerciseDataCase.getDietExerciseCalendarDataList(startMonthDate).subscribe(new DefaultSubscriber<List<DietExerciseCalendarDataModel>>(){
            @Override
            public void onNext(List<DietExerciseCalendarDataModel> dietExerciseCalendarDataModels) {
                initShowView(dietExerciseCalendarDataModels);
            }
        });
    }

    private void initShowView(List<DietExerciseCalendarDataModel> dietExerciseCalendarDataModels) {
        List<DietExerciseCalendarDataModel> dataList=new ArrayList<>(42);

        Calendar calendar=Calendar.getInstance(Locale.CHINA);
        calendar.setTime(startMonthDate);
        // Date.getDay counts Sunday as 0, so a month that starts on Wednesday gets three leading
        // nulls.
        int firstDayOfWeek=startMonthDate.getDay();

        for (int i = 0; i < firstDayOfWeek; i++) {
            dataList.add(null);
        }

        int maxDayOfMonth=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        final int[] resIds=new int[]{R.drawable.plan_calendar_happy,R.drawable.plan_calendar_cry};

        // server data only contains days with records, matched by day of month
        int serverIndex=0;
        for (int i = 0; i < maxDayOfMonth; i++) {
            DietExerciseCalendarDataModel curModel;
            // Walks the server list with its own cursor and advances it only on a match. The list
            // must therefore be ascending by day, with at most one entry per day; an entry whose
            // day is passed without a match is never placed.
            if(serverIndex<dietExerciseCalendarDataModels.size()){
                if(dietExerciseCalendarDataModels.get(serverIndex).date.getDate()==(i+1)){
                    curModel=dietExerciseCalendarDataModels.get(serverIndex);
                    curModel.day=i+1;
                    // The happy face is used when what is left is not negative. Base 1800, intake
                    // 2000 and burned 300 give 100, so happy; intake 2300 gives -200, so cry.
                    curModel.moodResId=(curModel.baseCalory-curModel.intakeCalory+curModel.consumeCalory)>=0?resIds[0]:resIds[1];
                    serverIndex++;
                } else {
                    // A day with no record gets an empty model carrying only its day number, so
                    // every day of the month has a cell.
                    curModel=new DietExerciseCalendarDataModel();
                    curModel.day=i+1;
                }
            } else {
                curModel=new DietExerciseCalendarDataModel();
                curModel.day=i+1;
            }

            // Only the month that contains today marks a cell as selected.
            if(DateUtils.isSameMonth(startMonthDate,today)&&today.getDate()==i+1){
                curModel.selected=true;
            }

            dataList.add(curModel);
        }

        dietExerciseCalendarView.showCalendar(firstDayOfWeek, dataList);

        // Day numbers are 1-based and the grid is shifted by the leading nulls; the 10th in a
        // month starting on Wednesday is at index 9 + 3 = 12.
        // Any other month shows the progress of its first day.
        int progressDay=DateUtils.isSameMonth(startMonthDate,today)?today.getDate():1;
        DietExerciseCalendarDataModel todayModel=dataList.get(progressDay-1+firstDayOfWeek);
        dietExerciseCalendarView.showProgress(todayModel);

        // The current month gets a fixed label; any other month is titled with its year and month.
        String titleTime=DateUtils.isSameMonth(startMonthDate,today)?"当月": DateUtils.dateToString(startMonthDate,"yyyy年MM月");
        dietExerciseCalendarView.showTimeString(titleTime);
    }

    @Override
    public void setView(DietExerciseCalendarView dietExerciseCalendarView) {
        this.dietExerciseCalendarView=dietExerciseCalendarView;
    }
}
