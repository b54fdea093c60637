/*
 * Checks the day history and comparison screens under Robolectric, with a fresh Backend for each
 * test. Readings are saved to the backend through ReportFixture, then NewHistoryActivity opens on
 * a day. Private helpers find its parts in the list: the calendar is the list's first child, and
 * day cells lie in the calendar's inner RecyclerView. Rows are list children with a 测量时间 text, and
 * each row's tick is the second child of that text's parent. The tests tick rows to compare or
 * delete them, move between days and months, and, with native graphics, use assertWhole to check
 * that every text fits its box and frame.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.daysAgo;
import static com.torravel.health.measure.report.ReportFixture.reading;
import static com.torravel.health.measure.report.ReportFixture.shown;
import static com.torravel.health.measure.report.ReportFixture.until;
import static com.torravel.health.measure.report.ReportFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.activity.HistoryDataCompareActivity;
import com.torravel.health.measure.view.activity.NewHistoryActivity;
import com.torravel.health.other.share.NewReportShareActivity;
import com.torravel.health.other.share.ShareConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubs.backend.Backend;

/** The history of a day lists both measurements; comparing them shows both sets of values; deleting one removes it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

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
    public void historyListsComparesAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Date morning = daysAgo(1, 8);
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:02", "QN-Scale", "0001");
        // Two readings from the bound scale yesterday, at 08:00 and at 19:00, so that day's
        // history has two rows.
        ReportFixture.save(backend,
                reading(morning, 70.0f, 23.5f, "QN-Scale", "0001", "C4:00:00:00:00:02"),
                reading(daysAgo(1, 19), 68.5f, 22.0f, "QN-Scale", "0001", "C4:00:00:00:00:02"));
        long userId = ReportFixture.user().serverId;

        // The history opens on yesterday's date string for this user's server id.
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class,
                NewHistoryActivity.Companion.getCallIntent(app, DateUtils.dateToString(morning), userId)).setup().get();
        until(() -> rows(history).size() == 2);
        List<View> rows = rows(history);
        // The message lists every shown text in the list, so a failure tells what was there
        // instead.
        assertEquals(shown(history.getContentRc()).toString(), 2, rows.size());

        // Both rows are ticked, then "对比" opens the compare screen (same day) with both measurements.
        for (View row : rows) {
            // Each tick adds the row's measurement to getSelectDataList; idling after each click
            // lets it take effect before the next.
            tick(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, history.getSelectDataList().size());
        withText(history.getWindow().getDecorView(), "对比").performClick();
        Intent compare = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDataCompareActivity.class.getName(), compare.getComponent().getClassName());
        HistoryDataCompareActivity compareScreen = Robolectric.buildActivity(HistoryDataCompareActivity.class, compare).setup().get();
        // The compare screen fills in the selected measurements; the wait ends once 68.5 is shown.
        until(() -> shown(compareScreen.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("68.5")));
        List<String> texts = shown(compareScreen.getWindow().getDecorView());
        // The 70.0 weight may be written as 70.0, 70kg or 70.00, so any of the three passes.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("70.0") || t.startsWith("70kg") || t.startsWith("70.00")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("22.0")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("23.5")));

        // One row ticked off, then "删除" and its confirmation delete the other here and in the stand-in.
        tick(rows(history).get(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getSelectDataList().size());
        // After row 0 is unticked, the one still selected is the other reading; its server id is
        // kept to check that the backend has dropped it.
        long deleted = history.getSelectDataList().get(0).serverId;
        withText(history.getWindow().getDecorView(), "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The 确定 button of the latest dialog confirms; the wait needs the backend down to one
        // measurement and the list down to one row.
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        until(() -> backend.list("measurements").size() == 1 && rows(history).size() == 1);
        assertEquals(1, backend.list("measurements").size());
        assertTrue(backend.collection("measurements").get(String.valueOf(deleted)) == null);
        assertEquals(1, rows(history).size());
        // The local store for this user also holds just the one measurement left.
        assertEquals(1, MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(userId).size());
    }

    @Test
    public void pickedDayAndMonthShowTheirMeasurements() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        // A day of this month other than today: day 1, or day 2 when today is the 1st, so today's
        // view starts empty; days 1 and 2 exist in every month, so the same day exists a month
        // back.
        int otherDay = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        Calendar thisMonth = (Calendar) today.clone();
        thisMonth.set(Calendar.DAY_OF_MONTH, otherDay);
        thisMonth.set(Calendar.HOUR_OF_DAY, 8);
        thisMonth.set(Calendar.MINUTE, 0);
        // The same day a month earlier, at 19:00; the two hours tell the two rows apart.
        Calendar lastMonth = (Calendar) thisMonth.clone();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.HOUR_OF_DAY, 19);
        ReportFixture.save(backend, reading(lastMonth.getTime(), 71.0f, 24.0f, "QN-Scale", "0001", "C4:00:00:00:00:02"),
                reading(thisMonth.getTime(), 69.5f, 22.5f, "QN-Scale", "0001", "C4:00:00:00:00:02"));

        // Opened as the service list opens it: today, where nothing was measured.
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class,
                NewHistoryActivity.Companion.getCallIntent(app, DateUtils.currentDate(), ReportFixture.user().serverId)).setup().get();
        // The wait ends once the calendar row exists and shows text; today has no reading, so no
        // measurement row shows.
        until(() -> !texts(calendar(history)).isEmpty());
        assertEquals(0, rows(history).size());
        // Picking the day lists this month's reading, taken at 08:00.
        day(history, otherDay).performClick();
        until(() -> rows(history).size() == 1);
        assertEquals("测量时间 08:00", ReportFixture.texts(rows(history).get(0)).get(0));

        // The previous month's arrow, then the same day there.
        ViewGroup calendar = calendar(history);
        // The first clickable ImageView in the calendar is the previous-month arrow.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i) instanceof android.widget.ImageView && calendar.getChildAt(i).hasOnClickListeners()) {
                calendar.getChildAt(i).performClick();
                break;
            }
        }
        // Last month's heading, formatted as yyyy年MM月 in the China locale, shows that the calendar
        // has moved.
        String month = new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(lastMonth.getTime());
        until(() -> texts(calendar(history)).contains(month));
        assertTrue(texts(calendar(history)).toString(), texts(calendar(history)).contains(month));
        day(history, otherDay).performClick();
        until(() -> rows(history).size() == 1 && ReportFixture.texts(rows(history).get(0)).contains("测量时间 19:00"));
        assertEquals("测量时间 19:00", ReportFixture.texts(rows(history).get(0)).get(0));
    }

    /** In the window, the history's value strips and the comparison picture's rows show every word whole. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyAndComparisonWordsReadWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportFixture.scaleModel(backend, "QN-Scale", "0001", "CS20X", 1);
        ReportFixture.bindScale("C4:00:00:00:00:02", "QN-Scale", "0001");
        List<MeasuredDataModel> saved = ReportFixture.save(backend,
                reading(daysAgo(1, 8), 59.8f, 23.5f, "QN-Scale", "0001", "C4:00:00:00:00:02"),
                reading(daysAgo(1, 19), 62.3f, 9.0f, "QN-Scale", "0001", "C4:00:00:00:00:02"));
        NewHistoryActivity history = Robolectric.buildActivity(NewHistoryActivity.class, NewHistoryActivity.Companion.getCallIntent(
                app, DateUtils.dateToString(daysAgo(1, 8)), ReportFixture.user().serverId)).setup().get();
        until(() -> rows(history).size() == 2);
        // Back to the window's own size (rows() lays the list out large), the 08:00 row (体脂率 偏高, with its arrow) in view.
        history.getContentRc().scrollToPosition(history.getContentRc().getAdapter().getItemCount() - 1);
        // A layout request and 100 ms of idling let the list lay itself out again at the window's
        // size after the scroll.
        history.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The view two parents above the 08:00 time text holds the value strip in its tag.
        View strip = (View) withText(history.getContentRc(), "测量时间 08:00").getParent().getParent();
        strip = (View) strip.getTag();
        assertTrue(strip.isShown());
        assertWhole(strip, strip);

        // The share screen in compare mode takes both saved readings' server ids; its rows are
        // checked only once 内脏脂肪等级 appears.
        NewReportShareActivity compare = Robolectric.buildActivity(NewReportShareActivity.class, NewReportShareActivity.getCallIntent(
                app, saved.get(0).serverId, saved.get(1).serverId, ShareConst.SHARE_TYPE_COMPARE_REPORT)).setup().get();
        until(() -> ReportFixture.texts(compare.getWindow().getDecorView()).contains("内脏脂肪等级"));
        compare.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Two parents above that label is the group of comparison rows; each row is checked as its
        // own frame.
        ViewGroup rows = (ViewGroup) withText(compare.getWindow().getDecorView(), "内脏脂肪等级").getParent().getParent();
        for (int i = 0; i < rows.getChildCount(); i++) assertWhole(rows.getChildAt(i), rows.getChildAt(i));
    }

    /** Every shown text under the view has its lines within its own box and the box within the frame. */
    private static void assertWhole(View v, View frame) {
        // Hidden views are skipped along with their children.
        if (!v.isShown()) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) {
            android.widget.TextView t = (android.widget.TextView) v;
            android.text.Layout l = t.getLayout();
            int[] at = new int[2], in = new int[2];
            t.getLocationInWindow(at);
            frame.getLocationInWindow(in);
            // bottom is where the last line of the layout ends; with no layout it is 0, and the
            // first assertion fails on l != null.
            int bottom = l == null ? 0 : l.getLineBottom(l.getLineCount() - 1);
            // The text must not exceed maxLines, and its last line must end within the height left
            // after top and bottom padding; for example, a height of 48 px with 8 px of padding
            // above and below leaves 32 px.
            assertTrue(t.getText() + ": " + (l == null ? 0 : l.getLineCount()) + " lines, " + bottom + " of " + t.getHeight() + " px", l != null
                    && l.getLineCount() <= t.getMaxLines() && bottom <= t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom());
            // Window positions keep the text's top and bottom within the frame's vertical span;
            // the horizontal axis is not checked.
            assertTrue(t.getText() + " at " + (at[1] - in[1]) + ".." + (at[1] - in[1] + t.getHeight()) + " of " + frame.getHeight(),
                    at[1] >= in[1] && at[1] + t.getHeight() <= in[1] + frame.getHeight());
        }
        if (v instanceof ViewGroup) {
            // Children are checked against the same frame, not against their own parent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) assertWhole(((ViewGroup) v).getChildAt(i), frame);
        }
    }

    /** The calendar above the list (the list's first row). */
    private static ViewGroup calendar(NewHistoryActivity history) {
        // shown lays the list out first, so that its first child exists.
        shown(history.getContentRc());
        return (ViewGroup) history.getContentRc().getChildAt(0);
    }

    private static List<String> texts(ViewGroup calendar) {
        // Before the list has any child the calendar is null, and an empty list lets the wait keep
        // polling.
        return calendar == null ? new ArrayList<>() : ReportFixture.texts(calendar);
    }

    /** The cell of a day of the month the calendar shows. */
    private static View day(NewHistoryActivity history, int day) {
        ViewGroup cells = null;
        ViewGroup calendar = calendar(history);
        // The last RecyclerView among the calendar's children is taken as the grid of day cells.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i) instanceof android.support.v7.widget.RecyclerView) cells = (ViewGroup) calendar.getChildAt(i);
        }
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // Only visible cells count, so a hidden cell with the same number is skipped; the
            // first visible match wins.
            if (cell.getVisibility() == View.VISIBLE && ReportFixture.texts(cell).contains(String.valueOf(day))) return cell;
        }
        throw new AssertionError("no day " + day);
    }

    /** The measurement rows under the calendar: each shows "测量时间 HH:mm". */
    private static List<View> rows(NewHistoryActivity history) {
        shown(history.getContentRc());
        List<View> out = new ArrayList<>();
        ViewGroup list = history.getContentRc();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            List<String> t = ReportFixture.texts(v);
            // A child counts as a measurement row when any of its texts starts with 测量时间, which
            // leaves the calendar row out.
            if (t.stream().anyMatch(s -> s.startsWith("测量时间"))) out.add(v);
        }
        return out;
    }

    /** The tick box beside a row's date. */
    private static View tick(View row) {
        View date = null;
        // The last text starting with 测量时间 wins, and withText finds its view within the row.
        for (String s : ReportFixture.texts(row)) {
            if (s.startsWith("测量时间")) date = withText(row, s);
        }
        ViewGroup frame = (ViewGroup) date.getParent();
        // The tick is the second child of the time text's parent.
        return frame.getChildAt(1);
    }
}
