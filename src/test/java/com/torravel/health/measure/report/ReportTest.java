/*
 * Checks the report built from a measurement that was saved through the app's sync path and given
 * a server id. The first test opens the report by server id and looks for the fat level and
 * values. It then taps the body-shape picture through real touch events, opens the data share, and
 * opens a two-day comparison whose fat row must sit on screen. A second test scrolls the report
 * list row by row and checks that the name, the value and the range bar share a line. A third test
 * feeds three fat and BMI pairs and reads which body shape the page highlights. The last test
 * calls the fat calculator directly, without screens or backend.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.daysAgo;
import static com.torravel.health.measure.report.ReportFixture.reading;
import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.measure.calc.BodyfatCalc;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.activity.BodyShapeActivity;
import com.torravel.health.measure.view.activity.ReportNewActivity;
import com.torravel.health.other.share.NewReportShareActivity;
import com.torravel.health.other.share.ShareConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.Backend;

/** The report of a saved measurement: its indicators with their levels, and the body-shape page. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Created in setUp by ReportFixture.start, which clears the local tables, so each test begins
     * with no saved rows.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = ReportFixture.start();
    }

    @After
    public void tearDown() throws Exception {
        ReportFixture.stop(backend);
    }

    @Test
    public void reportShowsTheMeasurementsIndicatorsWithLevels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sale flag 1 for this scale model; PaidTest uses 0.
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:01", "QN-Scale", "0001");
        // save uploads each reading through the sync service and returns every row of the user
        // with its server id; with fresh tables this is the single row.
        List<MeasuredDataModel> saved = ReportFixture.save(backend,
                reading(daysAgo(1, 8), 70f, 23.5f, "QN-Scale", "0001", "C4:00:00:00:00:01"));
        MeasuredDataModel md = saved.get(0);
        assertTrue("saved with a server id", md.serverId > 0);

        // Opened by server id, as the diary, topic and plan screens do.
        ReportNewActivity report = Robolectric.buildActivity(ReportNewActivity.class,
                ReportNewActivity.Companion.getCallIntentWithServerId(app, md.serverId, false)).setup().get();
        // The sections are filled only after the background load, so the wait ends once at least
        // one is present.
        until(() -> report.getReportAdapter().getSections().size() > 0);
        List<String> texts = shown(report.getNormalRecyclerView());
        // The man's body fat of 23.5% lies in the 21..26 band: "偏高".
        int at = texts.indexOf("体脂率");
        assertTrue(texts.toString(), at >= 0);
        assertTrue(texts.toString(), texts.contains("偏高"));
        // Prefix matches, so a value text such as 23.5 followed by a unit still counts.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("23.5")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("70.0")));

        // The scale model shows body shape: a tap on its picture opens the body-shape page.
        android.view.View root = report.getWindow().getDecorView();
        // A new layout and a timed idle give the list's children real window positions, which the
        // touch below needs.
        report.getNormalRecyclerView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.view.View picture = report.getNormalRecyclerView().findViewById(R.id.bodyTypeIv);
        assertNotNull(picture);
        int[] where = new int[2];
        picture.getLocationInWindow(where);
        // The tap lands on the picture's centre in window coordinates; e.g. a picture at (100,
        // 400) sized 200x300 is hit at (200, 550).
        float x = where[0] + picture.getWidth() / 2f, y = where[1] + picture.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        // Dispatching down and up through the decor view makes the window's hit testing decide
        // whether the picture takes the tap, rather than calling its click handler directly.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shape = shadowOf(report).getNextStartedActivity();
        assertEquals(BodyShapeActivity.class.getName(), shape.getComponent().getClassName());
        BodyShapeActivity shapePage = Robolectric.buildActivity(BodyShapeActivity.class, shape).setup().get();
        assertTrue(shown(shapePage.getWindow().getDecorView()).contains("体型说明"));

        // Sharing the measured data (the share dialog's data item) lays the indicators out as a picture.
        NewReportShareActivity share = Robolectric.buildActivity(NewReportShareActivity.class,
                NewReportShareActivity.getCallIntent(app, md.serverId, ShareConst.SHARE_TYPE_DATA)).setup().get();
        until(() -> shown(share.getWindow().getDecorView()).contains("体脂率"));
        List<String> shared = shown(share.getWindow().getDecorView());
        assertTrue(shared.toString(), shared.contains("体脂率") && shared.stream().anyMatch(t -> t.startsWith("23.5")));

        // Compared with another day (the history's "对比" of two days), every indicator row has its height in the window.
        ReportFixture.save(backend, reading(daysAgo(3, 8), 71f, 24.5f, "QN-Scale", "0001", "C4:00:00:00:00:01"));
        // With two rows, the id that differs from the first reading's is the earlier one.
        long earlier = MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(ReportFixture.user().serverId).stream()
                .map(d -> d.getServerId()).filter(id -> id != md.serverId).findFirst().get();
        NewReportShareActivity compare = Robolectric.buildActivity(NewReportShareActivity.class,
                NewReportShareActivity.getCallIntent(app, md.serverId, earlier, ShareConst.SHARE_TYPE_COMPARE_REPORT)).setup().get();
        // texts reads the current layout without forcing a new size, unlike shown, so the check
        // below sees the activity's own layout.
        until(() -> ReportFixture.texts(compare.getWindow().getDecorView()).contains("体脂率"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The row is taken as the parent of the label view that carries the fat text.
        android.view.View fatRow = (android.view.View) ReportFixture.withText(compare.getWindow().getDecorView(), "体脂率").getParent();
        assertTrue(fatRow.getHeight() + " at " + com.torravel.health.user.UserScreens.top(fatRow), com.torravel.health.user.UserScreens.onScreen(fatRow));
    }

    /** In the window, the rows in the standard range read as one line, name beside value, with the range bar under it. */
    @Test
    public void standardRowsShowNameValueAndBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:01", "QN-Scale", "0001");
        long serverId = ReportFixture.save(backend,
                reading(daysAgo(1, 8), 62.3f, 18f, "QN-Scale", "0001", "C4:00:00:00:00:01")).get(0).serverId;
        ReportNewActivity report = Robolectric.buildActivity(ReportNewActivity.class,
                ReportNewActivity.Companion.getCallIntentWithServerId(app, serverId, false)).setup().get();
        until(() -> report.getReportAdapter().getSections().size() > 0);
        // The report's rows are recycled, so each name is sought by scrolling.
        android.support.v7.widget.RecyclerView list = report.getNormalRecyclerView();
        for (String name : new String[]{"BMI", "内脏脂肪等级", "基础代谢率", "体水分", "体年龄"}) {
            android.view.View row = null;
            // Scrolls one position at a time and scans the attached children until a row holding
            // the name appears.
            for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (ReportFixture.texts(list.getChildAt(c)).contains(name)) row = list.getChildAt(c);
                }
            }
            assertNotNull(name, row);
            TextView label = (TextView) ReportFixture.withText(row, name);
            TextView value = row.findViewById(R.id.valueTv);
            android.view.View bar = row.findViewById(R.id.reportBarView);
            int[] at = new int[2], valueAt = new int[2];
            label.getLocationInWindow(at);
            value.getLocationInWindow(valueAt);
            // The two vertical spans overlap; e.g. a label at y 100 and 40 high and a value at y
            // 110 and 30 high pass, as 110 < 140 and 100 < 140.
            assertTrue(name + " value " + value.getText() + " at " + valueAt[1] + ", name at " + at[1], value.getText().length() > 0
                    && value.isShown() && valueAt[1] < at[1] + label.getHeight() && at[1] < valueAt[1] + value.getHeight());
            // 基础代谢率 and 体年龄 have no range to show: their rows hide the bar (types 12 and 13).
            if (!name.equals("基础代谢率") && !name.equals("体年龄")) {
                // Only rows with a range have their bar checked for visibility and a nonzero size.
                assertTrue(name + " bar " + bar.getWidth() + "x" + bar.getHeight(), bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
            }
        }
    }

    /**
     * The body-shape page highlights the shape that the fat % and BMI give: a woman (standard fat 25 %) at
     * 14.9 % and BMI 21.5 is 偏瘦肌肉型, at 12 % and BMI 17 偏瘦型, at 35 % and BMI 27 肥胖型.
     */
    @Test
    public void bodyShapePageNamesTheShapeOfFatAndBmi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:01", "QN-Scale", "0001");
        // Each pair is fat percent then BMI, matched by index to the expected shape names.
        float[][] fatAndBmi = {{14.9f, 21.5f}, {12f, 17f}, {35f, 27f}};
        String[] expected = {"偏瘦肌肉型", "偏瘦型", "肥胖型"};
        for (int i = 0; i < expected.length; i++) {
            final float fat = fatAndBmi[i][0];
            // The weight is BMI times 1.72 squared, so the reading's own weight / 1.72² gives the
            // BMI back; e.g. 21.5 gives about 63.6 kg.
            MeasuredDataModel md = reading(daysAgo(i + 1, 8), fatAndBmi[i][1] * 1.72f * 1.72f, fat, "QN-Scale", "0001", "C4:00:00:00:00:01");
            // Gender is set to 0 for the woman's cases described above.
            md.gender = 0;
            // save returns every row of the user, so rows from earlier rounds are present; the fat
            // value within 0.05 picks this round's row.
            long serverId = ReportFixture.save(backend, md).stream().filter(m -> Math.abs(m.bodyfat - fat) < 0.05f).findFirst().get().serverId;
            ReportNewActivity report = Robolectric.buildActivity(ReportNewActivity.class,
                    ReportNewActivity.Companion.getCallIntentWithServerId(app, serverId, false)).setup().get();
            until(() -> report.getReportAdapter().getSections().size() > 0);
            // Laying out the list binds its rows so the body-shape view can be found and clicked.
            shown(report.getNormalRecyclerView());
            report.getNormalRecyclerView().findViewById(R.id.bodyRly).performClick();
            BodyShapeActivity page = Robolectric.buildActivity(BodyShapeActivity.class,
                    shadowOf(report).getNextStartedActivity()).setup().get();
            shown(page.getWindow().getDecorView());
            android.widget.GridView grid = page.findViewById(R.id.bodyTypeGv);
            List<String> highlighted = new java.util.ArrayList<>();
            for (int c = 0; c < grid.getChildCount(); c++) {
                TextView name = grid.getChildAt(c).findViewById(R.id.bodyTypeTv);
                // Shape names not drawn in light grey count as highlighted.
                if (name.getCurrentTextColor() != android.graphics.Color.LTGRAY) highlighted.add(name.getText().toString());
            }
            // Exactly one shape may be highlighted, and it must be the expected one.
            assertEquals("fat " + fat + ", BMI " + fatAndBmi[i][1], java.util.Collections.singletonList(expected[i]), highlighted);
        }
    }

    /** BodyfatCalc's bands for a man: below 11 low, up to 21 standard, up to 26 high, above very high. */
    @Test
    public void bodyfatLevelsFollowTheMansBands() throws Exception {
        BodyfatCalc calc = new BodyfatCalc();
        // The default device info for the model is passed straight to the calculator, so no
        // backend or binding is needed.
        DeviceInfoModel device = DeviceInfoModel.defaultModel("QN-Scale", "0001");
        float[] values = {9f, 18f, 23.5f, 30f};
        String[] expected = {"偏低", "标准", "偏高", "严重偏高"};
        for (int i = 0; i < values.length; i++) {
            MeasuredDataModel md = reading(daysAgo(1, 8), 70f, values[i], "QN-Scale", "0001", "C4:00:00:00:00:01");
            ReportItemData item = calc.calcReportItemData(md, device);
            // The calculator's level names are put on the item before its level name is read,
            // since levelName is read from the item.
            item.levelNames = calc.getLevelNames();
            assertEquals("bodyfat " + values[i], expected[i], item.levelName());
        }
    }
}
