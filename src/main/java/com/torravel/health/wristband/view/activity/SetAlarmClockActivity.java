/*
 * Lets the user edit one alarm and save it. The screen receives an AlarmClockBean in its launching
 * intent and shows that alarm's weekdays, hour, minute and name. On save it writes them to shared
 * preferences and returns the bean as the activity result. Weekday choices live in the seven-slot
 * timeStatus array. initData fills that array from the bean's comma-separated time string, and the
 * toggle click handlers flip it. The hour and minute pickers write straight into the bean through
 * their listeners. onSaveBtnClick serialises timeStatus with getTime, stores everything under keys
 * suffixed by the bean's index, then finishes.
 */
package com.torravel.health.wristband.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.dialog.TextInputDialog;
import com.torravel.health.other.widget.numberpicker.NumberPicker;
import com.torravel.health.wristband.model.AlarmClockBean;

public class SetAlarmClockActivity extends BaseActivity {
    @Bind(R.id.tog_btn_friday)
    ToggleButton togBtnFriday;
    @Bind(R.id.tog_btn_saturday)
    ToggleButton togBtnSaturday;
    @Bind(R.id.tog_btn_sunday)
    ToggleButton togBtnSunday;
    @Bind(R.id.tog_btn_thursday)
    ToggleButton togBtnThursday;
    @Bind(R.id.tog_btn_wednesday)
    ToggleButton togBtnWednesday;
    @Bind(R.id.tog_btn_tuesday)
    ToggleButton togBtnTuesday;
    @Bind(R.id.tog_btn_monday)
    ToggleButton togBtnMonday;
    @Bind(R.id.pickerContainer)
    LinearLayout pickerContainer;
    @Bind(R.id.saveBtn)
    Button saveBtn;

    @Bind(R.id.alarmName)
    TextView alarmName;
    /**
     * Extra key shared by getCallIntent and initData; the bean travels as a Parcelable through
     * putExtra and getParcelableExtra.
     */
    static String KEY_ALARM_CLOCK_MODEL = "key_alarm_clock_model";

    public static Intent getCallIntent(Context context, AlarmClockBean model) {
        return new Intent(context, SetAlarmClockActivity.class).putExtra(KEY_ALARM_CLOCK_MODEL, model);
    }

    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Replaced in initData by the bean from the intent, so this default is only in place before
     * initData runs.
     */
    AlarmClockBean model = new AlarmClockBean();
    /**
     * One flag per weekday, set to 1 when the day is selected. Index 0 is Sunday and index 6 is
     * Saturday, matching the switch in initData and the click handlers below.
     */
    int timeStatus[] = {0,0,0,0,0,0,0};

    @Override
    protected int getResId() {
        return R.layout.set_alarm_clock_activity;
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText("\u8bbe\u7f6e\u65f6\u95f4");

        // getParcelableExtra returns null when the extra is absent, so callers must launch this
        // screen with a bean, as getCallIntent does.
        model = getIntent().getParcelableExtra(KEY_ALARM_CLOCK_MODEL);

        // A time equal to this fixed literal leaves every flag 0 and every toggle unchecked. Any
        // other value is split on commas: "0,1,1,0,0,0,0" sets slots 1 and 2 and checks Monday and
        // Tuesday. A part that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        if (!model.time.equals("\u672a\u8bbe\u7f6e")){
            String time[] = model.time.split(",");
            for (int i = 0 ; i < time.length ; i++){
                // The flag is set here as well as the toggle's checked state because setChecked
                // does not fire the click handlers that normally maintain timeStatus.
                timeStatus[i] = Integer.valueOf(time[i]);
                if (timeStatus[i] == 1){
                    switch (i){
                        case 0:
                            togBtnSunday.setChecked(true);
                            break;
                        case 1:
                            togBtnMonday.setChecked(true);
                            break;
                        case 2:
                            togBtnTuesday.setChecked(true);
                            break;
                        case 3:
                            togBtnWednesday.setChecked(true);
                            break;
                        case 4:
                            togBtnThursday.setChecked(true);
                            break;
                        case 5:
                            togBtnFriday.setChecked(true);
                            break;
                        case 6:
                            togBtnSaturday.setChecked(true);
                            break;
                    }
                }
            }
        }

