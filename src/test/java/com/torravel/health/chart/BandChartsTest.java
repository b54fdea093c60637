package com.torravel.health.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.torravel.health.R;
import com.torravel.health.chart.adapter.BraceletActiveDetailAdapter;
import com.torravel.health.chart.adapter.BraceletHeartAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.torravel.health.chart.view.activity.BraceletActiveDetailActivity;
import com.torravel.health.chart.view.activity.BraceletActiveOneDayDetailActivity;
import com.torravel.health.chart.view.activity.BraceletChartActivity;
import com.torravel.health.chart.view.activity.BraceletHeartDetailActivity;
import com.torravel.health.chart.view.activity.BraceletSleepDetailActivity;
import com.torravel.health.chart.view.activity.NewWristChartActivity;
import com.torravel.health.chart.view.activity.NewWristHeartDetailActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.chart.view.activity.WristSportDetailActivity;
import com.torravel.health.chart.model.WristDataModel;
import com.torravel.foreign.wristband.mapper.WristDataModelMapper;
import com.torravel.health.wristband.WristStore;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.wristband.model.WristHeartData;
import com.torravel.health.wristband.model.WristSportData;
import com.torravel.health.wristband.stroe.WristBandStore;
import com.torravel.health.wristband.BandRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The band charts on the days that the app synced from the stand-in band and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class BandChartsTest extends BandRig {

    private static BarEntry lastBar(NewWristChartActivity screen) {
        return bar(screen, 0);
    }

    /** The bar so many days before the last one. */
    private static BarEntry bar(NewWristChartActivity screen, int daysBefore) {
        List<BarChart> charts = FeedbackAddressTest.ofType(screen.getWindow().getDecorView(), BarChart.class, new ArrayList<>());
        if (charts.isEmpty() || charts.get(0).getData() == null) return null;
        IBarDataSet set = charts.get(0).getData().getDataSetByIndex(0);
        return set.getEntryForIndex(set.getEntryCount() - 1 - daysBefore);
    }

    /** The band's sync, as the app starts it, up to the day's upload. */
    private void syncBand() throws Exception {
        final int[] uploaded = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { uploaded[0]++; }
        }, new IntentFilter("action_syn_wrist_data_success"));
        int starts = runStartedServices();
        pump(() -> uploaded[0] >= starts && !backend.list("wristbands").isEmpty(), 4000);
    }

    @Test
    public void sportSleepAndHeartChartsShowTheSyncedDay() throws Exception {
        syncBand();

        // The day before, as an earlier sync uploaded it through the same store.
        java.util.Date yesterday = new java.util.Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        final Object[] earlier = new Object[1];
        WristBandStore.INSTANCE.uploadData(java.util.Collections.singletonList(new WristSportData(
                yesterday, 3500, 2450f, 140, 0, 0, 1, new ArrayList<>(), null,
                new WristHeartData(yesterday, 75, 72, 60, new ArrayList<>())))).subscribe(
                status -> earlier[0] = status, error -> earlier[0] = error);
        pump(() -> earlier[0] != null, 3000);
        assertEquals(2, backend.list("wristbands").size());
        // Eight days before, with steps only, uploaded the same way.
        java.util.Date eightDaysAgo = new java.util.Date(System.currentTimeMillis() - 8 * 24L * 60 * 60 * 1000);
        final Object[] older = new Object[1];
        WristBandStore.INSTANCE.uploadData(java.util.Collections.singletonList(new WristSportData(
                eightDaysAgo, 4000, 2800f, 160, 0, 0, 1, new ArrayList<>(), null,
                new WristHeartData(eightDaysAgo, 0, 0, 0, new ArrayList<>())))).subscribe(
                status -> older[0] = status, error -> older[0] = error);
        pump(() -> older[0] != null, 3000);

        long userId = CurUser.INSTANCE.getMasterUser().serverId;
        NewWristChartActivity screen = keep(Robolectric.buildActivity(NewWristChartActivity.class,
                NewWristChartActivity.Companion.getCallIntent(app, userId))).setup().get();
        // The title bar's band tab.
        FeedbackAddressTest.withText(screen.findViewById(R.id.titleBar), "手环").performClick();
        pump(() -> lastBar(screen) != null, 3000);
        // The title bar keeps its own height and leaves the window to the chart below it.
        texts(screen.getWindow().getDecorView());
        View bar = screen.findViewById(R.id.titleBar);
        BarChart chart = FeedbackAddressTest.ofType(screen.getWindow().getDecorView(), BarChart.class, new ArrayList<>()).get(0);
        assertTrue(bar.getHeight() + " / " + chart.getHeight(), bar.getHeight() == screen.getResources().getDimensionPixelSize(R.dimen.title_bar_height) && chart.getHeight() > 0);
        assertEquals(daySteps, lastBar(screen).getY(), 0f);
        assertEquals(3500f, bar(screen, 1).getY(), 0f);
        // Above the bars, the week in view; below, its daily averages over the days with steps.
        List<String> shown = FeedbackAddressTest.shown(screen.getWindow().getDecorView());
        java.util.Date weekStart = new java.util.Date(System.currentTimeMillis() - 6 * 24L * 60 * 60 * 1000);
        assertTrue(shown.toString(), shown.contains(DateUtils.stringToFormatString(DateUtils.dateToString(weekStart))
                + "-" + DateUtils.stringToFormatString(DateUtils.dateToString(new java.util.Date()))));
        assertTrue(shown.toString(), shown.contains((daySteps + 3500) / 2 + "步"));
        assertTrue(shown.toString(), shown.contains((daySteps / 25 + 140) / 2 + "kcal"));

        // Choosing the day's bar opens its detail, with the step segments that were uploaded.
        BarChart sport = FeedbackAddressTest.ofType(screen.getWindow().getDecorView(), BarChart.class, new ArrayList<>()).get(0);
        sport.highlightValue(lastBar(screen).getX(), 0);
        WristSportDetailActivity detail = open(screen, WristSportDetailActivity.class);
        pump(() -> FeedbackAddressTest.shown(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")), 3000);
        assertTrue(FeedbackAddressTest.shown(detail.getWindow().getDecorView()).toString(),
                FeedbackAddressTest.shown(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")));

        // Dragging the days to the right brings the oldest in view; the dates above and the averages
        // below follow (of those seven days, only the one eight days ago has steps).
        sport.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(sport.getWidth(), sport.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        long t = android.os.SystemClock.uptimeMillis();
        sport.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50f, 100f, 0));
        sport.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, sport.getWidth() - 10f, 100f, 0));
        sport.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, sport.getWidth() - 10f, 100f, 0));
        shown = FeedbackAddressTest.shown(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(DateUtils.stringToFormatString(DateUtils.dateToString(eightDaysAgo)) + "-"
                + DateUtils.stringToFormatString(DateUtils.dateToString(new java.util.Date(System.currentTimeMillis() - 2 * 24L * 60 * 60 * 1000)))));
        assertTrue(shown.toString(), shown.contains("4000步"));

        View sleepTab = FeedbackAddressTest.withText(screen.getWindow().getDecorView(), screen.getString(R.string.sleep));
        sleepTab.performClick();
        pump(() -> lastBar(screen) != null && lastBar(screen).getYVals() != null, 3000);
        // The night's deep, light and awake minutes, stacked.
        assertEquals(95f, lastBar(screen).getYVals()[0], 0f);
        assertEquals(310f, lastBar(screen).getYVals()[1], 0f);

        // The heart tab (the app draws heart charts for users of 10 and over; this one is an adult): the
        // day's resting heart rate, and the days' average rates.
        CurUser.INSTANCE.getCurUser().birthday = new java.util.GregorianCalendar(1990, 4, 1).getTime();
        // (the scale page's heart-rate label reads the same: the band page's tab row holds the tab)
        FeedbackAddressTest.withText((View) sleepTab.getParent(), screen.getString(R.string.heartRate)).performClick();
        pump(() -> FeedbackAddressTest.texts(screen.getWindow().getDecorView()).contains("日静息心率\n61次/分"), 3000);
        assertTrue(FeedbackAddressTest.texts(screen.getWindow().getDecorView()).toString(),
                FeedbackAddressTest.texts(screen.getWindow().getDecorView()).contains("日静息心率\n61次/分"));
        List<LineChart> lines = FeedbackAddressTest.ofType(screen.getWindow().getDecorView(), LineChart.class, new ArrayList<>());
        LineChart heart = lines.get(lines.size() - 1);
        pump(() -> heart.getData() != null, 3000);
        Entry day = heart.getData().getDataSetByIndex(0).getEntryForIndex(0);
        assertEquals(72f, day.getY(), 0f);
        // Choosing that day opens its heart detail.
        heart.highlightValue(day.getX(), 0);
        NewWristHeartDetailActivity heartDetail = open(screen, NewWristHeartDetailActivity.class);
        assertEquals(DateUtils.dateToString(yesterday), heartDetail.currentDateString);
    }

    /** The band chart's three tabs: each shows the synced days, and a day's row opens that day. */
    @Test
    public void braceletTabsOpenTheirDays() throws Exception {
        syncBand();
        // The heart list shows days of more than two samples: the synced day's, as heart packets give them.
        long userId = CurUser.INSTANCE.getMasterUser().serverId;
        WristDataModel day = WristStore.INSTANCE.getWristDataList(userId).get(0);
        day.setHeart_rate_record("480,72;495,75;510,80");
        WristStore.INSTANCE.insertOrUpdate(day, WristDataModelMapper.Companion.getTYPE_HEART(), WristDataModelMapper.Companion.getFLAG_SAVE());
        // Last week's Monday and Tuesday, as an earlier sync stored them: three samples of 80 a minute each.
        java.util.Date now = new java.util.Date();
        long monday = DateUtils.getZeroTimeStamp(DateUtils.getDifferDay(now, -((now.getDay() + 6) % 7) - 7));
        for (int d = 0; d < 2; d++) {
            WristDataModel earlier = new WristDataModel();
            earlier.setB_user_id(userId);
            earlier.setDayTimeStamp(DateUtils.getZeroTimeStamp(DateUtils.getDifferDay(new java.util.Date(monday), d)));
            earlier.setHeart_rate_record("480,80;495,80;510,80");
            WristStore.INSTANCE.insertOrUpdate(earlier, WristDataModelMapper.Companion.getTYPE_HEART(), WristDataModelMapper.Companion.getFLAG_SAVE());
        }
        // Days with steps 75 and 40 days before: with the synced day, three calendar months.
        for (int ago : new int[]{75, 40}) {
            WristDataModel walked = new WristDataModel();
            walked.setB_user_id(userId);
            walked.setDayTimeStamp(DateUtils.getZeroTimeStamp(DateUtils.getDifferDay(now, -ago)));
            walked.setWalk_step(5000);
            WristStore.INSTANCE.insertOrUpdate(walked, WristDataModelMapper.Companion.getTYPE_SPORT(), WristDataModelMapper.Companion.getFLAG_SAVE());
        }
        BraceletChartActivity chart = keep(Robolectric.buildActivity(BraceletChartActivity.class,
                BraceletChartActivity.Companion.getCallIntent(app, userId))).setup().get();
        openDay(chart, "bracelet_active", R.id.item_list, BraceletActiveOneDayDetailActivity.class);
        // The active tab's 图表 opens 活动统计: 日/周/月 stand side by side; the chart's white axis labels and
        // half-white limit-line labels read on the dark ground their colours were picked for.
        ((TitleBar) chart.getSupportFragmentManager().findFragmentByTag("bracelet_active").getView().findViewById(R.id.titleBar)).getRightIv().performClick();
        BraceletActiveDetailActivity stats = open(chart, BraceletActiveDetailActivity.class);
        pump(() -> !FeedbackAddressTest.ofType(stats.getWindow().getDecorView(), BarChart.class, new ArrayList<>()).isEmpty(), 3000);
        BarChart steps = FeedbackAddressTest.ofType(stats.getWindow().getDecorView(), BarChart.class, new ArrayList<>()).get(0);
        View[] tabs = {stats.findViewById(R.id.bracelet_day), stats.findViewById(R.id.bracelet_week), stats.findViewById(R.id.bracelet_month)};
        for (int i = 1; i < tabs.length; i++) assertTrue(tabs[i].getParent() == tabs[0].getParent() && tabs[i].getTop() == tabs[0].getTop()
                && tabs[i - 1].getWidth() > 0 && tabs[i - 1].getRight() <= tabs[i].getLeft());
        // Each tab's word reads on its ground, chosen (白) and not chosen (灰).
        for (View tab : tabs) assertTrue(ColorUtils.calculateContrast(((android.widget.TextView) tab).getCurrentTextColor(),
                ((android.graphics.drawable.GradientDrawable) tab.getBackground()).getColor().getDefaultColor()) >= 4);
        View stepsGround = steps;
        while (stepsGround.getBackground() == null) stepsGround = (View) stepsGround.getParent();
        int stepsBg = ((ColorDrawable) stepsGround.getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(steps.getXAxis().getTextColor(), stepsBg) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(ColorUtils.compositeColors(steps.getAxisLeft().getLimitLines().get(0).getTextColor(), stepsBg), stepsBg) >= 2);
        // 月 shows the month's daily averages under their title; 日 after it shows none.
        int[] averages = {R.id.item_detail_type_average_title_tv, R.id.item_chart_average_step_tv, R.id.item_chart_average_distance_tv, R.id.item_chart_average_calorie_tv};
        stats.findViewById(R.id.bracelet_month).performClick();
        texts(stats.getWindow().getDecorView());
        assertEquals(3, ((BraceletActiveDetailAdapter) ((RecyclerView) stats.findViewById(R.id.active_detail_rv)).getAdapter()).getList().size());
        for (int id : averages) assertTrue(stats.findViewById(id).isShown());
        stats.findViewById(R.id.bracelet_day).performClick();
        texts(stats.getWindow().getDecorView());
        for (int id : averages) assertFalse(stats.findViewById(id).isShown());
        chart.findViewById(R.id.bracelet_sleep).performClick();
        openDay(chart, "bracelet_sleep", R.id.item_list, BraceletSleepDetailActivity.class);
        chart.findViewById(R.id.bracelet_heart).performClick();
        BraceletHeartDetailActivity heartDay = openDay(chart, "bracelet_heart", R.id.rootView, BraceletHeartDetailActivity.class);
        // The day's chart draws its labels white: it stands on a dark ground; each zone's label stands with its bar.
        View ground = heartDay.getItemLineChart();
        while (ground.getBackground() == null) ground = (View) ground.getParent();
        assertEquals(heartDay.getResources().getColor(R.color.color_387b98), ((ColorDrawable) ground.getBackground()).getColor());
        assertSame(heartDay.getWarmUpHeartTv().getParent(), heartDay.getWarmUpHeartPb().getParent());
        assertSame(heartDay.getFatBurnHeartTv().getParent(), heartDay.getFatBurnHeartPb().getParent());
        assertSame(heartDay.getAerobicHeartTv().getParent(), heartDay.getAerobicHeartPb().getParent());
        assertSame(heartDay.getAnAerobicHeartTv().getParent(), heartDay.getAnAerobicHeartPb().getParent());
        assertSame(heartDay.getLimitHeartTv().getParent(), heartDay.getLimitHeartPb().getParent());
        // The heart page draws its charts (a sample below the warm-up range, a point set of one colour).
        View heart = chart.getSupportFragmentManager().findFragmentByTag("bracelet_heart").getView();
        // Last week's title row counts the zones of both its days' samples: six in the warm-up zone (75-90).
        RecyclerView heartRows = heart.findViewById(R.id.heart_rv);
        BraceletHeartAdapter adapter = (BraceletHeartAdapter) heartRows.getAdapter();
        int title = 0;
        while (!(adapter.getList().get(title).isGroupStart() && adapter.getList().get(title).getDayString().contains(DateUtils.dateToString(new java.util.Date(monday))))) title++;
        RecyclerView.ViewHolder week = adapter.createViewHolder(heartRows, adapter.getItemViewType(title));
        adapter.bindViewHolder(week, title);
        assertEquals("6", ((android.widget.TextView) week.itemView.findViewById(R.id.item_warm_up_tv)).getText().toString());
        assertEquals("0", ((android.widget.TextView) week.itemView.findViewById(R.id.item_limit_tv)).getText().toString());
        heart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(heart.getWidth(), heart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Taps the tab's day rows, as laid out on the screen, until one opens its day's screen. */
    private <A extends android.app.Activity> A openDay(BraceletChartActivity chart, String tab, int rowId, Class<A> day) throws Exception {
        idle();
        View page = chart.getSupportFragmentManager().findFragmentByTag(tab).getView();
        List<View> rows = new ArrayList<>();
        pump(() -> {
            texts(chart.getWindow().getDecorView());
            rows.clear();
            FeedbackAddressTest.ofType(page, View.class, new ArrayList<>()).stream().filter(v -> v.getId() == rowId && v.isShown()).forEach(rows::add);
            return !rows.isEmpty();
        }, 3000);
        for (View row : rows) {
            if (Shadows.shadowOf(chart).peekNextStartedActivity() != null) break;
            row.performClick();
        }
        return open(chart, day);
    }
}
