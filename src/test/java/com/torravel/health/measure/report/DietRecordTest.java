/*
 * Opens the measure side's diet record screen under Robolectric, with a fresh Backend from
 * ReportFixture for each test. It fills in a food name and calories, taps the confirm button, and
 * checks the button's new label and the first entry in the backend's "diet_records" list.
 */
package com.torravel.health.measure.report;

import static com.torravel.health.measure.report.ReportFixture.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.measure.widget.dialog.MeasureDietRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

/** The measure side's diet record: a named food with its calories is saved to today's record. */
@RunWith(RobolectricTestRunner.class)
public class DietRecordTest {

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
    public void foodIsRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As MeasureDietClass opens it: no day record yet, the wheel's own position.
        MeasureDietRecordActivity record = Robolectric.buildActivity(MeasureDietRecordActivity.class,
                MeasureDietRecordActivity.getCallIntent(app, 0, -1, 0)).setup().get();
        ((EditText) record.findViewById(R.id.nameEt)).setText("Oatmeal");
        ((EditText) record.findViewById(R.id.kcalEt)).setText("150");
        record.findViewById(R.id.sureBtn).performClick();
        // After a save the confirm button reads 继续记录; the wait treats that change as the sign that
        // saving is done before the backend is read.
        until(() -> "继续记录".contentEquals(((Button) record.findViewById(R.id.sureBtn)).getText()));
        assertEquals("继续记录", ((Button) record.findViewById(R.id.sureBtn)).getText().toString());
        // The first stored record holds the typed name and the calories as a number, so "150"
        // comes back as the int 150.
        JsonObject saved = backend.list("diet_records").get(0);
        assertEquals("Oatmeal", saved.get("name").getAsString());
        assertEquals(150, saved.get("calorie").getAsInt());
    }
}
