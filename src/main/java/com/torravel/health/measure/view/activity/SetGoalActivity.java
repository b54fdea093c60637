/*
 * Screen where the user sets a target weight and a target date. initData connects the presenter to
 * this view and asks it for data. The presenter answers through the two render callbacks, which
 * store the user and current weight and fill in the option views, labels and goal chart. A tap on
 * the weight or date option opens a picker; the choice updates the labels at once and is passed to
 * the presenter. Weights are shown as stored when the unit is kilograms and doubled otherwise.
 */
package com.torravel.health.measure.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.presentation.SetGoalPresenter;
import com.torravel.health.measure.presentation.impl.SetGoalPresenterImpl;
import com.torravel.health.measure.view.behavior.ISetGoalView;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.datapicker.DatePickerDialog;
import com.torravel.health.other.widget.datapicker.WeightPickerDialog;
import com.torravel.health.other.widget.goalview.GoalView;
import com.torravel.health.other.widget.setgoalview.SetGoalOptionsView;
import com.torravel.health.user.model.UserModel;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置目标
 */
public class SetGoalActivity extends BaseActivity implements ISetGoalView {

    /**
     * Unit suffix appended to every displayed weight; it is read once at construction, while
     * isKg() is queried on each use.
     */
    private String mSpUnit = SpHelper.getInstance().getWeightUnit();

    @Bind (R.id.goalWeight)
    com.torravel.health.other.widget.setgoalview.SetGoalOptionsView goalsSetWeight;
    @Bind (R.id.goalDate)
    com.torravel.health.other.widget.setgoalview.SetGoalOptionsView goalsSetDate;
    @Bind (R.id.goalsView)
    GoalView goalView;
    @Bind (R.id.curWeightTv)
    TextView curWeightTv;
    @Bind (R.id.goalsStateTv)
    TextView goalsStateTv;
    @Bind (R.id.dataTv)
    TextView dataTv;
    @Bind (R.id.goalWeightTv)
    TextView goalWeightTv;

    /**
     * 0 when the start weight is above the goal (losing), 1 otherwise (gaining); selects the
     * branch taken in goalsState.
     */
    private int mState;
    /**
     * Status texts from R.array.goals_draw_info; goalsState indexes 0 to 3, so the array needs at
     * least four entries.
     */
    String[] hints;
    private float diffValue;  // 初始体重与目标体重的差值

    //体重控件的目标的状态

    public enum GoalsType {//FIRST_STATE：未设置过目标。EXPIRED：日期已经过期。FINISHED：目标已完成，NORMAL_STATE：正常状态
        FIRST_STATE, EXPIRED, FINISHED, NORMAL_STATE
    }

    /**
     * Last status chosen for the weight goal by render or goalsState.
     */
    GoalsType curType;
    float currentWeight;

    UserModel user;

    SetGoalPresenter setGoalPresenter = new SetGoalPresenterImpl();

