/*
 * Models one band alarm: its time, its on/off state, a label and a weekday repeat string, with
 * helpers that turn these into display text, a stored string and single command bytes. Most
 * methods split repeatFlags on commas, parse each entry as an integer and take its position as the
 * weekday, with index 0 as Sunday. The two pack methods encode the flags in different bit orders.
 */
package com.torravel.health.wristband.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.prefs.PrefsManager;
import com.dravanex.health.R;

public class WristAlarm implements Parcelable {

    public WristAlarm() {
    }

    public int index;
    public int hour;
    public int minute;
    public boolean enabled;
    /**
     * Comma-separated 0/1 flags, Sunday first; must be non-null with integer entries, or split and
     * valueOf throw.
     */
    public String repeatFlags;
    public String label;

    /**
     * Appends each selected day's name plus a space, so "0,1,1,0,0,0,0" gives the Monday and
     * Tuesday names with a trailing space.
     */
    public String getRepeatSummary() {
        String[] weekdayFlags = repeatFlags.split(",");
        StringBuffer weekdayNames = new StringBuffer();
        for (int i = 0; i < weekdayFlags.length; i++) {
            weekdayNames.append(getWeekdayName(i, Integer.valueOf(weekdayFlags[i])));
            if (StringUtils.isNotBlank(getWeekdayName(i, Integer.valueOf(weekdayFlags[i])))) {
                weekdayNames.append(" ");
            }
        }
        return weekdayNames.toString();
    }

    public String getRepeatText(Context context) {
        boolean isEveryday = true;
        String[] weekdayFlags = repeatFlags.split(",");
        StringBuffer weekdayNames = new StringBuffer();
        for (int i = 0; i < weekdayFlags.length; i++) {
            // Any 0 entry clears isEveryday; with no 0 entry the localized every_day string
            // replaces the list of names.
            if (Integer.valueOf(weekdayFlags[i]) == 0 && isEveryday) {
                isEveryday = false;
            }
            weekdayNames.append(getWeekdayName(i, Integer.valueOf(weekdayFlags[i])));
            if (StringUtils.isNotBlank(getWeekdayName(i, Integer.valueOf(weekdayFlags[i])))) {
                weekdayNames.append(" ");
            }
        }
        return isEveryday ? context.getString(R.string.every_day) : weekdayNames.toString();
    }

    /**
     * Returns a name only when selected is exactly 1; any other value, or an index outside 0 to 6,
     * gives an empty string.
     */
    public String getWeekdayName(int index, int selected) {
        switch (index) {
            case 0:
                return selected == 1 ? "周日" : "";
            case 1:
                return selected == 1 ? "周一" : "";
            case 2:
                return selected == 1 ? "周二" : "";
            case 3:
                return selected == 1 ? "周三" : "";
            case 4:
                return selected == 1 ? "周四" : "";
            case 5:
                return selected == 1 ? "周五" : "";
            case 6:
                return selected == 1 ? "周六" : "";
            default:
                return "";
        }
    }

    /**
     * Pads each part below 10 with a zero: hour 7 and minute 5 give "07:05". Hour 12 and minute 5
     * take the else branch but print the hour directly, giving "12:05".
     */
    public String getTimeText() {
        String hourText = null;
        String minText = null;
        if (hour > 9 && minute > 9) {
            return hour + ":" + minute;
        } else {
            if (hour < 10) {
                hourText = "0" + hour;
            }
            if (minute < 10) {
                minText = "0" + minute;
            }
        }
        return (hour > 9 ? hour : hourText) + ":" + (minute > 9 ? minute : minText);
    }

    /**
     * Stores the given alarm, not this one, under a key built from index; commit writes
     * synchronously.
     */
    public void saveAlarm(int index, WristAlarm alarm) {
        SharedPreferences.Editor editor = PrefsManager.getInstanceOrNull().editBand();
        editor.putString("wrist_band_alarm_" + index, alarm.serialize());
        editor.commit();
    }

    private String serialize() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.index).append(";").append(this.hour).append(";").append(this.minute).append(";").append(this.enabled)
                .append(";").append(this.repeatFlags).append(";").append(this.label);
        return sb.toString();
    }

    /**
     * Puts the first flag in the highest of seven bits, so "1,0,0,0,0,0,1" gives 1000001, which is
     * 0x41. Missing entries count as 0, and more than seven entries throw.
     */
    public byte packRepeatBits() {
        String[] arr = repeatFlags.split(",");
        int[] repeatArr = new int[7];
        for (int i = 0; i < arr.length; i++) {
            repeatArr[i] = Integer.valueOf(arr[i]);
        }
        int resultBit = 0;
        for (int j = 0; j < repeatArr.length; j++) {
            resultBit |= repeatArr[j];
            if (j != repeatArr.length - 1) {
                resultBit <<= 1;
            }
        }
        return (byte) resultBit;
    }


    /**
     * Bit 7 holds index 0 (Sunday), bits 6 down to 1 hold indexes 6 down to 1, and bit 0 holds
     * enabled. For example, "1,1,0,0,0,0,0" with enabled true gives 0x80 | 0x02 | 0x01 = 0x83.
     */
    public byte packRepeatBitsWithSwitch() {
        String[] arr = repeatFlags.split(",");
        int[] repeatArr = new int[7];
        for (int i = 0; i < arr.length; i++) {
            repeatArr[i] = Integer.valueOf(arr[i]);
            // When enabled, each selected day commits key_wrist_alarm_open as true; nothing here
            // sets it to false.
            if (repeatArr[i] == 1) {
                if (enabled) {
                    SharedPreferences.Editor editor = PrefsManager.getInstanceOrNull().editBand();
                    editor.putBoolean("key_wrist_alarm_open", true);
                    editor.commit();
                }
            }
        }
        int resultBit = 0;
        resultBit = (resultBit | repeatArr[0]) << 1;
        for (int j = repeatArr.length - 1; j > 0; j--) {
            resultBit = (resultBit | repeatArr[j]) << 1;
        }
        if (enabled) {
            resultBit |= 1;
        }
        return (byte) resultBit;
    }

    public String getDefaultRepeatFlags() {
        int[] repeatArr = new int[]{1, 1, 1, 1, 1, 1, 1};
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < repeatArr.length; i++) {
            buffer.append(repeatArr[i]);
            if (i != repeatArr.length - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes enabled as one byte, and any non-zero byte is read back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.repeatFlags);
        dest.writeString(this.label);
    }

    protected WristAlarm(Parcel in) {
        this.index = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.enabled = in.readByte() != 0;
        this.repeatFlags = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<WristAlarm> CREATOR = new Parcelable.Creator<WristAlarm>() {
        @Override
        public WristAlarm createFromParcel(Parcel source) {
            return new WristAlarm(source);
        }

        @Override
        public WristAlarm[] newArray(int size) {
            return new WristAlarm[size];
        }
    };
}
