/*
 * Maps the current hour of day to one of seven time slots, and turns a slot and a position into a
 * rotation angle for a six-position wheel. wheelPosition and wheelString use the same hour ranges,
 * so slot k from one matches element k of the array the other indexes. Each reads the clock on its
 * own, so two calls made across an hour change can disagree. getAngle picks one of six angle
 * tables by slot, and each table is the slot-0 table turned a further 60 degrees per slot.
 */
package com.torravel.health.measure.utils;

import java.util.Calendar;

public class MeasureWheelUtils {

    /**
     * The result works out to 60*wheel - 60*index, folded into -120..180 with a half turn given as
     * 180. For example, wheel 2 and index 4 give 120 - 240 = -120, and wheel 4 and index 1 give
     * 240 - 60 = 180 through wheelAngle4. Slot 6 and any wheel outside 0..6 give 0 without looking
     * at index. For wheels 0..5, an index outside 0..5 throws.
     */
    public static int getAngle(int wheel,int index){
        switch (wheel){
            case 0:
                return wheelAngle(index);
            case 1:
                return wheelAngle1(index);
            case 2:
                return wheelAngle2(index);
            case 3:
                return wheelAngle3(index);
            case 4:
                return wheelAngle4(index);
            case 5:
                return wheelAngle5(index);
            case 6:
                return 0;
        }
        return 0;
    }

    public static int wheelAngle5(int index) {
        switch (index) {
            case 0:
                return -60;
            case 1:
                return -120;
            case 2:
                return 180;
            case 3:
                return 120;
            case 4:
                return 60;
            case 5:
                return 0;
            default:
                throw new RuntimeException("转轮上未知的参数" + index);
        }
    }

    public static int wheelAngle4(int index) {
        switch (index) {
            case 0:
                return -120;
            case 1:
                return 180;
            case 2:
                return 120;
            case 3:
                return 60;
            case 4:
                return 0;
            case 5:
                return -60;
            default:
                throw new RuntimeException("转轮上未知的参数" + index);
        }
    }

    public static int wheelAngle3(int index) {
        switch (index){
            case 0:
                return 180;
            case 1:
                return 120;
            case 2:
                return 60;
            case 3:
                return 0;
            case 4:
                return -60;
            case 5:
                return -120;
            default:
                throw new RuntimeException("转轮上未知的参数"+index);
        }
    }

    public static int wheelAngle2(int index){
        switch (index){
            case 0:
                return 120;
            case 1:
                return 60;
            case 2:
                return 0;
            case 3:
                return -60;
            case 4:
                return -120;
            case 5:
                return 180;
            default:
                throw  new RuntimeException("转轮上未知的参数"+index);
        }

    }

    public static int wheelAngle1(int index) {
        switch (index) {
            case 0:
                return 60;
            case 1:
                return 0;
            case 2:
                return -60;
            case 3:
                return -120;
            case 4:
                return 180;
            case 5:
                return 120;
            default:
                throw new RuntimeException("转轮上未知的参数" + index);
        }
    }

    /**
     * This is the base table: each index step adds -60 degrees starting from 0, so index 3 lands
     * on the half turn, given as 180.
     */
    public static int wheelAngle(int index){
        switch (index){
            case 0:
                return 0;
            case 1:
                return -60;
            case 2:
                return -120;
            case 3:
                return 180;
            case 4:
                return 120;
            case 5:
                return 60;
            default:
              throw new RuntimeException("转轮上未知的参数"+index);
        }

    }

    /**
     * Hours come from the default time zone's 24-hour clock. 6:00-6:59 is the only hour that
     * yields 6, and 23:00 to 5:59 falls through to slot 0, the same as 7:00-8:59.
     */
    public static int wheelPosition() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 7) {
            return 6;
        } else if (hour >= 7 && hour < 9) {
            return 0;
        } else if (hour >= 9 && hour < 11) {
            return 1;
        } else if (hour >= 11 && hour < 13) {
            return 2;
        } else if (hour >= 13 && hour < 18) {
            return 3;
        } else if (hour >= 18 && hour < 20) {
            return 4;
        } else if (hour >= 20 && hour < 23) {
            return 5;
        } else {
            return 0;
        }

    }

    /**
     * The array needs at least 7 elements because the 6:00-6:59 hour reads index 6. With exactly
     * six elements it fails only during that hour.
     */
    public static String wheelString(String[] openSysterTime){
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 7) {
            return openSysterTime[6];
        } else if (hour >= 7 && hour < 9) {
            return openSysterTime[0];
        } else if (hour >= 9 && hour < 11) {
            return openSysterTime[1];
        } else if (hour >= 11 && hour < 13) {
            return openSysterTime[2];
        } else if (hour >= 13 && hour < 18) {
            return openSysterTime[3];
        } else if (hour >= 18 && hour < 20) {
            return openSysterTime[4];
        } else if (hour >= 20 && hour < 23) {
            return openSysterTime[5];
        } else {
            return openSysterTime[0];
        }
    }
}
