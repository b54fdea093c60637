/*
 * Maps a screen's fully qualified class name to the intent that opens it. Each intent is built
 * through that activity's own getCallIntent, with made-up band readings dated today. The chart
 * screen gets the master user's server id, each detail screen gets a data object of the matching
 * kind, and any other name yields null.
 */
package com.torravel.health.main;

import android.content.Context;
import android.content.Intent;

import com.torravel.health.chart.apiresult.WristHistoryDataResult;
import com.torravel.health.chart.view.activity.BraceletActiveOneDayDetailActivity;
import com.torravel.health.chart.view.activity.BraceletChartActivity;
import com.torravel.health.chart.view.activity.BraceletHeartDetailActivity;
import com.torravel.health.chart.view.activity.BraceletSleepDetailActivity;
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity;
import com.torravel.health.chart.view.activity.WristSportDetailActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.user.model.CurUser;

/** For AllActivitiesTest: the intents the chart screens build for their details, with a day's band data. */
final class ChartIntents {

    private ChartIntents() {
    }

    /** The intent the app starts this screen with, or null when this file doesn't name it. */
    static Intent of(String name, Context app) {
        // Both values are taken from the clock on each call, so every data object describes the
        // day the test runs.
        String day = DateUtils.dateToString(new java.util.Date());
        // The sleep record's start and end are offsets from this value.
        long night = DateUtils.getZeroTimeStamp(new java.util.Date());
        // Names are compared with the full class name, so a simple name matches nothing. A null
        // name throws here, because equals is called on it.
        if (name.equals(BraceletChartActivity.class.getName())) {
            // The intent carries the master user's serverId, so a signed-in user must exist before
            // this branch runs.
            return BraceletChartActivity.Companion.getCallIntent(app, CurUser.INSTANCE.getMasterUser().serverId);
        }
        if (name.equals(BraceletActiveOneDayDetailActivity.class.getName())) {
            return BraceletActiveOneDayDetailActivity.Companion.getCallIntent(app,
                    new WristHistoryDataResult.BraceletSportData(8000, 5600f, 320, day, true, true));
        }
        // The wrist variants get the same numbers and the same point string as the bracelet ones,
        // but not the two trailing true flags.
        if (name.equals(WristSportDetailActivity.class.getName())) {
            return WristSportDetailActivity.Companion.getCallIntent(app, new WristHistoryDataResult.WristSportData(8000, 5600f, 320, day));
        }
        if (name.equals(BraceletHeartDetailActivity.class.getName())) {
            return BraceletHeartDetailActivity.Companion.getCallIntent(app,
                    new WristHistoryDataResult.BraceletHeartData(72, 70, 61, "480,72;540,75;", day, true, true));
        }
        if (name.equals(NewWristHeartDetailActivity.class.getName())) {
            return NewWristHeartDetailActivity.Companion.getCallIntent(app,
                    new WristHistoryDataResult.WristHeartData(72, 70, 61, "480,72;540,75;", day));
        }
        // The start lies 3,600,000 ms before night and the end 6 × 3,600,000 ms after it, a span
        // of 7 × 3,600,000 ms. The stage minutes 95 + 310 + 15 add up to 420, and the string's end
        // minutes 95, 405 and 420 are their running sums.
        if (name.equals(BraceletSleepDetailActivity.class.getName())) {
            // A night from 23:00 to 06:00: deep, light, then awake, each "end minute,type".
            return BraceletSleepDetailActivity.Companion.getCallIntent(app, new WristHistoryDataResult.BraceletSleepData(
                    night - 3600000L, night + 6 * 3600000L, "95,0;405,1;420,2;", "23:00-06:00", 7 * 3600000L, 95, 310, 15, day, true, true));
        }
        // Any class not matched above reaches here, and the caller decides what a null means.
        return null;
    }
}
