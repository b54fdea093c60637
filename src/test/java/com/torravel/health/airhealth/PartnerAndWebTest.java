package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.idle;
import static com.torravel.health.airhealth.AirSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.ApplyJoinActivity;
import com.torravel.health.airhealth.view.activity.WebActivity;
import com.torravel.health.airhealth.view.activity.WebTransparentActivity;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.titlebar.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;



/** A partner application is sent and its progress shows; web links open in the app's web screens with their share dialog. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAndWebTest extends AirScreens {

    @Before
    public void signIn() throws Exception {
        AirSupport.signIn(backend, "13800138041", "Mei");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void partnerApplicationIsSentAndItsProgressShows() throws Exception {
        ApplyJoinActivity apply = start(new Intent(RuntimeEnvironment.getApplication(), ApplyJoinActivity.class));
        View form = apply.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.joinName)).setText("Riverside Clinic");
        ((EditText) form.findViewById(R.id.contactName)).setText("Dr. Wang");
        ((EditText) form.findViewById(R.id.phone)).setText("139 1234 5678");
        ((EditText) form.findViewById(R.id.describe)).setText("Weight coaching for our patients");
        // The form stands on the screen under the title and tabs; its progress track shows only once it is sent.
        assertFalse(form.findViewById(R.id.applyProgress).isShown());
        AirSupport.tapOnScreen(form.findViewById(R.id.sendBtn));
        assertTrue(until(() -> form.findViewById(R.id.applyProgress).getVisibility() == View.VISIBLE));
        // Its track marks (green) the steps a sent application has reached: 申请 and 审核中.
        assertEquals(2, markedSteps(form.findViewById(R.id.applyProgress)));
        JsonObject sent = backend.list("affiliates").get(0);
        assertEquals("Riverside Clinic", sent.get("club_name").getAsString());
        assertEquals("13912345678", sent.get("tel").getAsString());
        EditText sentName = form.findViewById(R.id.joinName);
        assertFalse(sentName.isEnabled());
        // A tap on the field's end, where its clear button sits, leaves the sent name.
        sentName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sentName.getWidth() - 1, sentName.getHeight() / 2f, 0));
        sentName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, sentName.getWidth() - 1, sentName.getHeight() / 2f, 0));
        assertEquals("Riverside Clinic", sentName.getText().toString());
        assertEquals(1, SpHelper.getInstance().getInt("circle_apply_code", 0));
        apply.finish();

        // Opened again, the circle tab shows the application's progress from the backend.
        ApplyJoinActivity again = start(new Intent(RuntimeEnvironment.getApplication(), ApplyJoinActivity.class));
        View progress = again.getWindow().getDecorView();
        assertTrue(AirSupport.joined(progress), until(() -> AirSupport.joined(progress).contains("Riverside Clinic")));
    }

    @Test
    public void webLinksOpenInTheWebScreensWithTheirShareDialog() throws Exception {
        // A web link from anywhere (ACTION_VIEW) reaches WebActivity, which loads it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/health-week"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        assertEquals(WebActivity.class.getName(), target.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        WebActivity web = start(link);
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://127.0.0.1/health-week", shadowOf(view).getLastLoadedUrl());
        // The page's link to an app that is not on the phone (no screen takes its scheme) leaves the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business/?t=health"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(web.isFinishing());

        // A banner's page comes with share texts: the title bar's share icon opens the share dialog.
        WebActivity banner = start(WebActivity.getCallIntent(RuntimeEnvironment.getApplication(), "Health week",
                "https://127.0.0.1/week", "健康知识", "https://127.0.0.1/week", "健康传承爱", "https://127.0.0.1/b.png"));
        assertEquals("https://127.0.0.1/week", shadowOf((WebView) banner.findViewById(R.id.webView)).getLastLoadedUrl());
        ((TitleBar) banner.findViewById(R.id.titleBar)).getRightIv().performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull(share);
        assertTrue(share.isShowing());

        WebTransparentActivity page = start(WebTransparentActivity.getCallIntent(RuntimeEnvironment.getApplication(),
                "Coach", "https://127.0.0.1/coach", new String[]{"Coach", "https://127.0.0.1/coach"}));
        assertEquals("https://127.0.0.1/coach", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The green circles along the progress track's line. */
    private static int markedSteps(View track) {
        Bitmap drawn = Bitmap.createBitmap(track.getWidth(), track.getHeight(), Bitmap.Config.ARGB_8888);
        track.draw(new Canvas(drawn));
        int marked = 0;
        boolean inside = false;
        for (int x = 0; x < drawn.getWidth(); x++) {
            boolean green = drawn.getPixel(x, UIUtils.dpToPx(20)) == Color.parseColor("#63C917");
            if (green && !inside) marked++;
            inside = green;
        }
        return marked;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }
}
