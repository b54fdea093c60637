/*
 * Year/month/day picker dialog whose Builder seeds three columns and clamps their ranges and start
 * values between an optional earliest and latest date. As the user scrolls, onColumnChanged
 * narrows the month range after a year change and the day range after a month change, using the
 * two bound dates copied onto the dialog. Confirming builds a Date from the three values, hands it
 * to the listener if one is set, and dismisses.
 */
package com.torravel.health.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.torravel.health.domain.other.date.DateUtils;
import com.dravanex.health.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends BaseDataPickerDialog {

    DateChooseListener listener;
    /**
     * Latest selectable date, set by Builder.maxDate(d) or today by default; null means no upper
     * bound.
     */
    Date minDate;
    /**
     * Earliest selectable date, set by Builder.minDate(d); null means no lower bound.
     */
    Date maxDate;

    public DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * i is the column index (0 year, 1 month, 2 day) and val its new value; a day change needs no
     * follow-up, so only 0 and 1 are handled.
     */
    @Override
    protected void onColumnChanged(int i, int val) {
        if (i == 0) {
            // Year changed: narrow the month range to the bounding dates
            int maxMonth = 12;
            if (minDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(minDate);
                // Calendar.MONTH is zero-based, hence the +1: with a latest date in June of the
                // picked year, MONTH is 5 and months stop at 6.
                if (val == calendar.get(Calendar.YEAR)) {
                    maxMonth = calendar.get(Calendar.MONTH) + 1;
                }
            }
            int minMonth = 1;
            if (maxDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(maxDate);
                if (val == calendar.get(Calendar.YEAR)) {
                    minMonth = calendar.get(Calendar.MONTH) + 1;
                }
            }
            setMaxValue(1, maxMonth);
            setMinValue(1, minMonth);
            // Only February's length depends on the year, so only it is recapped here: 29 days
            // when isLeapYear(val), else 28.
            if (getValue(1) == 2) {
                int maxDate = isLeapYear(val) ? 29 : 28;
                setMaxValue(2, maxDate);
            }
        } else if (i == 1) {
            // Month changed: recompute the day range
            int year = getValue(0);
            int maxDate = 31;
            switch (val) {
                case 2:
                    maxDate = isLeapYear(year) ? 29 : 28;
                    break;

                case 4:
                case 6:
                case 9:
                case 11:
                    maxDate = 30;
                    break;
            }
            int minDate = 1;
            // this. is needed because the locals minDate and maxDate shadow the bound fields.
            if (this.minDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.minDate);
                // In the latest date's own month the cap becomes its day, so a latest date on the
                // 15th of the picked month leaves days 1..15.
                if (getValue(0) == calendar.get(Calendar.YEAR) && val == calendar.get(Calendar.MONTH) + 1) {
                    maxDate = calendar.get(Calendar.DAY_OF_MONTH);
                }
            }
            if (this.maxDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.maxDate);
                if (getValue(0) == calendar.get(Calendar.YEAR) && val == calendar.get(Calendar.MONTH) + 1) {
                    minDate = calendar.get(Calendar.DAY_OF_MONTH);
                }
            }

            // Both ends are reset each time, so moving back to a month outside the bound months
            // restores 1..length.
            setMinValue(2, minDate);
            setMaxValue(2, maxDate);
        }
    }

    /**
     * Divisible by 4 but not by 100, or by 400: 2000 and 2024 are leap, 1900 and 2023 are not.
     */
    boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 100 == 0 && year % 400 == 0;
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            // Values go in as shown, month 1..12; the dialog closes whether or not a listener is
            // set.
            Date date = DateUtils.createDate(getValue(0), getValue(1), getValue(2));
            listener.onChoose(date);
        }
        dismiss();
    }

    /**
     * build() copies these fields onto a new dialog; create() returns the same result.
     */
    public static class Builder extends BaseDataPickerDialog.Builder {

        int startYear;
        int startMonth;
        int startDay;
        DateChooseListener listener;
        Date minDate;
        Date maxDate;

        public Builder() {
            // Unless maxDate is called, the latest selectable date is today.
            minDate = DateUtils.getToday();
            startYear = 1990;
            startMonth = 1;
            startDay = 1;
        }

        @Override
        public BaseDataPickerDialog create() {
            return this.build();
        }

        public Builder defaultYear(int startYear) {
            this.startYear = startYear;
            return this;
        }

        public Builder defaultMonth(int startMonth) {
            this.startMonth = startMonth;
            return this;
        }

        public Builder defaultDay(int startDay) {
            this.startDay = startDay;
            return this;
        }

        public Builder dateChooseListener(DateChooseListener listener) {
            this.listener = listener;
            return this;
        }

        // The callers name the range's ends: minDate(d) is the earliest date (kept in the field
        // maxDate, which raises the lower bounds) and maxDate(d) the latest (field minDate).
        public Builder minDate(Date minDate) {
            this.maxDate = minDate;
            return this;
        }

        public Builder maxDate(Date maxDate) {
            this.minDate = maxDate;
            return this;
        }

        /**
         * Month is 1-based; any value other than 2, 4, 6, 9 or 11 gets 31.
         */
        public int daysInMonth(int month, int year) {
            switch (month) {
                case 4:
                case 6:
                case 9:
                case 11:
                    return 30;
                case 2:
                    boolean isLeap = isLeapYear(year);
                    if (isLeap) {
                        return 29;
                    } else {
                        return 28;
                    }
                default:
                    return 31;
            }
        }

        /**
         * Copy of the dialog's isLeapYear, needed because the static Builder cannot call the outer
         * instance method.
         */
        boolean isLeapYear(int year) {
            return year % 4 == 0 && year % 100 != 0 || year % 100 == 0 && year % 400 == 0;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.color = this.color;
            dialog.listener = this.listener;

            Calendar calendar = Calendar.getInstance();

            PickerColumn yearColumn = new PickerColumn();
            yearColumn.value = startYear;
            yearColumn.label = "年";
            // Default year range is the 80 years before the clock's current year through that
            // year, e.g. 1944..2024; the bounds below may replace either end.
            yearColumn.min = calendar.get(Calendar.YEAR) - 80;
            yearColumn.max = calendar.get(Calendar.YEAR);

            dialog.minDate = minDate;
            dialog.maxDate = maxDate;

            PickerColumn monthColumn = new PickerColumn();
            monthColumn.max = 12;
            monthColumn.value = startMonth;
            monthColumn.min = 1;
            monthColumn.label = "月";

            PickerColumn dayColumn = new PickerColumn();
            dayColumn.max = daysInMonth(startMonth, startYear);
            dayColumn.value = startDay;
            dayColumn.min = 1;
            dayColumn.label = "日";

            // The earliest date replaces the year minimum and pulls a too-early start up; month
            // and day minimums apply only while the start sits in the bound's year, then month.
            // Example: earliest in year Y, month 3, day 10, with start Y/1/5, gives month 3 and
            // day 10.
            if(maxDate != null){
                calendar.setTime(maxDate);
                yearColumn.min = calendar.get(Calendar.YEAR);
                if(yearColumn.value < yearColumn.min){
                    yearColumn.value = yearColumn.min;
                }
                if(yearColumn.value == yearColumn.min){
                    monthColumn.min = calendar.get(Calendar.MONTH) + 1;
                    if(monthColumn.value < monthColumn.min){
                        monthColumn.value = monthColumn.min;
                    }
                    if(monthColumn.value == monthColumn.min){
                        dayColumn.min = calendar.get(Calendar.DAY_OF_MONTH);
                        if(dayColumn.value < dayColumn.min){
                            dayColumn.value = dayColumn.min;
                        }
                    }
                }
            }

            // The latest date mirrors this from above; with today as the default and the 1990
            // start year, only the year maximum changes.
            if(minDate != null){
                calendar.setTime(minDate);
                yearColumn.max = calendar.get(Calendar.YEAR);
                if(yearColumn.value > yearColumn.max){
                    yearColumn.value = yearColumn.max;
                }
                if(yearColumn.value == yearColumn.max){
                    monthColumn.max = calendar.get(Calendar.MONTH) + 1;
                    if(monthColumn.value > monthColumn.max){
                        monthColumn.value = monthColumn.max;
                    }
                    if(monthColumn.value == monthColumn.max){
                        dayColumn.max = calendar.get(Calendar.DAY_OF_MONTH);
                        if(dayColumn.value > dayColumn.max){
                            dayColumn.value = dayColumn.max;
                        }
                    }
                }
            }

            // Column order fixes the indices that getValue and onColumnChanged use.
            dialog.setColumns(yearColumn, monthColumn, dayColumn);
            return dialog;
        }
    }

    public interface DateChooseListener {
        void onChoose(Date date);
    }
}