    /**
     * Returns a Call intent to the Set_goal activity
     */
    public static Intent getCallIntent(Context context, float curWeight) {
        // initData reads this float extra back under the same key and uses 0 when it is absent.
        return new Intent(context, SetGoalActivity.class).putExtra("current_weight", curWeight);
    }


    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "set_weight_goal");

        getTitleBar().setCaptionText("设置目标");
        hints = getResources().getStringArray(R.array.goals_draw_info);
        float curWeight = getIntent().getFloatExtra("current_weight", 0);
        goalsSetWeight.initThemeColor(getThemeColor());
        goalsSetDate.initThemeColor(getThemeColor());
        // The view is attached first so the presenter's render callbacks have a target.
        setGoalPresenter.setView(this);
        setGoalPresenter.initData(curWeight);
        setGoalPresenter.initData(user.goalDate);

    }

    @Override
    public void render(UserModel user, float currentWeight) {//实现从UserPresenter回调的界面渲染方法
        this.user = user;
        this.currentWeight = currentWeight;
        if (user.hasGoal()) {//如果有目标，在diffValue中存放目标体重和初始体重的差值
            // Example: start 70 with goal 60 gives 10, a loss goal (state 0); start 50 with goal
            // 55 gives -5, a gain goal (state 1). A difference of exactly 0 also counts as gain.
            diffValue = user.curGoalWeight - user.goal;
            if (diffValue > 0) {//减肥
                mState = 0;
            } else {
                mState = 1;//增重
            }
            String goalStr = goalsState(mState, user, currentWeight);//goalsState方法确定当前状态
            int dateDiff = DateUtils.getDaysDiff(user.goalDate, new Date());//日期距离方法
            int moinDate = DateUtils.getDaysDiff(user.goalDate, DateUtils.getCurrentDate());

            // If the day difference from the goal date to either new Date() or
            // DateUtils.getCurrentDate() is positive, the date option is marked expired. The
            // weight option keeps what goalsState set.
            if (dateDiff > 0 || moinDate > 0) {
                goalsSetDate.initDate(null, GoalsType.EXPIRED);
            }
            goalsStateTv.setText(goalStr);
        } else {
            // Without an active goal, the weight option shows a value only when a goal weight is
            // already stored. The date option is in normal state only when a date is stored.
            curType = GoalsType.FIRST_STATE;
            float goal = user.goal;
            if (user.goal != 0) {
                initTopTargetWeightView();
            } else {
                goalsSetWeight.initWeight(null, GoalsType.FIRST_STATE);
            }
            goalsSetDate.initDate(user.goalDate, user.goalDate != null ? GoalsType.NORMAL_STATE : GoalsType.FIRST_STATE);
            if (user.goalDate != null) {
                int dateDiff = DateUtils.getDaysDiff(DateUtils.getCurrentDate(), user.goalDate);
                dataTv.setText("距离" + dateDiff + "天");
            }
        }
        // Example in the other unit: a current weight of 62.5 shows as 125.0 plus the suffix. The
        // chart gets all three weights doubled alike, so their proportions are unchanged.
        if (SpHelper.getInstance().isKg()) {
            goalView.initData(user.curGoalWeight, currentWeight, user.goal);
            curWeightTv.setText("当前体重" + currentWeight + mSpUnit);
        } else {
            goalView.initData(user.curGoalWeight * 2, currentWeight * 2, user.goal * 2);
            curWeightTv.setText("当前体重" + currentWeight * 2 + mSpUnit);
        }
    }

    @Override
    public void render(UserModel user, Date date) {
        this.user = user;
        // The date is written onto the same user object, so later renders and pickers see it.
        this.user.goalDate = date;
    }

    /**
     * 状态判断
     */
    String goalsState(int state, UserModel user, float curWeight) {
        String goals;

        // Gain example with start 50 and goal 55: at 56 the goal is finished and the text is
        // hints[3]; at 53 it is normal with hints[2]; at 48 it shows hints[1]; at exactly 50 it
        // shows hints[0].
        if (state != 0) {  // 增重
            float value = curWeight - user.goal;
            if (value >= 0) {
                goalsSetWeight.initWeight((SpHelper.getInstance().isKg() ? user.goal : user.goal * 2) + mSpUnit, GoalsType.FINISHED);
                goalsSetDate.initDate(null, GoalsType.FINISHED);
                curType = GoalsType.FINISHED;
            } else {
                goalNormal(user);
                curType = GoalsType.NORMAL_STATE;
            }
            if (curWeight > user.curGoalWeight) {
                goals = hints[2];
                if (curWeight >= user.goal) {
                    goals = hints[3];//达到目标
                }
            } else if (curWeight < user.curGoalWeight) {
                goals = hints[1];//偏离目标
            } else {
                goals = hints[0]; // 合理区间
            }
        } else {     //减重
            // Loss example with start 70 and goal 60: at 59 the goal is finished with hints[3]; at
            // 65 it shows hints[2]; above 70 it shows hints[1]; at exactly 70 it shows hints[0].
            float value = curWeight - user.goal;
            if (value <= 0) {
                goalsSetWeight.initWeight(null, GoalsType.FINISHED);
                goalsSetDate.initDate(null, GoalsType.FINISHED);
                curType = GoalsType.FINISHED;
            } else {
                goalNormal(user);
                curType = GoalsType.NORMAL_STATE;
            }
            if (curWeight > user.curGoalWeight) {
                goals = hints[1];
            } else if (curWeight < user.curGoalWeight) {
                goals = hints[2];
                if (curWeight <= user.goal) {
                    goals = hints[3];
                }
            } else {
                goals = hints[0]; // 合理区间
            }
        }
        return goals;
    }


    /**
     * Puts the weight and date options in normal state, then shows the number of days until the
     * goal date.
     */
    void goalNormal(UserModel user) {
        initTopTargetWeightView();
        if (user.goalDate == null) {
            goalsSetDate.initDate(null, GoalsType.NORMAL_STATE);
        } else {
            goalsSetDate.initDate(user.goalDate, GoalsType.NORMAL_STATE);
        }
        int dateDiff = DateUtils.getDaysDiff(DateUtils.getCurrentDate(), user.goalDate);
        dataTv.setText("距离" + dateDiff + "天");
    }

    @OnClick (R.id.goalWeight)
    void onWeightClick() {
        WeightPickerDialog.Builder builder = new WeightPickerDialog.Builder()
                .weightChooseListener(new WeightPickerDialog.WeightChooseListener() {

                    @Override
                    public void onChoose(float selectGoal) {
                        // This is an exact float comparison. Only a pick identical to the current
                        // weight is rejected, and then nothing is changed or sent to the
                        // presenter.
                        if (selectGoal == currentWeight) {//如果选择的目标体重和当前体重相同，提示选择目标一样
                            ToastMaker.show(SetGoalActivity.this, R.string.goal_weight_not_equal_curWeight);
                        } else {//选择目标体重
                            user.goal = selectGoal;
                            initTopTargetWeightView();
                            setGoalPresenter.setGoal(selectGoal, currentWeight);
                        }
                    }
                });

        builder.unit(mSpUnit);
        // A goal of 0 or less counts as unset, so the picker keeps its own default value.
        if (user.goal > 0) {//如果用户有目标，默认显示用户的目标
            builder.defaultWeight(SpHelper.getInstance().isKg() ? user.goal : user.goal * 2);
        }

        builder.themeColor(getThemeColor()).context(this).build().show();
    }


    void initTopTargetWeightView() {
        float goalWeight;
        if (SpHelper.getInstance().isKg()) {//如果单位是公斤，
            goalWeight = user.goal;
        } else {//如果单位是斤
            // Example: a stored goal of 60 is displayed as 120.0, because float-to-string
            // conversion prints the decimal part.
            goalWeight = user.goal * 2;
        }
        goalsSetWeight.initWeight(goalWeight + mSpUnit, GoalsType.NORMAL_STATE);//在目标体重的控件上方显示目标体重的数值和单位
        goalWeightTv.setText("目标体重" + goalWeight + mSpUnit);//在目标体重的文字信息“目标”上方显示“目标体重+（数值和单位）”
    }

    @OnClick (R.id.goalDate)
    public void onDateClick() {

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder().dateChooseListener(new DatePickerDialog.DateChooseListener() {//显示对话框，选择日期
            @Override
            public void onChoose(Date date) {

                int dateDiff = DateUtils.getDaysDiff(DateUtils.getCurrentDate(), date);//选择的日期和当前日期比较
                if (dateDiff <= 0) {//目标日期必须大于当前日期
                    ToastMaker.show(SetGoalActivity.this, R.string.goals_date_error);
                }
                goalsSetDate.initDate(date, GoalsType.NORMAL_STATE);
                if (date != null) {
                    int dateDiff1 = DateUtils.getDaysDiff(DateUtils.getCurrentDate(), date);
                    dataTv.setText("距离" + dateDiff1 + "天");
                }
                initTopTargetWeightView();
                // Any date pick resets the status text to hints[0] and redraws the weight option
                // in normal state.
                goalsStateTv.setText(hints[0]);
                setGoalPresenter.setGoalDate(date);
            }
        });
        Date currentDate = DateUtils.getCurrentDate();
        // The allowed range runs from one day after the current date up to five years after it.
        builder.minDate(DateUtils.getDate(currentDate, Calendar.DATE, 1));//设置最小最大值
        builder.maxDate(DateUtils.getDate(currentDate, Calendar.YEAR, 5));
        builder.context(this).themeColor(getThemeColor()).build().show();//此处创建DatePickerDialog
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.set_goal_activity;
    }
}
