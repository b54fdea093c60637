/*
 * Exercises the day's diet and sport records under Robolectric, with a Backend started and signed
 * into before each test and stopped after. Records are seeded by calling DietStore directly and
 * blocking on the returned Observable through await. Screens started through DietSupport are then
 * tapped the way a user would. Results are checked both in the rendered texts and in the backend's
 * diet_records list, so a passing test shows the change reached the server as well as the screen.
 */
package com.torravel.health.dietexercise;

import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static com.torravel.health.dietexercise.DietSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.dietexercise.view.activity.PictureManagerActivity;
import com.torravel.health.dietexercise.view.activity.SportManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import stubs.backend.Backend;

/** The day's food and sport records are listed through DietStore, and deleting one removes it. */
@RunWith(RobolectricTestRunner.class)
public class DayRecordsTest {

    /**
     * Assigned in signIn and stopped in stop, so each test runs against a backend of its own.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        // signedIn starts the backend and logs a fresh user in, so every DietStore call and screen
        // below acts as that user.
        backend = DietSupport.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Turns an Observable into a blocking call by polling the main looper through until, which
     * gives up after about 100 rounds of 50 ms. onNext overwrites the slot, so the last emitted
     * item is returned. onCompleted writes TRUE only when nothing was emitted, so an empty stream
     * returns Boolean.TRUE. An error is rethrown as AssertionError. If nothing arrives in time the
     * method returns null.
     */
    private static Object await(Observable<?> call) throws InterruptedException {
        // A one-element array, so the anonymous subscriber can write the outcome where the waiting
        // code reads it.
        final Object[] done = new Object[1];
        call.subscribe(new Subscriber<Object>() {
            @Override public void onCompleted() { if (done[0] == null) done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(Object o) { done[0] = o; }
        });
        until(() -> done[0] != null);
        if (done[0] instanceof Throwable) throw new AssertionError((Throwable) done[0]);
        return done[0];
    }

    private List<String> names(boolean sport) {
        List<String> out = new ArrayList<>();
        // Keeps the names of records whose sport flag equals the argument, in the backend's list
        // order; every record must carry both a sport and a name field, or this line throws.
        for (JsonObject r : backend.list("diet_records")) if (r.get("sport").getAsBoolean() == sport) out.add(r.get("name").getAsString());
        return out;
    }

    /** Edit, tick the row showing the name, delete; the list then shows the rest. */
    private void deleteRow(Activity screen, String name, String kept) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        // The list loads from the backend in the background, so the text may appear only after a
        // few looper rounds.
        until(() -> shown(root).contains(name));
        // The message is the full list of shown texts, so a failure prints what the screen
        // actually listed.
        assertTrue(shown(root).toString(), shown(root).contains(name) && shown(root).contains(kept));
        // 编辑 puts the list into its edit mode, where a tap on a row ticks it instead of opening
        // it.
        tap(withText(root, "编辑"));
        // Takes the first RecyclerView found depth-first under the decor view, so each screen used
        // here must have its record list as that first one.
        RecyclerView list = DietSupport.ofType(root, RecyclerView.class);
        // row lays the list out and returns the first child holding the name; it throws
        // AssertionError when no row shows it.
        tap(DietSupport.row(list, name));
        tap(withText(root, "删除"));
        // Deletion goes through the backend, so the row disappears only after the request
        // completes and the list redraws.
        until(() -> !shown(root).contains(name));
        assertFalse(shown(root).toString(), shown(root).contains(name));
        assertTrue(shown(root).contains(kept));
    }

    @Test
    public void recordsAreListedAndDeleted() throws Exception {
        // Quick-added records of today (record id 0: the day the server opens for today).
        await(DietStore.INSTANCE.addRecordDietFoodList(0,
                "[{\"name\":\"apple\",\"calorie\":78,\"food_id\":0,\"code\":\"lunch\"},{\"name\":\"米饭\",\"calorie\":116,\"food_id\":0,\"code\":\"dinner\"}]"));
        // Unlike the food call, the sport call is expected to emit a Long, which the next line
        // checks.
        Object runId = await(DietStore.INSTANCE.addRecordDietSportList(0L,
                "[{\"name\":\"跑步\",\"calorie\":300,\"code\":\"aerobic\"},{\"name\":\"俯卧撑\",\"calorie\":40,\"code\":\"anaerobic\"}]"));
        assertTrue(runId instanceof Long);

        // The food manager is opened for record id 0, the same day the seeded records were added
        // to.
        Intent foods = PictureManagerActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), 0L);
        deleteRow(DietSupport.start(PictureManagerActivity.class, foods), "apple", "米饭");
        // Checking the backend rather than the screen proves the delete was sent, not just removed
        // from the adapter.
        assertEquals(List.of("米饭"), names(false));

        // The sport manager is started without an intent and still lists today's sport records.
        deleteRow(DietSupport.start(SportManagerActivity.class, null), "跑步", "俯卧撑");
        assertEquals(List.of("俯卧撑"), names(true));
    }

    /** In the diet log, a finger on a record of the chosen meal opens its edit. */
    @Test
    public void aFingerOnARecordOpensItsEdit() throws Exception {
        await(DietStore.INSTANCE.addRecordDietFoodList(0,
                "[{\"name\":\"apple\",\"calorie\":78,\"food_id\":0,\"code\":\"lunch\"}]"));
        DietExerciseTabActivity tab = DietSupport.start(DietExerciseTabActivity.class, null);
        RecyclerView categories = tab.findViewById(R.id.categoryList);
        // More than three items are needed so that adapter position 3 exists before it is tapped.
        until(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 3);
        // Laying the list out creates its view holders; without it
        // findViewHolderForAdapterPosition below would find none.
        shown(categories);
        // Row 3 is lunch, after the intake header.
        tap(categories.findViewHolderForAdapterPosition(3).itemView);
        // Tapping a category fills this detail list with that meal's records.
        RecyclerView records = tab.findViewById(R.id.detailList);
        until(() -> shown(records).contains("apple"));
        // A dispatched press and lift, not performClick, because opening the edit is tied to the
        // row's touch handling.
        DietSupport.finger(DietSupport.row(records, "apple"));
        // The edit opens as a dialog, so its texts are read from the latest dialog's decor view.
        View edit = DietSupport.latestDialogView();
        assertTrue(edit != null && shown(edit).contains("apple"));
    }
}
