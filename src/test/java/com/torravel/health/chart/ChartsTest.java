/*
 * Tests the health chart screens under Robolectric against a stub backend. Each test signs in,
 * stores measurements or wristband nights locally the way a sync would, opens a chart activity,
 * waits for its LineChart or RecyclerView to fill, and then checks the values shown. saveDaily and
 * storeNight write the data. chartOf and values read a line chart back, and list finds a bracelet
 * tab's RecyclerView. One test calls the axis and value formatters directly, with no screen.
 */
package com.torravel.health.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.torravel.foreign.wristband.mapper.WristDataModelMapper;
import com.torravel.health.R;
import com.torravel.health.chart.model.IndexConstant;
import com.torravel.health.chart.model.WristDataModel;
import com.torravel.health.chart.view.activity.BraceletChartActivity;
import com.torravel.health.chart.view.activity.NewWristChartActivity;
import com.torravel.health.chart.view.custom.ChartValueFormatter;
import com.torravel.health.chart.view.custom.WristHeartValueFormatter;
import com.torravel.health.chart.view.formatter.QuarterAxisFormatter;
import com.torravel.health.chart.view.formatter.TimeAxisFormatter;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.view.activity.MeasureTrendActivity;
import com.torravel.health.system.FeedbackAddressTest;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.wristband.WristStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.backend.Backend;

