/*
 * Shows a two-column hour and minute picker built on BaseDataPickerDialog. The Builder collects a
 * listener and a default hour and minute. build copies the theme colour and listener into a new
 * dialog, then passes hour data (0 to 23) and minute data (0 to 59) to init in that order.
 * Pressing confirm reads both columns, reports them to the listener if one is set, and closes the
 * dialog.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class TimePickerDialog extends BaseDataPickerDialog {
    /**
     * Set only by Builder.build; when it is null, confirming just dismisses the dialog.
     */
    TimeChoseListener timeChoseListener;

    public interface TimeChoseListener {
        void onChoose(int hour, int minute);
    }

    /**
     * Reads themeColor for the border stroke, so it has to run after themeColor has been assigned,
     * as build does.
     */
    void initTitles() {
        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dpToPx(30));
        params.leftMargin = UIUtils.dpToPx(25);
        params.rightMargin = UIUtils.dpToPx(25);
        params.topMargin = UIUtils.dpToPx(20);
        titleLayout.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(UIUtils.dpToPx(1), themeColor);
        drawable.setCornerRadius(UIUtils.dpToPx(5));

        titleLayout.setBackground(drawable);
    }


    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (timeChoseListener != null) {
            // Column 0 is hours and column 1 is minutes, the order passed to init in build.
            int hour = getValue(0);
            int minute = getValue(1);
            timeChoseListener.onChoose(hour, minute);
        }
        // Runs whether or not a listener was set, so confirm always closes the dialog.
        dismiss();
    }

    public TimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDataPickerDialog.Builder<TimePickerDialog> {
        TimeChoseListener timeChoseListener;
        /**
         * The defaults give 12:00; the setters copy values into the picker data unchecked against
         * the 0–23 and 0–59 ranges.
         */
        int defaultHour=12, defaultMinute=0;

        public Builder TimeChoseListener(TimeChoseListener _timeChoseListener) {
            timeChoseListener = _timeChoseListener;
            return this;
        }

        public Builder defaultHour(int defaultHour) {
            this.defaultHour = defaultHour;
            return this;
        }

        public Builder defaultMinute(int defaultMinute) {
            this.defaultMinute = defaultMinute;
            return this;
        }

        @Override
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.themeColor = themeColor;
            dialog.timeChoseListener = timeChoseListener;

            PickerData hourData = new PickerData();
            hourData.unit = "时";
            hourData.maxValue = 23;
            hourData.defaultValue = defaultHour;
            hourData.minValue = 0;

            PickerData minuteData = new PickerData();
            minuteData.unit = "分";
            minuteData.maxValue = 59;
            minuteData.defaultValue = defaultMinute;
            minuteData.minValue = 0;

            // Runs after themeColor is copied in, because the title border uses it, and before
            // init builds the columns.
            dialog.initTitles();
            dialog.init(hourData, minuteData);

            return dialog;
        }
    }
}
