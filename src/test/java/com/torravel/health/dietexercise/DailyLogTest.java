package com.torravel.health.dietexercise;

import static com.torravel.health.dietexercise.DietSupport.latestDialogView;
import static com.torravel.health.dietexercise.DietSupport.next;
import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static com.torravel.health.dietexercise.DietSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.mapper.FoodJsonToModeDirectMapper;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.DietExerciseEncourageActivity;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.dietexercise.view.fragment.DietExerciseCalendarFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rx.Subscriber;
import stubs.backend.Backend;

/** The day's intake and burn after 150 g of apple for lunch and a 30-minute run, and the month calendar. */
@RunWith(RobolectricTestRunner.class)
public class DailyLogTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = DietSupport.signedIn();
        // The weight the scale's users/save_base_weight.json keeps; the day's log answers it for the burn.
        DietSupport.user.addProperty("base_weight", 60);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static JsonObject item(Backend backend, String collection, String name) {
        for (JsonObject o : backend.list(collection)) {
            if (!name.equals(o.get("name").getAsString())) continue;
            // As the library lists it to this user.
            JsonObject listed = o.deepCopy();
            listed.addProperty("collect_flag", 0);
            return listed;
        }
        throw new AssertionError(name);
    }

    @Test
    public void lunchAndRunShowInTheDayAndTheCalendar() throws Exception {
        DietExerciseTabActivity tab = DietSupport.start(DietExerciseTabActivity.class, null);
        TextView intake = tab.findViewById(R.id.intakeTv);
        TextView consume = tab.findViewById(R.id.consumeTv);
        TextView base = tab.findViewById(R.id.baseTv);
        until(() -> "1500".contentEquals(base.getText()));
        assertEquals("0", intake.getText().toString());
        // Lunch opens the food library, aerobic sport the sport library.
        RecyclerView categories = tab.findViewById(R.id.categoryList);
        tall(categories);
        // Rows are drawn, not texts: row 3 is lunch (after the intake header), row 8 aerobic sport.
        tap(categories.findViewHolderForAdapterPosition(3).itemView);
        tap(tab.findViewById(R.id.checkFoodBankBtn));
        next(tab, FoodFirstQueryActivity.class);
        tall(categories);
        tap(categories.findViewHolderForAdapterPosition(8).itemView);
        tap(tab.findViewById(R.id.checkFoodBankBtn));
        next(tab, SportFirstQueryActivity.class);

        // 150 g of apple for lunch, saved as the record screen saves it.
        JsonArray apple = new JsonArray();
        apple.add(item(backend, "foods", "苹果"));
        FoodModel food = new FoodJsonToModeDirectMapper().transformFoodList(apple).get(0);
        food.category = 2;
        food.recordVal = 150;
        food.recordCal = food.calcFoodIntakeKcal(150);
        final Object[] done = new Object[1];
        long day = com.torravel.health.domain.other.sp.SpHelper.getInstance().getLong(
                com.torravel.health.dietexercise.constant.DietExerciseConstant.KEY_PER_DAY_RECORD_ID
                        + com.torravel.health.domain.other.date.DateUtils.currentDate(), 0L);
        new GetFoodQueryDataCase().saveFoodOrSport(food, day).subscribe(new Subscriber<JsonObject>() {
            @Override public void onCompleted() { done[0] = true; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(JsonObject o) { }
        });
        until(() -> done[0] != null);
        assertEquals(Boolean.TRUE, done[0]);

        // A 30-minute run through the record screen's duration picker.
        saveRun30(tab);

        DietExerciseTabActivity again = DietSupport.start(DietExerciseTabActivity.class, null);
        TextView intake2 = again.findViewById(R.id.intakeTv);
        TextView consume2 = again.findViewById(R.id.consumeTv);
        until(() -> "78".contentEquals(intake2.getText()));
        assertEquals("78", intake2.getText().toString());
        assertEquals("300", consume2.getText().toString());

        // The calendar: today has records, so its calorie ring shows instead of the no-data text.
        tap(again.getTitleBar().getRightIv());
        DietExerciseCalendarFragment calendar = (DietExerciseCalendarFragment) again.getTabFragments()[1];
        until(() -> calendar.getView() != null && calendar.getView().findViewById(R.id.nodataText).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.caloryShow).getVisibility());
        assertEquals(View.GONE, calendar.getView().findViewById(R.id.nodataText).getVisibility());
    }

    /** A run opened from the log reads its minutes back; edited there, it opens again with the new ones. */
    @Test
    public void aRunOpenedFromTheLogShowsAndKeepsItsMinutes() throws Exception {
        // The log first (it keeps today's record id), then 30 minutes of 跑步 from the library.
        DietExerciseTabActivity log = DietSupport.start(DietExerciseTabActivity.class, null);
        until(() -> "1500".contentEquals(((TextView) log.findViewById(R.id.baseTv)).getText()));
        saveRun30(log);

        // 30 minutes read back from the day's answer; 20 set on the picker are what the log opens next.
        FoodAddRecordActivity run30 = runFromLog();
        assertTrue(shown(run30).toString(), shown(run30).containsAll(java.util.Arrays.asList("600kcal/60公斤/60分钟", "300kcal/30分钟")));
        DietSupport.minutes(run30, 20);
        tap(withText(run30.getWindow().getDecorView(), "更新"));
        until(run30::isFinishing);
        FoodAddRecordActivity run20 = runFromLog();
        assertTrue(shown(run20).toString(), shown(run20).contains("200kcal/20分钟"));
    }

    /** 30 minutes of 跑步 from the library, set on the record screen's duration picker and saved. */
    private void saveRun30(DietExerciseTabActivity from) throws Exception {
        FoodModel run = new FoodJsonToModeDirectMapper().transformSportJson(item(backend, "sports", "跑步"));
        run.category = 6;
        FoodAddRecordActivity record = DietSupport.start(FoodAddRecordActivity.class,
                FoodAddRecordActivity.getCallIntent(from, run, 60f, 0));
        DietSupport.minutes(record, 30);
        tap(withText(record.getWindow().getDecorView(), "保存"));
        until(record::isFinishing);
    }

    /** A newly opened log's aerobic sport (row 8): a tap on the run's row opens its record screen. */
    private static FoodAddRecordActivity runFromLog() throws InterruptedException {
        DietExerciseTabActivity tab = DietSupport.start(DietExerciseTabActivity.class, null);
        until(() -> "1500".contentEquals(((TextView) tab.findViewById(R.id.baseTv)).getText()));
        RecyclerView categories = tab.findViewById(R.id.categoryList);
        tall(categories);
        tap(categories.findViewHolderForAdapterPosition(8).itemView);
        tap(DietSupport.row(tab.findViewById(R.id.detailList), "跑步").findViewById(R.id.foodItemFly));
        return DietSupport.start(FoodAddRecordActivity.class, next(tab, FoodAddRecordActivity.class));
    }

    /** The log's header and 鼓励自己 after a record is added, edited and deleted. */
    @Test
    public void headerAndEncouragementFollowAddedEditedAndDeletedRecords() throws Exception {
        ActivityController<DietExerciseTabActivity> log = Robolectric.buildActivity(DietExerciseTabActivity.class).setup();
        DietExerciseTabActivity tab = log.get();
        TextView intake = lunch(tab);

        // Added: lunch's 手动添加 row, 杂粮饭 230 kcal quick-added, and back to the log.
        tap(withText(tab.findViewById(R.id.detailList), "手动添加"));
        FoodQuickAddActivity quick = DietSupport.start(FoodQuickAddActivity.class, next(tab, FoodQuickAddActivity.class));
        tap(quick.findViewById(R.id.addRecordIv));
        View dialog = latestDialogView();
        ((EditText) dialog.findViewById(R.id.nameEd)).setText("杂粮饭");
        ((EditText) dialog.findViewById(R.id.kcalEt)).setText("230");
        ((EditText) dialog.findViewById(R.id.calorykjEd)).setText("962");
        tap(withText(dialog, "确定"));
        until(() -> ((RecyclerView) quick.findViewById(R.id.foodLv)).getAdapter().getItemCount() > 0);
        tap(DietSupport.row(quick.findViewById(R.id.foodLv), "杂粮饭").findViewById(R.id.cb));
        tap(quick.findViewById(R.id.addBtn));
        until(quick::isFinishing);
        log.pause().resume();
        until(() -> "230".contentEquals(intake.getText()));
        assertEquals("230", intake.getText().toString());

        // Edited to 300 kcal in the record's dialog, in the log opened again: the header and 鼓励自己 read 1500 - 300.
        DietExerciseTabActivity again = DietSupport.start(DietExerciseTabActivity.class, null);
        TextView intake2 = lunch(again);
        RecyclerView records = again.findViewById(R.id.detailList);
        tap(DietSupport.row(records, "杂粮饭").findViewById(R.id.foodItemFly));
        ((EditText) latestDialogView().findViewById(R.id.kcalEt)).setText("300");
        tap(withText(latestDialogView(), "确定"));
        until(() -> "300".contentEquals(intake2.getText()));
        assertEquals("300", intake2.getText().toString());
        tap(again.findViewById(R.id.logoutBtn));
        android.content.Intent encourage = next(again, DietExerciseEncourageActivity.class);
        assertEquals(1200, encourage.getIntExtra(DietExerciseEncourageActivity.KEY_CALORIE, 0));
        // 1200 kcal at 7 kcal a gram of fat: 171.43 g.
        String fat = ((TextView) DietSupport.start(DietExerciseEncourageActivity.class, encourage).findViewById(R.id.contentTv)).getText().toString();
        assertTrue(fat, fat.contains("171.43g"));

        // Deleted from the same dialog.
        tap(DietSupport.row(records, "杂粮饭").findViewById(R.id.foodItemFly));
        tap(latestDialogView().findViewById(R.id.deleteIv));
        until(() -> "0".contentEquals(intake2.getText()));
        assertEquals("0", intake2.getText().toString());
    }

    /** Waits for the day's figures, opens lunch (row 3) and returns the intake figure. */
    private static TextView lunch(DietExerciseTabActivity tab) throws InterruptedException {
        until(() -> "1500".contentEquals(((TextView) tab.findViewById(R.id.baseTv)).getText()));
        RecyclerView categories = tab.findViewById(R.id.categoryList);
        tall(categories);
        tap(categories.findViewHolderForAdapterPosition(3).itemView);
        return tab.findViewById(R.id.intakeTv);
    }

    /** Lays the category list out tall enough for all ten rows. */
    private static void tall(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }
}
