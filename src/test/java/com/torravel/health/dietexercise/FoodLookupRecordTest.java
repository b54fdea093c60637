/*
 * Walks one food through the library screens, from FoodFirstQueryActivity's search to
 * FoodSearchActivity and on to FoodAddRecordActivity. Robolectric does not start the next screen
 * itself, so each is built from the Intent the previous one fired, captured by DietSupport.next.
 * On the record screen the weight keypad dialog, the favourite star and the save, update and
 * delete buttons are tapped, and the backend's diet_records and diet_collects lists are checked
 * after each. The second test maps a FoodModel straight from the backend's foods list and shows
 * that the category wheel works for a new record, while one with a recordId shows 删除 and refuses a
 * category change with a toast.
 */
package com.torravel.health.dietexercise;

import static com.torravel.health.dietexercise.DietSupport.latestDialogView;
import static com.torravel.health.dietexercise.DietSupport.next;
import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static com.torravel.health.dietexercise.DietSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.dietexercise.mapper.FoodJsonToModeDirectMapper;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;

/** A food is found by search, recorded for lunch, favourited, updated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FoodLookupRecordTest {

    /**
     * Assigned in signIn and stopped in stop, so each test starts with empty record and favourite
     * lists.
     */
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = DietSupport.signedIn();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The backend's stored diet records, read fresh on every call.
     */
    private List<JsonObject> records() {
        return backend.list("diet_records");
    }

    @Test
    public void appleIsFoundRecordedForLunchUpdatedAndDeleted() throws Exception {
        // Lunch (category 2) opens the food library from the day's log.
        Intent open = FoodFirstQueryActivity.getCallIntent(org.robolectric.RuntimeEnvironment.getApplication(), 2, 0);
        // The categories come from the backend, so the next line waits for 蔬果类 before anything is
        // searched.
        FoodFirstQueryActivity first = DietSupport.start(FoodFirstQueryActivity.class, open);
        RecyclerView categories = first.findViewById(R.id.food_levelLv);
        until(() -> shown(categories).contains("蔬果类"));
        assertTrue(shown(categories).toString(), shown(categories).contains("蔬果类"));

        ((EditText) first.findViewById(R.id.searchEd)).setText("苹果");
        // The search button fires an Intent; next polls for it and fails unless it targets
        // FoodSearchActivity.
        tap(first.findViewById(R.id.searchBtn));
        Intent found = next(first, FoodSearchActivity.class);
        // The captured Intent carries the search text, and the started screen runs the query with
        // it.
        FoodSearchActivity search = DietSupport.start(FoodSearchActivity.class, found);
        RecyclerView hits = search.findViewById(R.id.foodSearchLv);
        assertTrue(shown(hits).toString(), shown(hits).contains("苹果"));

        // Tapping the 苹果 hit fires the Intent for the record screen, again captured rather than
        // followed.
        tap(DietSupport.row(hits, "苹果"));
        Intent add = next(search, FoodAddRecordActivity.class);
        FoodAddRecordActivity record = DietSupport.start(FoodAddRecordActivity.class, add);
        // Apple is the catalogue's own, no user's share: no "来自 ... 的共享" line.
        assertTrue(shown(record).toString(), shown(record).stream().noneMatch(t -> t.contains("的共享")));
        // 150 on the keypad: apple is 52 kcal per 100 g.
        tap(record.findViewById(R.id.foodWeightTv));
        View keypad = latestDialogView();
        // Each keypad key is found by its label and tapped in order, entering 150.
        for (String key : new String[]{"1", "5", "0"}) tap(withText(keypad, key));
        tap(withText(keypad, "确定"));
        // Worked value: 150 g at 52 kcal per 100 g is 150 × 52 / 100 = 78 kcal, shown as
        // 150克=78kcal.
        assertTrue(shown(record).toString(), shown(record).contains("150克=78kcal"));
        // The star favourites it.
        tap(record.findViewById(R.id.food_grade));
        // Favouriting is a backend request, so the test waits for exactly one diet_collects entry.
        until(() -> backend.list("diet_collects").size() == 1);
        assertEquals(1, backend.list("diet_collects").size());
        tap(withText(record.getWindow().getDecorView(), "保存"));
        // The screen finishes itself once the save request succeeds, so finishing marks the record
        // as stored.
        until(record::isFinishing);
        assertEquals(1, records().size());
        JsonObject saved = records().get(0);
        // Lunch opened from category 2 is saved with the code lunch.
        assertEquals("lunch", saved.get("code").getAsString());
        assertEquals(150, saved.get("intake_value").getAsInt());
        assertEquals(78, saved.get("calorie").getAsInt());

        // Opened again as a recorded item: 200 g updates it, then it is deleted.
        FoodModel model = add.getParcelableExtra("key_food_model");
        // With a recordId set, the screen treats the model as an existing record and offers 更新 and
        // delete instead of 保存.
        model.recordId = saved.get("id").getAsLong();
        // recordVal and recordCal carry the values stored above, 150 g and 78 kcal.
        model.recordVal = 150;
        model.recordCal = 78;
        FoodAddRecordActivity again = DietSupport.start(FoodAddRecordActivity.class,
                FoodAddRecordActivity.getCallIntent(record, model, 0, 0));
        tap(again.findViewById(R.id.foodWeightTv));
        keypad = latestDialogView();
        for (String key : new String[]{"2", "0", "0"}) tap(withText(keypad, key));
        // On this keypad the confirm is reached by its id, sureTv, rather than by its 确定 text.
        tap(keypad.findViewById(R.id.sureTv));
        tap(withText(again.getWindow().getDecorView(), "更新"));
        until(again::isFinishing);
        // Worked value: 200 g × 52 / 100 = 104 kcal, replacing the earlier 78 in the same record.
        assertEquals(104, records().get(0).get("calorie").getAsInt());
        assertEquals(200, records().get(0).get("intake_value").getAsInt());

        // The model still carries the saved record's id, so this third screen acts on the same
        // backend record.
        FoodAddRecordActivity third = DietSupport.start(FoodAddRecordActivity.class,
                FoodAddRecordActivity.getCallIntent(record, model, 0, 0));
        // Delete asks first in a dialog; only its 确定 removes the record.
        tap(third.findViewById(R.id.deleteBtn));
        View confirm = latestDialogView();
        assertNotNull(confirm);
        tap(withText(confirm, "确定"));
        until(third::isFinishing);
        assertTrue(records().isEmpty());
    }

    /** A new record's 类别 is chosen on its wheel (no 删除 shows) and saved there; a recorded one shows 删除 and keeps its 类别. */
    @Test
    public void newRecordsCategoryIsChosenAndOnlyARecordedOneShowsDelete() throws Exception {
        JsonArray listed = new JsonArray();
        // Deep copies keep the backend's own food objects unchanged while collect_flag 0 is added
        // to each copy before mapping.
        backend.list("foods").stream().filter(f -> "苹果".equals(f.get("name").getAsString())).forEach(f -> {
            JsonObject o = f.deepCopy();
            o.addProperty("collect_flag", 0);
            listed.add(o);
        });
        // get(0) throws if the catalogue has no food named 苹果.
        FoodModel apple = new FoodJsonToModeDirectMapper().transformFoodList(listed).get(0);
        // Category 2 is lunch, as in the other test, so the wheel must change it to reach dinner.
        apple.category = 2;
        FoodAddRecordActivity record = DietSupport.start(FoodAddRecordActivity.class,
                FoodAddRecordActivity.getCallIntent(RuntimeEnvironment.getApplication(), apple, 0, 0));
        // A model without a recordId is a new record, so no 删除 is shown.
        assertFalse(shown(record).toString(), shown(record).contains("删除"));
        tap(record.findViewById(R.id.categoryTypeFly));
        NumberPicker wheel = DietSupport.ofType(latestDialogView(), NumberPicker.class);
        assertNotNull("the 类别 wheel", wheel);
        assertTrue(Arrays.toString(wheel.getDisplayedValues()), Arrays.asList(wheel.getDisplayedValues()).contains("晚餐"));
        // No toast has shown yet, so the toast read at the end can only come from the recorded
        // model's tap.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Value 4 is the one the assertions below tie to 晚餐 on screen and to dinner in the
        // backend.
        wheel.setValue(4);
        tap(withText(latestDialogView(), "确定"));
        assertTrue(shown(record).toString(), shown(record).contains("晚餐"));
        tap(record.findViewById(R.id.foodWeightTv));
        View keypad = latestDialogView();
        for (String key : new String[]{"1", "0", "0"}) tap(withText(keypad, key));
        tap(keypad.findViewById(R.id.sureTv));
        tap(withText(record.getWindow().getDecorView(), "保存"));
        until(record::isFinishing);
        // The stored code follows the wheel's choice, not the category the model was opened with.
        assertEquals("dinner", records().get(0).get("code").getAsString());

        // Setting a recordId makes the same model open as an existing record.
        apple.recordId = 7L;
        FoodAddRecordActivity recorded = DietSupport.start(FoodAddRecordActivity.class,
                FoodAddRecordActivity.getCallIntent(RuntimeEnvironment.getApplication(), apple, 0, 0));
        assertTrue(shown(recorded).toString(), shown(recorded).contains("删除"));
        tap(recorded.findViewById(R.id.categoryTypeFly));
        // For a recorded food, the category row answers with this toast instead of opening the
        // wheel.
        assertEquals("已记录的食物不能修改类别", ShadowToast.getTextOfLatestToast());
    }
}
