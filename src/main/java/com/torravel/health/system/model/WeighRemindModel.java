package com.torravel.health.system.model;

/**
 * One weigh-in reminder: its "HH:mm" time, the picked hour and minute, and whether it is on.
 */
public class WeighRemindModel {
    public String time;
    public boolean remind;
    public int hour;
    public int minute;

    /**
     * The picked hour and minute as "HH:mm", e.g. 7 and 5 give "07:05".
     */
    public String getTime() {
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }
}
