/*
 * Shows a list of measurement records and lets the user pick one, with two ways to finish. The
 * extras written by getCallIntent are read in initData, and the adapter holds both the list and
 * the current pick. When opened from the calendar, onClickSureBtn hands the pick to the presenter
 * together with a date; otherwise it returns the pick to the caller as a result and closes. When a
 * previous pick is passed in, it is preselected and the back action also runs onClickSureBtn.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.twentyoneplan.presentation.ChooseStartPlanDataPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.ChoosePresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.StartPlanChooseDataAdapter;
import com.torravel.health.twentyoneplan.view.behavior.IChooseDataView;

import java.util.ArrayList;
import java.util.List;

public class StartPlanChooseDataActivity extends BaseActivity implements IChooseDataView {

    @Bind(R.id.tipIv)
    ImageView tipIv;
    @Bind(R.id.dataRv)
    RecyclerView dataRv;
    @Bind(R.id.sureBtn)
    SolidBgBtnTextView sureBtn;
    private StartPlanChooseDataAdapter dataAdapter;

    ChooseStartPlanDataPresenter choosePresenter = new ChoosePresenterImpl();

    /**
     * Copies of the intent extras; dateString and todayOrTo are used only on the calendar path.
     */
    private List<MeasuredDataModel> modelList;
    private MeasuredDataModel choseModel;
    private boolean isFromCalendar;
    private String dateString;
    private int todayOrTo;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList. The chosen-record extra is
     * added only when non-null, so initData otherwise reads null for it.
     */
    public static Intent getCallIntent(Context context, List<MeasuredDataModel> measuredDataModelList, MeasuredDataModel measuredModel, boolean isFromCalendarActivity, String todayDate, int tomorrowOrToday) {
        Intent intent = new Intent(context, StartPlanChooseDataActivity.class);
        intent.putParcelableArrayListExtra("key_measure_data_list", (ArrayList<? extends Parcelable>) measuredDataModelList);
        intent.putExtra("Key_is_from_calendar_activity", isFromCalendarActivity);
        intent.putExtra("key_today_date", todayDate);
        intent.putExtra("key_tomorrow_or_today", tomorrowOrToday);
        if (measuredModel != null) {
            intent.putExtra("key_chose_measure_data", measuredModel);
        }
        return intent;
    }


    @Override
    protected void initData() {
        dataRv.setLayoutManager(new LinearLayoutManager(getCtx()));
        dataAdapter = new StartPlanChooseDataAdapter();
        dataRv.setAdapter(dataAdapter);
        getTitleBar().setCaptionText("选择数据");
        choosePresenter.setView(this);
        modelList = getIntent().getParcelableArrayListExtra("key_measure_data_list");
        choseModel = getIntent().getParcelableExtra("key_chose_measure_data");
        isFromCalendar = getIntent().getBooleanExtra("Key_is_from_calendar_activity", false);
        dateString = getIntent().getStringExtra("key_today_date");
        todayOrTo = getIntent().getIntExtra("key_tomorrow_or_today", 0);
        dataAdapter.setModelList(modelList);
        // With a preset pick, back acts like the confirm button, so leaving the screen returns the
        // current selection instead of discarding it.
        if (choseModel != null) {
            dataAdapter.setChoseModel(choseModel);
            dataAdapter.notifyDataSetChanged();
            getTitleBar().setCaptionText("选择数据").setBackClickAction(new Runnable() {
                @Override
                public void run() {
                    onClickSureBtn();
                }
            });
        }
    }

    @Override
    protected void initThemeColor() {
        // mutate gives this view its own drawable state, so changing the stroke does not alter
        // other views sharing the same background resource. This method uses dataAdapter, which
        // initData creates.
        GradientDrawable dataDrawable = (GradientDrawable) dataRv.getBackground().mutate();
        dataDrawable.setStroke(UIUtils.dpToPx(1), getThemeColor());
        dataRv.setBackground(dataDrawable);
        getTitleBar().initThemeColor(getThemeColor());
        dataAdapter.initThemeColor(getThemeColor(), getNegativeThemeColor());
        sureBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, 0);
    }

    @Override
    protected int getResId() {
        return R.layout.service_start_plan_select_data;
    }

    @OnClick(R.id.sureBtn)
    public void onClickSureBtn() {
        // When nothing is chosen, a toast is shown and the screen stays open.
        if (dataAdapter.getChoseMode() == null) {
            ToastMaker.show(this, "您还没有选择数据");
        } else {
            // Calendar path: the presenter gets the date and the today-or-tomorrow value before
            // saving the record's serverId to that date. The activity is not finished here.
            if (isFromCalendar) {
                choosePresenter.setDateAndTodayOrTomorrow(dateString, todayOrTo);
                choosePresenter.saveMeasureDataToPlan(dataAdapter.getChoseMode().serverId, dateString);
            } else {
                Intent intent = new Intent();
                intent.putExtra("key_back_chose_measure_data", dataAdapter.getChoseMode());
                // StartPlanActivity reads the selection only under this result code and this extra
                // key, so both sides must change together.
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
            }
        }
    }
}
