/*
 * Holds one wristband alarm and converts its day selection between three forms: the
 * comma-separated time string of seven 0/1 flags with Sunday first, a display label, and a packed
 * byte. getShowTime and getShowData build the UI text through getWeekly. getAlarmModel and
 * getNewAlarmModel pack the flags into a byte, each with its own bit layout, and getTime turns a
 * getAlarmModel-style byte back into the string. saveClock writes a semicolon-joined record into
 * the wristband preferences, and the Parcelable members carry the same seven fields in a fixed
 * order.
 */
package com.torravel.health.wristband.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torravel.health.R;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;

/**
 * 闹钟
 */
public class AlarmClockBean implements Parcelable {

    public int index;  //闹钟索引 0开始
    public int hour;
    public int minute;
    public boolean status;    //打开或者关闭
    /**
     * Parsed with split(",") by getShowData, getAlarmModel and getNewAlarmModel, so it must be
     * non-null there; the two packing methods also need at most seven integer entries.
     */
    public String time; //重复类型
    public String alarmName;
    public int weekFlag;

    /**
     * Pads each part below 10 with a leading zero, so hour 7 and minute 5 give "07:05"; when both
     * parts exceed 9 it returns early, so 12 and 30 give "12:30".
     */
    public String getShowTime() {
        if (hour > 9 && minute > 9) {
            return hour + ":" + minute;
        }
        String hourString = null;
        String minuteString = null;
        if (hour < 10) {
            hourString = "0" + hour;
        }
        if (minute < 10) {
            minuteString = "0" + minute;
        }
        // hourString or minuteString stays null only when its part is above 9, and in that case
        // the ternary uses the number, so null never reaches the output.
        return (hour > 9 ? hour : hourString) + ":" + (minute > 9 ? minute : minuteString);

    }

    /**
     * Returns the localized every-day label when all entries parse to non-zero, and "" when any
     * entry is the literal "null"; otherwise it returns the labels of the days flagged 1, each
     * followed by a space, so "1,0,1,0,0,0,0" yields the Sunday and Tuesday labels with a trailing
     * space.
     */
    public String getShowData(Context context) {
        String[] weeks = time.split(",");
        for (String week : weeks) {
            if (("null").equals(week)) {
                return "";
            }
        }
        boolean everyDay = true;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < weeks.length; i++) {
            if (!TextUtils.isEmpty(weeks[i])) {
                if (weeks[i].equals("null")) {
                    everyDay = false;
                }
            }
            int state = 0;
            // An entry that fails to parse is logged and treated as 0, which also rules out the
            // every-day label.
            try {
                state = Integer.valueOf(weeks[i]);
                if (state == 0) {
                    everyDay = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                everyDay = false;
            }
            // The space is appended only after a non-empty label, so unselected days leave no gap.
            stringBuffer.append(getWeekly(context, i, state));
            if (StringUtils.isNotEmpty(getWeekly(context, i, state))) {
                stringBuffer.append(" ");
            }

        }
        if (everyDay) {
            return context.getString(R.string.every_day);
        }
        return stringBuffer.toString();
    }

