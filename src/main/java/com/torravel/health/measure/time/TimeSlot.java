/*
 * Maps the device's current local hour to a slot index from 0 to 6.
 */
package com.torravel.health.measure.time;

import java.util.Calendar;

public class TimeSlot {
    // slot index for the current hour of day
    public static int currentTimeSlot() {
        // Hours that no branch matches, 23 through 5, keep slot 0, the same value as hours 7 and
        // 8.
        int slot = 0;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 6 is the only hour that gives slot 6. For example, hour 14 falls in the 13-to-17
        // range and gives slot 3.
        if (hour >= 6 && hour < 7) {
            slot = 6;
        } else if (hour >= 7 && hour < 9) {
            slot = 0;
        } else if (hour >= 9 && hour < 11) {
            slot = 1;
        } else if (hour >= 11 && hour < 13) {
            slot = 2;
        } else if (hour >= 13 && hour < 18) {
            slot = 3;
        } else if (hour >= 18 && hour < 20) {
            slot = 4;
        } else if (hour >= 20 && hour < 23) {
            slot = 5;
        }
        return slot;
    }


}
