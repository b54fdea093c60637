/*
 * Quick-adds a food in FoodQuickAddActivity's dialog, which writes a row to the local FOOD table
 * and an entry to the backend's diet_history. A ticked row is then added to lunch as a
 * diet_records entry. The row's upload label leads to FoodQuickAddNewFoodActivity and on to
 * FoodNewFoodNutrientsActivity; uploading sends the description and nutrients into the history
 * entry's uploaded object and marks the local FOOD and FOOD_NUTRITION rows. The second test checks
 * the hints of the quick-add dialog and how the sport dialog, opened from a MeasureSportClass
 * card, colours its aerobic and anaerobic choices.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodNewFoodNutrientsActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddNewFoodActivity;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.food.Food;
import com.torravel.health.measure.widget.MeasureSportClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.Backend;

/** A food is quick-added to lunch, then contributed with a photo and nutrients, and its review status read. */
@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {

    /**
     * Assigned in signIn and stopped in stop, so the diet_history and diet_records lists start
     * empty for each test.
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
     * Every row of the local FOOD table, read through the app's DbHelper session.
     */
    private static List<Food> foodTable() {
        return DbHelper.daoSession.getFoodDao().loadAll();
    }

    @Test
    public void foodIsQuickAddedToLunchAndContributed() throws Exception {
        // Category 2 is lunch, as the stored code checked below confirms.
        Intent open = FoodQuickAddActivity.getCallIntent(RuntimeEnvironment.getApplication(), 2);
        FoodQuickAddActivity quick = DietSupport.start(FoodQuickAddActivity.class, open);
        RecyclerView list = quick.findViewById(R.id.foodLv);

        // The quick-add dialog: no calories gets the app's own message, then 230 kcal adds the entry.
        tap(quick.findViewById(R.id.addRecordIv));
        // The quick-add form is a dialog, so its fields are found under the latest dialog's view.
        View dialog = latestDialogView();
        ((EditText) dialog.findViewById(R.id.nameEd)).setText("杂粮饭");
        // With a name but no calories the dialog stays open and shows a toast instead of adding.
        tap(withText(dialog, "确定"));
        assertEquals("热量不能为0", ShadowToast.getTextOfLatestToast());
        // Both boxes filled (on a device typing kcal fills in kJ).
        ((EditText) dialog.findViewById(R.id.kcalEt)).setText("230");
        ((EditText) dialog.findViewById(R.id.calorykjEd)).setText("962");
        tap(withText(dialog, "确定"));
        // The local row is written after the backend call returns, so its appearance marks both
        // writes as done.
        until(() -> foodTable().size() == 1);
        assertEquals(1, backend.list("diet_history").size());
        assertEquals(230, backend.list("diet_history").get(0).get("calorie").getAsInt());
        assertEquals("杂粮饭", foodTable().get(0).getName());

        // Ticked and added to lunch in one go.
        View row = DietSupport.row(list, "杂粮饭");
        // Ticking the row's checkbox selects it for the add button.
        tap(row.findViewById(R.id.cb));
        tap(quick.findViewById(R.id.addBtn));
        // The screen finishes once the record is stored, so finishing means diet_records has been
        // written.
        until(quick::isFinishing);
        assertEquals(1, backend.list("diet_records").size());
        JsonObject rec = backend.list("diet_records").get(0);
        assertEquals("lunch", rec.get("code").getAsString());
        assertEquals(230, rec.get("calorie").getAsInt());

        // Contributed: a nutrient, a description, then uploaded for review.
        ActivityController<FoodQuickAddActivity> reopened = Robolectric.buildActivity(FoodQuickAddActivity.class, open).setup();
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        FoodQuickAddActivity again = reopened.get();
        RecyclerView list2 = again.findViewById(R.id.foodLv);
        // The rows answer taps once the history has loaded.
        for (int i = 0; i < 40 && shadowOf(again).peekNextStartedActivity() == null; i++) {
            // peekNextStartedActivity does not consume the Intent, so next on the following line
            // still finds it; the loop stops after 40 tries.
            tap(DietSupport.row(list2, "杂粮饭").findViewById(R.id.upLoadStatusTv));
            Thread.sleep(50);
        }
        FoodQuickAddNewFoodActivity food = DietSupport.start(FoodQuickAddNewFoodActivity.class, next(again, FoodQuickAddNewFoodActivity.class));

        // The nutrients row opens its own screen, again followed through the captured Intent.
        tap(food.findViewById(R.id.nutrientsLy));
        FoodNewFoodNutrientsActivity nutrients = DietSupport.start(FoodNewFoodNutrientsActivity.class, next(food, FoodNewFoodNutrientsActivity.class));
        RecyclerView inputs = nutrients.findViewById(R.id.inputLv);
        // The second row (protein) as the list binds it; typing writes into its model.
        RecyclerView.ViewHolder protein = inputs.getAdapter().createViewHolder(inputs, inputs.getAdapter().getItemViewType(1));
        // The list is never laid out, so a holder for position 1 is created and bound by hand.
        inputs.getAdapter().bindViewHolder(protein, 1);
        ((EditText) protein.itemView.findViewById(R.id.inputEt)).setText("6");
        // The nutrients screen's add button hands the typed values back to the upload screen.
        tap(nutrients.findViewById(R.id.addBtn));

        ((EditText) food.findViewById(R.id.describeFoodEt)).setText("糙米和小米");
        // Calories past the int range are not taken; the food keeps its 230.
        ((EditText) food.findViewById(R.id.fullCaloriesEt)).setText("23000000000");
        // Up to 40 taps on upload, each waiting through until for the screen to finish; the loop
        // ends as soon as it does.
        for (int i = 0; i < 40 && !food.isFinishing(); i++) {
            tap(food.findViewById(R.id.uploadBtn));
            until(food::isFinishing);
        }
        assertTrue(food.isFinishing());
        JsonObject sent = backend.list("diet_history").get(0);
        // upload_flag 1 marks the history entry as sent for review.
        assertEquals(1, sent.get("upload_flag").getAsInt());
        JsonObject fields = sent.getAsJsonObject("uploaded");
        assertEquals("糙米和小米", fields.get("description").getAsString());
        // nutrition is stored as a JSON string, so the protein value is matched as the text
        // "value":"6".
        assertTrue(fields.get("nutrition").getAsString(), fields.get("nutrition").getAsString().contains("\"value\":\"6\""));
        // The FOOD and FOOD_NUTRITION tables keep the uploaded food.
        assertEquals(1, (int) foodTable().get(0).getUpLoadStatus());
        // Index 1 is the same position the protein row was bound at above.
        assertEquals("6", DbHelper.daoSession.getFoodNutritionDao().loadAll().get(1).getValue());

        // Tapped again, the uploaded food shows its review status.
        tap(DietSupport.row(list2, "杂粮饭").findViewById(R.id.upLoadStatusTv));
        // For an uploaded food, the status label opens a dialog rather than the upload screen.
        until(() -> latestDialogView() != null && withText(latestDialogView(), "正在审核中") != null);
        assertTrue(shown(latestDialogView()).toString(), shown(latestDialogView()).contains("正在审核中"));

        // Back on the list (it reloads), a second quick-added food opens its own upload screen.
        reopened.pause().resume();
        tap(again.findViewById(R.id.addRecordIv));
        View oats = latestDialogView();
        ((EditText) oats.findViewById(R.id.nameEd)).setText("燕麦粥");
        ((EditText) oats.findViewById(R.id.kcalEt)).setText("150");
        ((EditText) oats.findViewById(R.id.calorykjEd)).setText("628");
        tap(withText(oats, "确定"));
        // A second FOOD row means the second quick-add was stored.
        until(() -> foodTable().size() == 2);
        // The dialog just dismissed by its own tap leaves ButterKnife's tap guard shut, so it is
        // re-armed before the row is tapped.
        DietSupport.rearm();
        tap(DietSupport.row(list2, "燕麦粥").findViewById(R.id.upLoadStatusTv));
        // The upload screen receives the chosen food under key_food_quick_food_model; its name
        // shows it is the new food, not the first.
        FoodModel opened = next(again, FoodQuickAddNewFoodActivity.class).getParcelableExtra("key_food_quick_food_model");
        assertEquals("燕麦粥", opened.name);
    }

    /** The quick-add and sport-record dialogs word their fields, and the sport dialog shows its chosen type. */
    @Test
    public void dialogsWordTheirFieldsAndShowTheChosenSportType() throws Exception {
        FoodQuickAddActivity quick = DietSupport.start(FoodQuickAddActivity.class, FoodQuickAddActivity.getCallIntent(RuntimeEnvironment.getApplication(), 2));
        tap(quick.findViewById(R.id.addRecordIv));
        View food = latestDialogView();
        assertEquals("请输入名称", ((EditText) food.findViewById(R.id.nameEd)).getHint().toString());
        assertEquals("请输入热量（千卡）", ((EditText) food.findViewById(R.id.kcalEt)).getHint().toString());
        assertEquals("请输入热量（千焦）", ((EditText) food.findViewById(R.id.calorykjEd)).getHint().toString());
        // The dialog's delete icon must have an image set.
        assertNotNull(((ImageView) food.findViewById(R.id.deleteIv)).getDrawable());

        // The 测量 tab's sport card opens the sport dialog: 有氧 is chosen, then 无氧.
        MeasureSportClass card = new MeasureSportClass(quick, Robolectric.buildAttributeSet().build());
        // The card is built with the quick-add screen as its context, so the sport dialog it opens
        // is that screen's latest dialog.
        tap(card.findViewById(R.id.continueRecordBtn));
        View sport = latestDialogView();
        assertEquals("请输入运动名称", ((EditText) sport.findViewById(R.id.nameEt)).getHint().toString());
        assertEquals("请输入热量（千卡）", ((EditText) sport.findViewById(R.id.kcalEt)).getHint().toString());
        ImageView aerobic = sport.findViewById(R.id.aerobicExeIv);
        ImageView anaerobic = sport.findViewById(R.id.anAerobicExeIv);
        assertTrue(aerobic.getDrawable() != null && anaerobic.getDrawable() != null);
        // Aerobic is the preselected type, so its icon starts with the aerobic colour.
        assertEquals(quick.getResources().getColor(R.color.measure_aerobicExeIv_color), ((ColorDrawable) aerobic.getBackground()).getColor());
        tap(anaerobic);
        // Choosing anaerobic turns the aerobic icon to the not-chosen colour and the anaerobic
        // icon to its own colour; the backgrounds must be plain ColorDrawables for these casts.
        assertEquals(quick.getResources().getColor(R.color.measure_no_choose_exerIv_color), ((ColorDrawable) aerobic.getBackground()).getColor());
        assertEquals(quick.getResources().getColor(R.color.measure_anaerobicExeIv_color), ((ColorDrawable) anaerobic.getBackground()).getColor());
    }
}
