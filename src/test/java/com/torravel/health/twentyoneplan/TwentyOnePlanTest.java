/*
 * Robolectric tests of the 21-day plan flow against a backend that DietSupport starts and signs in
 * to for each test. todaysWheel walks the whole path. It saves a measurement and runs the sync
 * service to upload it, fills the plan setup screen and picks that measurement in the chooser. It
 * then starts the plan, opens the calendar, and taps cells until today's wheel screen is started.
 * Two tests use that wheel: one checks it lays out, and the other seeds a run and a swim record,
 * then drives the sport buttons and record edits and checks what the server keeps. The
 * stage-report test calls the history presenter directly with a proxy view.
 */
package com.torravel.health.twentyoneplan;

import static com.torravel.health.dietexercise.DietSupport.next;
import static com.torravel.health.dietexercise.DietSupport.row;
import static com.torravel.health.dietexercise.DietSupport.shown;
import static com.torravel.health.dietexercise.DietSupport.tap;
import static com.torravel.health.dietexercise.DietSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.dietexercise.DietStore;
import com.torravel.health.dietexercise.DietSupport;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.mapper.FoodJsonToModeDirectMapper;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.service.SynMeasuredDataService;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.impl.HistoryPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.behavior.IHistoryPlanView;
import com.torravel.health.twentyoneplan.view.activity.PlanWheelActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanChooseDataActivity;
import com.torravel.health.twentyoneplan.view.activity.TwentyOnePlanCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscriber;
import stubs.backend.Backend;

/** A 21-day plan is started from a measurement; its calendar and today's wheel show. */
@RunWith(RobolectricTestRunner.class)
public class TwentyOnePlanTest {

    /**
     * The backend for the current test, from DietSupport.signedIn; tests read its lists
     * (measurements, user plans, diet records, sports) directly.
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

    @Test
    public void planStartsFromAMeasurementAndShowsCalendarAndWheel() throws Exception {
        PlanWheelActivity today = todaysWheel();
        // The screen text is the assertion message; more than one shown text means the wheel
        // filled in.
        assertTrue(shown(today).toString(), !today.isFinishing() && shown(today).size() > 1);
        // The day's list of records shows under the wheel.
        RecyclerView dayList = today.findViewById(R.id.wheelLv);
        // A nonzero height with children means the day list was laid out with at least one record
        // row.
        assertTrue(dayList.getHeight() > 0 && dayList.getChildCount() > 0);
    }

    /** The left and right buttons are aerobic and anaerobic sport; a finger on a record opens its edit. */
    @Test
    public void wheelSportButtonsOpenTheirCategoryAndARecordOpensItsEdit() throws Exception {
        // One slot for either the new id or the error, so the wait ends in both cases and the
        // assert below shows which.
        final Object[] run = new Object[1];
        DietStore.INSTANCE.addRecordDietSportList(0L, "[{\"name\":\"跑步\",\"calorie\":300,\"code\":\"aerobic\"}]")
                .subscribe(id -> run[0] = id, e -> run[0] = e);
        until(() -> run[0] != null);
        // Success delivers a Long id; an error would appear in the message.
        assertTrue(String.valueOf(run[0]), run[0] instanceof Long);
        // And 40 minutes of 游泳 from the library (500 kcal an hour at 60 kg), saved as the record screen saves it.
        JsonObject listed = backend.list("sports").stream().filter(s -> "游泳".equals(s.get("name").getAsString())).findFirst().get().deepCopy();
        listed.addProperty("collect_flag", 0);
        // Category 6 is what the aerobic button sends below. The calories follow the library rate:
        // 500 kcal an hour times 40/60 is 333.3, stored as 333.
        FoodModel swim = new FoodJsonToModeDirectMapper().transformSportJson(listed);
        swim.category = 6;
        swim.recordVal = 40;
        swim.recordCal = 333;
        final Object[] saved = new Object[1];
        new GetFoodQueryDataCase().saveFoodOrSport(swim, 0L).subscribe(o -> saved[0] = o, e -> saved[0] = e);
        until(() -> saved[0] != null);
        // A successful save returns the server's JsonObject; anything else is the error.
        assertTrue(String.valueOf(saved[0]), saved[0] instanceof JsonObject);
        PlanWheelActivity wheel = todaysWheel();
        TextView category = wheel.findViewById(R.id.wheelInfoTv);
        TextView search = wheel.findViewById(R.id.food_quick_addIv);

        // The right button switches to anaerobic sport, and its search opens the sport library
        // with category 7.
        tap(wheel.findViewById(R.id.wheelrightIv));
        assertEquals("无氧运动", category.getText().toString());
        assertEquals("查找运动库", search.getText().toString());
        tap(search);
        assertEquals(7, next(wheel, SportFirstQueryActivity.class).getIntExtra("key_sport_first_query_category_type", -1));

        // The left button switches back to aerobic sport, category 6.
        tap(wheel.findViewById(R.id.wheelleftIv));
        assertEquals("有氧运动", category.getText().toString());
        tap(search);
        assertEquals(6, next(wheel, SportFirstQueryActivity.class).getIntExtra("key_sport_first_query_category_type", -1));

        // The run is today's aerobic record (the row adds its grams): a finger on its row opens its edit.
        View row = row(wheel.findViewById(R.id.wheelLv), "跑步0g");
        // A finger on a record listed without a library entry opens an edit dialog rather than a
        // new screen.
        DietSupport.finger(row);
        View edit = DietSupport.latestDialogView();
        assertTrue(edit != null && shown(edit).contains("跑步"));

        // The swim opens its edit with its 40 minutes; set to 30 there, the server keeps 30 and it opens again with 30.
        DietSupport.finger(row(wheel.findViewById(R.id.wheelLv), "游泳40g"));
        FoodAddRecordActivity swim40 = Robolectric.buildActivity(FoodAddRecordActivity.class, next(wheel, FoodAddRecordActivity.class)).setup().get();
        // Both the hourly rate for 60 kg and the record's own total, 333 kcal for 40 minutes, are
        // shown.
        assertTrue(shown(swim40).toString(), shown(swim40).containsAll(java.util.Arrays.asList("500kcal/60公斤/60分钟", "333kcal/40分钟")));
        DietSupport.minutes(swim40, 30);
        tap(DietSupport.withText(swim40.getWindow().getDecorView(), "更新"));
        until(swim40::isFinishing);
        JsonObject kept = backend.list("diet_records").stream().filter(r -> "游泳".equals(r.get("name").getAsString())).findFirst().get();
        assertEquals(30, kept.get("intake_value").getAsInt());
        // Set to 30 minutes, the server recalculates the calories: 500 times 30/60 gives 250.
        assertEquals(250, kept.get("calorie").getAsInt());
        // The row text now carries the new 30.
        DietSupport.finger(row(wheel.findViewById(R.id.wheelLv), "游泳30g"));
        FoodAddRecordActivity swim30 = Robolectric.buildActivity(FoodAddRecordActivity.class, next(wheel, FoodAddRecordActivity.class)).setup().get();
        assertTrue(shown(swim30).toString(), shown(swim30).contains("250kcal/30分钟"));
    }