/** The scale trend chart on the measurements that the app saved. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Declared long so that the product (count - 1 - i) * DAY in saveDaily is computed in long
     * arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Each test starts its own stub in signIn and stops it in stopBackend.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        // The port is taken from the app manifest through Backend.portFromManifest, so the app's
        // requests reach this stub.
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        // Signs in against this backend before the current user is set up from the stored account.
        FeedbackAddressTest.signIn(backend);
        // As MainActivity does on start.
        CurUser.INSTANCE.initMasterUserAsCurUser();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Reads the Y values of data set 0 in entry order. It throws if the chart has no data yet, so
     * every caller first waits for getData() to be non-null.
     */
    private static float[] values(LineChart chart) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            entries.add(chart.getData().getDataSetByIndex(0).getEntryForIndex(i));
        }
        float[] out = new float[entries.size()];
        for (int i = 0; i < out.length; i++) out[i] = entries.get(i).getY();
        return out;
    }

    /**
     * Searches the whole window for line charts; get(0) throws if the screen shows none.
     */
    private static LineChart chartOf(Activity screen) {
        return FeedbackAddressTest.ofType(screen.getWindow().getDecorView(), LineChart.class, new ArrayList<>()).get(0);
    }

    @Test
    public void trendShowsEachMeasurementInOrderAndSwitchesIndicator() throws Exception {
        long userId = CurUser.INSTANCE.getCurUser().serverId;
        // Each row is {weight, body fat}. saveDaily dates the last row today and each earlier row
        // one day before it.
        float[][] measured = {{72.5f, 24.1f}, {71.8f, 23.6f}, {71.2f, 23.0f}};
        saveDaily(userId, measured);

        Activity screen = Robolectric.buildActivity(NewWristChartActivity.class,
                NewWristChartActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        FeedbackAddressTest.until(() -> chartOf(screen).getData() != null);
        // The default indicator is weight, oldest day first: 72.5, 71.8, 71.2.
        assertArrayEquals(new float[]{72.5f, 71.8f, 71.2f}, values(chartOf(screen)), 0.001f);

        // The click goes to the label's parent view, not to the label itself.
        View bodyFat = FeedbackAddressTest.withText(screen.getWindow().getDecorView(), "体脂率");
        ((View) bodyFat.getParent()).performClick();
        // Weights are all above 50 and body fat values below it, so a first value under 50 means
        // the chart has switched indicators.
        FeedbackAddressTest.until(() -> values(chartOf(screen))[0] < 50f);
        assertArrayEquals(new float[]{24.1f, 23.6f, 23.0f}, values(chartOf(screen)), 0.001f);

        // A member with no measurement gets the chart's own no-data state.
        Activity empty = Robolectric.buildActivity(NewWristChartActivity.class,
                NewWristChartActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), userId + 1)).setup().get();
        // The condition holds at once, so this makes only the single check that until performs
        // before the data is read.
        FeedbackAddressTest.until(() -> true);
        // userId + 1 has no saved rows, so the chart is never given data.
        assertNull(chartOf(empty).getData());
    }

    @Test
    public void serviceTrendChartShowsTheUsersWeights() throws Exception {
        // Body fat is the same on both days, so only the weights differ between rows.
        float[] weights = {68.4f, 67.9f};
        saveDaily(CurUser.INSTANCE.getCurUser().serverId, new float[][]{{weights[0], 22.5f}, {weights[1], 22.5f}});
        // 服务 → 图表曲线 opens the trend screen with this intent.
        Activity trend = Robolectric.buildActivity(MeasureTrendActivity.class,
                MeasureTrendActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication())).setup().get();
        FeedbackAddressTest.until(() -> chartOf(trend).getData() != null);
        assertArrayEquals(weights, values(chartOf(trend)), 0.001f);
    }

    /** 智能秤's weight chart writes each value whole inside the chart, the first and the last too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weightChartValuesShowWhole() throws Exception {
        long userId = CurUser.INSTANCE.getCurUser().serverId;
        saveDaily(userId, new float[][]{{62.3f, 22f}, {60.1f, 22f}, {57.9f, 22f}});
        Activity screen = Robolectric.buildActivity(NewWristChartActivity.class,
                NewWristChartActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        FeedbackAddressTest.until(() -> chartOf(screen).getData() != null);
        LineChart chart = chartOf(screen);
        List<String> whole = new ArrayList<>();
        // Draws the chart onto a bitmap of its own size through a Canvas subclass that records the
        // text it is asked to draw.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                float w = paint.measureText(text);
                // Finds the text's left edge from its alignment. For example, a 30 px wide centred
                // label at x = 100 starts at 85 and ends at 115.
                float left = paint.getTextAlign() == Paint.Align.CENTER ? x - w / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? x - w : x;
                RectF c = chart.getViewPortHandler().getContentRect();
                // Keeps only text lying wholly inside the content rect, with 1 px of slack on each
                // side. A label clipped at either end of the chart is left out.
                if (left >= c.left - 1 && left + w <= c.right + 1) whole.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        // On failure, the message lists every text that was collected.
        assertTrue(whole.toString(), whole.contains("62.3") && whole.contains("60.1") && whole.contains("57.9"));
    }

    /**
     * A bound band with no day stored yet (the server could not give the active tab its day): the
     * heart tab opens on an empty list, and the sleep tab shows the night that it fetched.
     */
    @Test
    public void braceletTabsOpenWithNoStoredDay() throws Exception {
        // Storing a device address under this key makes the screen treat a band as bound.
        SpHelper.getInstance().getConfigEditor().putString("key_current_device_mac", "C8:FD:19:00:3A:7E").commit();
        // Wraps the original route: a request whose record_type is step gets an API error, and
        // every other request goes to the original handler.
        Backend.Route detail = backend.routeFor("wristbands/detail.json");
        backend.route("wristbands/detail.json", r -> {
            if ("step".equals(r.param("record_type"))) throw new Backend.ApiError(50000, "服务器繁忙");
            return detail.handle(r);
        });
        BraceletChartActivity chart = Robolectric.buildActivity(BraceletChartActivity.class, BraceletChartActivity.Companion
                .getCallIntent(RuntimeEnvironment.getApplication(), CurUser.INSTANCE.getCurUser().serverId)).setup().get();
        // The heart tab's view appears only after the click, so the wait is for the fragment view
        // before its list is read.
        chart.findViewById(R.id.bracelet_heart).performClick();
        FeedbackAddressTest.until(() -> list(chart, "bracelet_heart", R.id.heart_rv) != null);
        assertEquals(0, list(chart, "bracelet_heart", R.id.heart_rv).getAdapter().getItemCount());
        chart.findViewById(R.id.bracelet_sleep).performClick();
        // Waits for a non-zero count as well, because the sleep list fills only after its fetch
        // returns.
        FeedbackAddressTest.until(() -> list(chart, "bracelet_sleep", R.id.sleep_rv) != null
                && list(chart, "bracelet_sleep", R.id.sleep_rv).getAdapter().getItemCount() > 0);
        assertEquals(1, list(chart, "bracelet_sleep", R.id.sleep_rv).getAdapter().getItemCount());
    }

    /** The sleep tab of user 528817, whose stop date is the second-oldest night, lists its one stored night. */
    @Test
    public void braceletSleepTabListsTheOneNightOfUser528817() throws Exception {
        // Sets the current user's id to match the id passed in the intent and used for storeNight.
        CurUser.INSTANCE.getCurUser().serverId = 528817L;
        storeNight(528817L, new Date());
        BraceletChartActivity chart = Robolectric.buildActivity(BraceletChartActivity.class, BraceletChartActivity.Companion
                .getCallIntent(RuntimeEnvironment.getApplication(), 528817L)).setup().get();
        chart.findViewById(R.id.bracelet_sleep).performClick();
        FeedbackAddressTest.until(() -> list(chart, "bracelet_sleep", R.id.sleep_rv) != null);
        // The night's detail, its week's title and its row.
        assertEquals(3, list(chart, "bracelet_sleep", R.id.sleep_rv).getAdapter().getItemCount());
    }

    /** Stores a night of the day, as a sync saves it. */
    private static void storeNight(long userId, Date day) {
        WristDataModel night = new WristDataModel();
        night.setB_user_id(userId);
        // The day is stored as its midnight timestamp from getZeroTimeStamp.
        night.setDayTimeStamp(DateUtils.getZeroTimeStamp(day));
        night.setDeep_sleep_time(95);
        night.setLight_sleep_time(310);
        night.setSleep_record("310,2;405,3;");
        // Saved with the sleep type and the save flag.
        WristStore.INSTANCE.insertOrUpdate(night, WristDataModelMapper.Companion.getTYPE_SLEEP(), WristDataModelMapper.Companion.getFLAG_SAVE());
    }

    private static RecyclerView list(BraceletChartActivity chart, String tab, int id) {
        // Returns null while the fragment is not added or its view is not created, which lets
        // until keep polling.
        android.support.v4.app.Fragment page = chart.getSupportFragmentManager().findFragmentByTag(tab);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(id);
    }

    /** Saves one measurement a day up to today, each {weight, body fat}, as a sync stores them. */
    private static void saveDaily(long userId, float[][] measured) {
        MeasureDataRepositoryImpl repository = new MeasureDataRepositoryImpl();
        long now = System.currentTimeMillis();
        for (int i = 0; i < measured.length; i++) {
            MeasuredData data = new MeasuredData();
            // Server ids 1..n keep the rows distinct.
            data.setServerId(i + 1L);
            data.setUserId(userId);
            data.setScaleName("QN-Scale");
            data.setInternalModel("0000");
            data.setWeight(measured[i][0]);
            data.setBodyfat(measured[i][1]);
            // BMI is computed for a height of 1.75 m, for example 72.5 / 3.0625 ≈ 23.67.
            data.setBmi(measured[i][0] / (1.75f * 1.75f));
            // Row i is dated (n - 1 - i) days before now. With three rows, row 0 falls two days
            // ago and row 2 at the current time.
            data.setDate(new Date(now - (measured.length - 1 - i) * DAY));
            repository.putData(data);
        }
    }

    @Test
    public void axisAndValueFormattersFollowTheirRules() {
        // Minutes of the day as h:mm, the minutes always two digits.
        assertEquals("1:05", new WristHeartValueFormatter().getFormattedValue(65f, null));
        // 510 minutes is 8 hours and 30 minutes.
        assertEquals("8:30", new TimeAxisFormatter().getFormattedValue(510f, null));
        // Zero minutes still gets two minute digits.
        assertEquals("0:00", new TimeAxisFormatter().getFormattedValue(0f, null));
        // Quarter-hour slots are labelled by their hour.
        assertEquals("1", new QuarterAxisFormatter().getFormattedValue(7f, null));
        // BMR is shown as a whole number, truncated.
        ChartValueFormatter values = new ChartValueFormatter();
        // The formatted text depends on the current index type, so the type is set before
        // formatting.
        values.setCurIndexType(IndexConstant.Companion.getTYPE_BMR());
        // The fraction .9 is dropped, not rounded up to 1521.
        assertEquals("1520", values.getFormattedValue(1520.9f, null, 0, null));
    }
}
