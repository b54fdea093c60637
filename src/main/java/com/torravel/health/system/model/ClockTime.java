/*
 * Holds a labeled, switchable time of day.
 */
package com.torravel.health.system.model;

public class ClockTime {

    public String label;
    public boolean enabled;
    public int hour;
    public int minute;

    public String formatTime() {
        // Values below 10 get a leading zero, so 7 and 5 give "07:05".
        return (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }
}