    /** The calendar's first-stage report of a plan on its third day: each day sits in its own slot of the step chart. */
    @Test
    public void stageReportChartHoldsEachDayInItsOwnSlot() {
        // A plan begun today with three logged days, positions 1 to 3 and weights 60, 59 and 58.
        TwentyOnePlanTotalDataModel plan = new TwentyOnePlanTotalDataModel();
        plan.startDate = new Date();
        plan.perDayDataList = new ArrayList<>();
        for (int day = 1; day <= 3; day++) {
            TwentyOnePlanPerDayDataModel d = new TwentyOnePlanPerDayDataModel();
            d.positionOfPlan = day;
            d.weight = 61 - day;
            plan.perDayDataList.add(d);
        }
        // A one-slot holder for the array the presenter passes to showStepChart.
        final TwentyOnePlanPerDayDataModel[][] chart = new TwentyOnePlanPerDayDataModel[1][];
        HistoryPlanPresenterImpl presenter = new HistoryPlanPresenterImpl();
        // The proxy records only showStepChart's array; every call returns null.
        presenter.setView((IHistoryPlanView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IHistoryPlanView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("showStepChart")) chart[0] = (TwentyOnePlanPerDayDataModel[]) args[0];
                    return null;
                }));
        // Stage 0 is the first stage of the plan.
        presenter.initData(0, plan);
        assertEquals(1, chart[0][0].positionOfPlan);
        assertEquals(2, chart[0][1].positionOfPlan);
        assertEquals(3, chart[0][2].positionOfPlan);
        // The slot after the third day stays null, since no fourth day was logged.
        assertNull(chart[0][3]);
    }

    /** From a measurement, as the Measure tab's plan card does: plan setup, the calendar, and today's cell. */
    private PlanWheelActivity todaysWheel() throws Exception {
        // Today's measurement, saved as the measure screen does: the local table, then the sync service uploads it.
        MeasuredDataModel md = new MeasuredDataModel(60f, 22.5f, 18f, 8, 55.5f, 1600f, 30, 45.2f, 20.3f, 2.8f, 18.5f, 46.5f, 48.0f);
        md.setUserData(CurUser.INSTANCE.getCurUser());
        md.setDeviceData(DeviceInfoModel.defaultModel("QN-Scale", "0001"));
        md.mac = "C4:7C:8D:00:00:01";
        md.date = new Date();
        md.resistance = 500;
        md.resistanceTrueValue = 500;
        // Saving starts the sync service; Robolectric only records that start, so the test waits
        // for the request and runs the service itself.
        MeasuredDataStore.INSTANCE.uploadMeasuredData(RuntimeEnvironment.getApplication(), md);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(SynMeasuredDataService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The upload has finished once the backend holds exactly one measurement.
        until(() -> backend.list("measurements").size() == 1);
        assertEquals(1, backend.list("measurements").size());
        // Kept to check below that the new plan points at this measurement.
        long measurementId = backend.list("measurements").get(0).get("data_id").getAsLong();

        // What the Measure tab's plan card does: no plan yet, so plan setup with the choices.
        final StartPlanDataModel[] data = new StartPlanDataModel[1];
        new GetStartPlanDataCase().getStartPlanData().subscribe(new Subscriber<StartPlanDataModel>() {
            @Override public void onCompleted() { }
            // Any error fails the test at once instead of leaving the wait to time out.
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onNext(StartPlanDataModel d) { data[0] = d; }
        });
        until(() -> data[0] != null);
        assertNotNull(data[0]);
        Intent setup = StartPlanActivity.getCallIntent(RuntimeEnvironment.getApplication(), data[0].projectModelList,
                data[0].professionModelList, data[0].measuredDataModelList);
        StartPlanActivity start = Robolectric.buildActivity(StartPlanActivity.class, setup).setup().get();
        tap(start.findViewById(R.id.edplan));
        tap(row(start.findViewById(R.id.planRv), "轻松减脂  减脂"));
        tap(start.findViewById(R.id.edprofession));
        tap(row(start.findViewById(R.id.professionRv), "轻体力劳动"));
        tap(start.findViewById(R.id.edmeasurement));
        Intent choose = next(start, StartPlanChooseDataActivity.class);
        StartPlanChooseDataActivity chooser = Robolectric.buildActivity(StartPlanChooseDataActivity.class, choose).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.dataRv);
        // A RecyclerView creates child rows only when laid out; 1080 by 5000 px is enough for the
        // header and one row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 5000);
        assertEquals("header and one measurement", 2, rows.getChildCount());
        // The row is drawn; a press away from its report column picks it.
        rows.getChildAt(1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        tap(chooser.findViewById(R.id.sureBtn));
        assertTrue(chooser.isFinishing());
        // The chooser's result intent is handed to the setup screen under the request that opened
        // the chooser.
        shadowOf(start).receiveResult(choose, Activity.RESULT_CANCELED, shadowOf(chooser).getResultIntent());
        tap(start.findViewById(R.id.start_plan));
        Intent calendarIntent = next(start, TwentyOnePlanCalendarActivity.class);
        assertEquals(1, backend.list("user_plans").size());
        // Starting the plan stores one user plan that points at the measurement uploaded above.
        assertEquals(measurementId, backend.list("user_plans").get(0).get("measurement_id").getAsLong());

        // Across activities the system parcels the extras; the calendar relies on that (an empty day list).
        android.os.Parcel parcel = android.os.Parcel.obtain();
        calendarIntent.writeToParcel(parcel, 0);
        // The read position must go back to 0 before the intent is read out of the parcel.
        parcel.setDataPosition(0);
        calendarIntent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The test's class loader lets the app's own parcelable extras be read back.
        calendarIntent.setExtrasClassLoader(getClass().getClassLoader());
        TwentyOnePlanCalendarActivity calendar = Robolectric.buildActivity(TwentyOnePlanCalendarActivity.class, calendarIntent).setup().get();
        RecyclerView grid = calendar.findViewById(R.id.calendarGridView);
        // The calendar fills its grid asynchronously, so it waits for the adapter and at least one
        // cell.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        // Day one of the plan is today: tapping its cell opens today's wheel.
        Intent wheel = null;
        // Cells are tried in order until one starts an activity; holders not laid out are skipped.
        // After each tap the loop polls up to 40 times, 25 ms apart, about one second, before
        // moving to the next cell.
        for (int i = 0; i < grid.getAdapter().getItemCount() && wheel == null; i++) {
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(i);
            if (cell == null) continue;
            tap(cell.itemView);
            for (int k = 0; k < 40 && (wheel = shadowOf(calendar).getNextStartedActivity()) == null; k++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        assertNotNull(wheel);
        assertEquals(PlanWheelActivity.class.getName(), wheel.getComponent().getClassName());
        PlanWheelActivity today = Robolectric.buildActivity(PlanWheelActivity.class, wheel).setup().get();
        // Drains work the wheel posted during setup before the caller checks what it shows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return today;
    }
}
