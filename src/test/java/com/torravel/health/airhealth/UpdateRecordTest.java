/*
 * Checks that editing a food record and a sport record from their manager screens saves the new
 * calories to the stub backend. Each test signs in first, and the backend is stopped after
 * sign-out. The records are seeded through DietStore, and `await` blocks until each call finishes.
 * `edit` then drives a manager screen through the editor it starts, and `record` reads the saved
 * result back from the backend's `diet_records` list.
 */
package com.torravel.health.airhealth;

import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static com.torravel.health.dietexercise.DietSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.clubcircle.view.activity.UpdateRecordActivity;
import com.torravel.health.dietexercise.DietStore;
import com.torravel.health.dietexercise.DietSupport;
import com.torravel.health.dietexercise.view.activity.PictureManagerActivity;
import com.torravel.health.dietexercise.view.activity.SportManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscriber;
import stubs.backend.Backend;

/** A day's food or sport record is edited through UpdateRecordActivity, opened from its manager screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRecordTest {

    /**
     * Set fresh in signIn before each test, then read by record and stopped in stop.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = DietSupport.signedIn();
    }

    @After
    public void stop() {
        AirSupport.signOut();
        backend.stop();
    }

    @Test
    public void managerRowOpensTheEditorWhichSavesTheNewCalories() throws Exception {
        // Each insert is awaited, so the record is already in the backend when the manager screen
        // loads its list.
        await(DietStore.INSTANCE.addRecordDietFoodList(0, "[{\"name\":\"apple\",\"calorie\":78,\"food_id\":0,\"code\":\"lunch\"}]"));
        await(DietStore.INSTANCE.addRecordDietSportList(0L, "[{\"name\":\"跑步\",\"calorie\":300,\"code\":\"aerobic\"}]"));

        // The food manager is built from its call intent for 0L, while the sport manager below is
        // built with no intent.
        Activity foods = Robolectric.buildActivity(PictureManagerActivity.class,
                PictureManagerActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), 0L)).setup().get();
        edit(foods, "apple", "95");
        // Reads the value the backend stored, not the text on screen.
        assertEquals(95, record("apple").get("calorie").getAsInt());

        Activity sports = Robolectric.buildActivity(SportManagerActivity.class).setup().get();
        edit(sports, "跑步", "250");
        assertEquals(250, record("跑步").get("calorie").getAsInt());
    }

    /** Taps the record's row in browse mode, types the calories in the editor it opens and confirms. */
    private void edit(Activity manager, String name, String calories) throws Exception {
        View root = manager.getWindow().getDecorView();
        // The list fills asynchronously, so the row is tapped only once the name is shown.
        until(() -> shown(root).contains(name));
        tap(DietSupport.row(DietSupport.ofType(root, RecyclerView.class), name));
        // The manager only starts the editor; the test takes that started Intent and builds the
        // activity with it, so the editor receives the tapped record's extras.
        Intent open = DietSupport.next(manager, UpdateRecordActivity.class);
        Activity editor = Robolectric.buildActivity(UpdateRecordActivity.class, open).setup().get();
        View form = editor.getWindow().getDecorView();
        DietSupport.ofType(form, EditText.class).setText(calories);
        tap(withText(form, "确定"));
        // Checked again after the wait so that an editor that never closes fails with the form's
        // visible texts in the message.
        until(editor::isFinishing);
        assertTrue(name + " editor stays open: " + shown(form), editor.isFinishing());
    }

    private JsonObject record(String name) {
        // Returns the first record with a matching name; if none matches, it fails instead of
        // returning null.
        for (JsonObject r : backend.list("diet_records")) if (name.equals(r.get("name").getAsString())) return r;
        throw new AssertionError("no record " + name);
    }

    private static void await(Observable<?> call) throws InterruptedException {
        // The one-element array lets the subscriber hand its result to the polling lambda.
        final Object[] done = new Object[1];
        call.subscribe(new Subscriber<Object>() {
            // Marks completion only when nothing was emitted, so a value from onNext is kept and
            // an empty stream still ends the wait.
            @Override public void onCompleted() { if (done[0] == null) done[0] = Boolean.TRUE; }
            @Override public void onError(Throwable e) { done[0] = e; }
            @Override public void onNext(Object o) { done[0] = o; }
        });
        until(() -> done[0] != null);
        // A failed call fails the test, with the error as its cause.
        if (done[0] instanceof Throwable) throw new AssertionError((Throwable) done[0]);
    }
}