        NumberPicker hourPicker = new NumberPicker(getContext());
        NumberPicker minuetPicker = new NumberPicker(getContext());
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        hourPicker.setLabel("\u65f6");
        // Hours range from 0 to 23 and minutes from 0 to 59; the bean's stored hour and minute
        // seed each picker.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setCurValue(model.hour);
        hourPicker.initThemeColor(getThemeColor());
        hourPicker.setBackgroundID(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText editText) {
                // Writing into the bean on every change means onSaveBtnClick needs no separate
                // read of the pickers.
                model.hour = newVal;
            }
        });

        minuetPicker.setFocusable(true);
        minuetPicker.setFocusableInTouchMode(true);
        minuetPicker.setLabel("\u5206");
        minuetPicker.setMaxValue(59);
        minuetPicker.setMinValue(0);
        minuetPicker.setCurValue(model.minute);
        minuetPicker.initThemeColor(getThemeColor());
        minuetPicker.setBackgroundID(0);
        minuetPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal, EditText editText) {
                model.minute = newVal;
            }
        });

        // Both pickers share one params object with zero width and weight 1, so they split the
        // container's width evenly, each 200 dp high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, UIUtils.dpToPx(200));
        lp.weight = 1;
        hourPicker.setLayoutParams(lp);
        minuetPicker.setLayoutParams(lp);

        pickerContainer.addView(hourPicker);
        pickerContainer.addView(minuetPicker);

        // Reads the name under the same per-index key that saveClock writes, falling back to the
        // fixed default literal when nothing is stored.
        alarmName.setText(spHelper.getString("alarm_clock_alarm_name"+model.index,"\u95f9\u949f"));
    }

    @Override
    public void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(5));
        gradientDrawable.setColor(getThemeColor());
        // The save button gets a rounded rectangle in the theme colour with 5 dp corners,
        // replacing its layout background.
        saveBtn.setBackground(gradientDrawable);
    }

    /**
     * Joins the flags with commas and no trailing comma, for example {1,0,0,0,0,0,1} gives
     * "1,0,0,0,0,0,1". This is the same format initData parses.
     */
    public String getTime(){
        StringBuffer buffer = new StringBuffer();
        for (int i = 0 ; i < timeStatus.length;i++){
            buffer.append(timeStatus[i]);
            if (i != timeStatus.length-1){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    @OnClick(R.id.alarmNameRl)
    public void onalarmNameClick(){
        // The dialog only updates the on-screen name; the text reaches the bean and preferences
        // only when save is pressed.
        new TextInputDialog.Builder()
                .setText(alarmName.getText().toString())
                .textInputConfirmListener(new TextInputDialog.TextInputConfirmListener() {
                    @Override
                    public boolean onConfirm(String text) {
                        alarmName.setText(text);
                        return true;
                    }
                }).setContext(this)
                .build().show();
    }

    @OnClick(R.id.saveBtn)
    public void onSaveBtnClick(){
        // With no weekday selected, the save is refused with a toast and nothing is written or
        // returned.
        if (timeStatus[0] == 0&&timeStatus[1] == 0 && timeStatus[2] == 0 && timeStatus[3] == 0 && timeStatus[4] == 0 && timeStatus[5] == 0 && timeStatus[6] == 0){
            ToastMaker.show(this,"\u60a8\u8fd8\u6ca1\u6709\u9009\u62e9\u661f\u671f\u51e0");
            return;
        }

        model.time = getTime();
        // Saving always switches the alarm on, whatever status the bean arrived with.
        model.status = true;
        model.alarmName = alarmName.getText().toString();
        saveClock(model.index,model);
        Intent intent = new Intent();
        // The caller receives the updated bean under the key "model" with RESULT_OK.
        intent.putExtra("model",model);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @OnClick(R.id.tog_btn_sunday)
    public void onSundayBtnClick(){
        // Each handler flips one slot between 0 and 1, in step with the toggle it is bound to;
        // Sunday is slot 0.
        if (timeStatus[0] == 0){
            timeStatus[0] = 1;
        }else {
            timeStatus[0] = 0;
        }
    }

    @OnClick(R.id.tog_btn_saturday)
    public void onSaturdayBtnClick(){
        // Saturday is slot 6, the last slot in the array.
        if (timeStatus[6] == 0){
            timeStatus[6] = 1;
        }else {
            timeStatus[6] = 0;
        }
    }

    @OnClick(R.id.tog_btn_friday)
    public void onFridayBtnClick(){
        if (timeStatus[5] == 0){
            timeStatus[5] = 1;
        }else {
            timeStatus[5] = 0;
        }
    }

    @OnClick(R.id.tog_btn_thursday)
    public void onThursdayBtnClick(){
        if (timeStatus[4] == 0){
            timeStatus[4] = 1;
        }else {
            timeStatus[4] = 0;
        }
    }

    @OnClick(R.id.tog_btn_wednesday)
    public void onWednesdayBtnClick(){
        if (timeStatus[3] == 0){
            timeStatus[3] = 1;
        }else {
            timeStatus[3] = 0;
        }
    }

    @OnClick(R.id.tog_btn_tuesday)
    public void onTuesdayBtnClick(){
        if (timeStatus[2] == 0){
            timeStatus[2] = 1;
        }else {
            timeStatus[2] = 0;
        }
    }

    @OnClick(R.id.tog_btn_monday)
    public void onMondayBtnClick(){
        // Monday is slot 1, matching case 1 in initData.
        if (timeStatus[1] == 0){
            timeStatus[1] = 1;
        }else {
            timeStatus[1] = 0;
        }
    }


    /**
     * Writes the five alarm fields under keys ending with the index, so index 2 gives keys such as
     * "alarm_clock_hour2". commit writes synchronously, so the values are stored before
     * onSaveBtnClick finishes the activity.
     */
    public void saveClock(int index, AlarmClockBean model) {
        SharedPreferences.Editor editor = spHelper.getConfigEditor();
        editor.putInt("alarm_clock_hour" + index, model.hour);
        editor.putInt("alarm_clock_minute" + index, model.minute);
        editor.putString("alarm_clock_report" + index, model.time);
        editor.putBoolean("alarm_clock_status" + index, model.status);
        editor.putString("alarm_clock_alarm_name" + index, model.alarmName);
        editor.commit();
    }
}