    /**
     * Maps positions 0 to 6 onto the Sunday through Saturday labels; a state other than 1, or an
     * index outside 0 to 6, gives "".
     */
    public String getWeekly(Context context, int index, int state) {
        switch (index) {
            case 0:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Sun) : "";
            case 1:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Mon) : "";
            case 2:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Tues) : "";
            case 3:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Wed) : "";
            case 4:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Thur) : "";
            case 5:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Fri) : "";
            case 6:
                return state == 1 ? context.getResources().getString(R.string.HistoryViewController_calendar_Sat) : "";
        }
        return "";
    }

    /**
     * Persists the bean passed in, not this one, under "wrist_band_alarm_" plus index; commit
     * writes synchronously before returning.
     */
    public void saveClock(int index, AlarmClockBean alarmClockBean) {
        SharedPreferences.Editor editor = SpHelper.getInstance().getWristBandEditor();
        editor.putString("wrist_band_alarm_" + index, alarmClockBean.getToString());
        editor.commit();
    }

    /**
     * The semicolon separator keeps the comma-separated time field whole inside the record, for
     * example 0;7;30;true;1,1,1,1,1,1,1;name;0.
     */
    private String getToString() {
        return index + ";" + hour + ";" + minute + ";" + status + ";" + time + ";" + alarmName + ";" + weekFlag;
    }


    public AlarmClockBean() {
    }

    @Override
    public String toString() {
        return "AlarmClockBean{" +
                "index=" + index +
                ", hour=" + hour +
                ", minute=" + minute +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", alarmName='" + alarmName + '\'' +
                ", weekFlag=" + weekFlag +
                '}';
    }

    /**
     * Packs the first entry into bit 6 and the last into bit 0, so "1,0,0,0,0,0,1" gives 64 + 1 =
     * 65; missing entries stay 0, while an eighth or non-numeric entry throws.
     */
    public byte getAlarmModel() {
        int result = 0;
        String[] times = time.split(",");
        int[] intTimes = new int[7];
        //获取每天是否需要提醒，1提醒，0不提醒
        for (int i = 0; i < times.length; i++) {
            intTimes[i] = Integer.valueOf(times[i]);
        }
        //计算星期，1:七天都提醒，0：都不提醒
        for (int i = 0; i < intTimes.length; i++) {
            result |= intTimes[i];
            // Skipping the shift after the last entry leaves that entry in bit 0 rather than bit
            // 1.
            if (i != intTimes.length - 1) {
                result = result << 1;
            }
        }
        return (byte) result;
    }

    /**
     * 生成闹钟模式
     */
    public byte getNewAlarmModel() {
        // Puts the first entry in bit 7, entries 6 down to 1 in bits 6 down to 1, and the on/off
        // status in bit 0, so "1,1,0,0,0,0,0" with status true gives 128 + 2 + 1 = 131, which the
        // byte cast turns into -125.
        String[] times = time.split(",");
        int[] intTimes = new int[7];
        //获取每天是否需要提醒，1提醒，0不提醒
        for (int i = 0; i < times.length; i++) {
            intTimes[i] = Integer.valueOf(times[i]);
            // While the alarm is on, each day flagged 1 sets the shared alarm-open preference to
            // true; this method never writes false.
            if (intTimes[i] == 1) {
                if (status) {//闹铃开关打开和闹铃的天，有值为1的，打开闹铃开关
                    SharedPreferences.Editor wristBandEditor = SpHelper.getInstance().getWristBandEditor();
                    wristBandEditor.putBoolean("key_wrist_alarm_open", true);
                    wristBandEditor.commit();
                }
            }
        }
        //计算星期，1:七天都提醒，0：都不提醒
        int result = intTimes[0] | 0;
        result = result << 1;
        for (int i = intTimes.length - 1; i > 0; i--) {
            result |= intTimes[i];
            result = result << 1;
        }
        // The loop's final shift leaves bit 0 free, and that bit receives the status.
        result = status ? (result | 1) : result;
        return (byte) result;
    }

    /**
     * Reverses getAlarmModel: bit 6 becomes the first entry and bit 0 the last, so 65 gives
     * "1,0,0,0,0,0,1"; bit 7 and higher are ignored, so this does not decode getNewAlarmModel's
     * layout.
     */
    public String getTime(int model) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            int result = (model >> (6 - i)) & 1;
            sb.append(result);
            if (i != 6) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Selects all seven days, giving "1,1,1,1,1,1,1", which getShowData renders as the every-day
     * label.
     */
    public String getDefaultTime() {
        int[] times = new int[7];
        for (int i = 0; i < times.length; i++) {
            times[i] = 1;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < times.length; i++) {
            sb.append(times[i]);
            if (i != times.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeString(this.alarmName);
        dest.writeInt(this.weekFlag);
    }

    protected AlarmClockBean(Parcel in) {
        this.index = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        // Any non-zero byte reads back as true.
        this.status = in.readByte() != 0;
        this.time = in.readString();
        this.alarmName = in.readString();
        this.weekFlag = in.readInt();
    }

    public static final Creator<AlarmClockBean> CREATOR = new Creator<AlarmClockBean>() {
        @Override
        public AlarmClockBean createFromParcel(Parcel source) {
            return new AlarmClockBean(source);
        }

        @Override
        public AlarmClockBean[] newArray(int size) {
            return new AlarmClockBean[size];
        }
    };
}
