/*
 * Drives single screens of the main area against a local backend, with a fresh signed-in session
 * for each test. Each screen is started through MainSupport.start, which records its controller so
 * close can destroy it. Assertions read what the screens started, toasted or sent, either from
 * Robolectric shadows or from the backend's stored collections. Background work is awaited by
 * idling the main looper, and MainSupport.until polls it when a server reply is involved. The
 * analytics test resets the process-wide consent flag, which close resets again.
 */
package com.torravel.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.PublishTopicActivity;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.main.model.MaskDataModel;
import com.torravel.health.main.view.activity.DeviceChoiceActivity;
import com.torravel.health.main.view.activity.GuideActivity;
import com.torravel.health.main.view.activity.MaskActivity;
import com.torravel.health.main.view.activity.MaskNewActivity;
import com.torravel.health.main.view.activity.PauseRegisterActivity;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.BindDeviceActivity;
import com.torravel.health.other.analytics.EventLogger;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.utils.ThirdSdkUtils;
import com.torravel.health.system.FeedbackAddressTest;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import stubs.backend.DiscoveryRoutes;

/** The main area's other screens: overlays and photos, sharing, analytics after consent, device choice, paused registration. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * Holds the backend, its port and the screens started in one test; it is rebuilt before every
     * test.
     */
    private MainSupport s;
    /**
     * The Robolectric application, used only as the context for building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, because screens read the stored session while they start.
     */
    @Before
    public void signIn() throws Exception {
        // Starts the backend on the port read from the manifest and signs a user in against it.
        s = MainSupport.signedIn();
    }

    /**
     * Runs even when a test fails, so the next test finds no session, no consent flag and no
     * running server.
     */
    @After
    public void close() {
        s.close();
    }

    @Test
    public void overlaysStepThroughTheirPagesAndPhotoViewerShowsThePictures() {
        // Two drawables make two pages, and each click on the root moves one page on. The first
        // click leaves the screen open, and the second click, on the last page, finishes it.
        MaskNewActivity guide = s.start(MaskNewActivity.class,
                MaskNewActivity.Companion.getCallIntent(app, new int[]{R.drawable.measure_first, R.drawable.measure_second}));
        // The first page is set as the root's background before any click.
        assertNotNull(guide.rootView.getBackground());
        guide.rootView.performClick();
        assertFalse(guide.isFinishing());
        guide.rootView.performClick();
        assertTrue(guide.isFinishing());

        // Two circle pages with the same picture and radius. The loop gives page 0 a centre of
        // (100, 200) and page 1 a centre of (200, 200).
        ArrayList<MaskDataModel> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MaskDataModel page = new MaskDataModel();
            page.erasureType = MaskDataModel.ERASURE_TYPE_CIRCLE;
            page.imageRes = R.drawable.measure_first;
            page.erasureX = 100 * (i + 1);
            page.erasureY = 200;
            page.erasureRadius = 50;
            pages.add(page);
        }
        // The pages travel in the intent with the false flag, and the screen draws them over its
        // root.
        MaskActivity mask = s.start(MaskActivity.class, MaskActivity.getCallIntent(app, false, pages));
        ViewGroup root = mask.findViewById(R.id.rootView);
        // Only the current page's overlay is a child of the root.
        assertEquals(1, root.getChildCount());
        root.performClick();
        // Idling runs whatever the click posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mask.isFinishing());
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mask.isFinishing());

        // Index 1 selects the second of the two URLs.
        PhotoViewActivity photos = s.start(PhotoViewActivity.class, PhotoViewActivity.getCallIntent(app,
                new ArrayList<>(Arrays.asList("http://127.0.0.1/a-thumb.jpg", "http://127.0.0.1/b.jpg")), 1));
        // The viewer counts from one, so index 1 shows position "2", and the sum is the list size,
        // 2.
        assertEquals("2", ((TextView) photos.findViewById(R.id.position)).getText().toString());
        assertEquals("2", ((TextView) photos.findViewById(R.id.sum)).getText().toString());
        assertFalse(photos.isFinishing());
    }

    @Test
    public void aPictureShareOffersTheInAppCircleAndWeChatAnswersNotInstalled() throws Exception {
        // The device choice screen serves only as a host activity for the share calls.
        Activity host = s.start(DeviceChoiceActivity.class, DeviceChoiceActivity.Companion.getCallIntent(app));
        // The share needs a real picture file, so a 40×30 JPEG is written into the external cache.
        // mkdirs covers a cache directory that does not exist yet.
        File picture = new File(app.getExternalCacheDir(), "report.jpg");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The type 3 and the id 42 are checked again at the end, once they have travelled through
        // the intent and into the published topic.
        ShareHelper.pictureShareToAll(host, picture.getPath(), 3, 42L);
        // The share starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share type reaches the send intent as the key_publish_type extra.
        assertEquals(3, send.getIntExtra("key_publish_type", 0));
        List<String> targets = new ArrayList<>();
        // Lists every activity that can take the send intent, so a failure message shows what was
        // found instead.
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(send, 0)) targets.add(r.activityInfo.name);
        assertTrue(targets.toString(), targets.contains(PublishTopicActivity.class.getName()));
        // Chosen, the circle screen gets the intent: the picture goes up, the user picks a circle, writes and publishes.
        DiscoveryRoutes.addCircle(s.backend, s.backend.list("users").get(0).get("id").getAsLong(), "Morning run", 1);
        // Uploads now go to the local backend's upload route, so the picture lands in its uploads
        // collection.
        ImageUploader.QINIU_UPLOAD_URL = "http://127.0.0.1:" + s.port + DiscoveryRoutes.UPLOAD_PATH;
        // Copying the send intent with an explicit class stands for the user picking the in-app
        // target in the chooser.
        PublishTopicActivity publish = s.start(PublishTopicActivity.class, new Intent(send).setClassName(app, PublishTopicActivity.class.getName()));
        // The circle list and the uploaded picture both arrive from background requests, so the
        // test polls until both are present.
        assertTrue(MainSupport.until(() -> publish.getCircleList() != null && publish.multiUploadImageAdapter.getImagesValue().size() == 1));
        // Tapping the location field opens a dialog, and its confirm button is found by its text
        // and clicked.
        publish.findViewById(R.id.topicLocationTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackAddressTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((TextView) publish.findViewById(R.id.publishContentEd)).setText("My report");
        // The publish button is found by its text.
        FeedbackAddressTest.withText(publish.getWindow().getDecorView(), "发布").performClick();
        // The screen finishes only after publishing has succeeded.
        assertTrue(MainSupport.until(publish::isFinishing));
        // The backend kept the topic with the share's type, its measurement id and the key of the
        // uploaded picture.
        JsonObject topic = s.backend.list("topics").get(0);
        assertEquals(3, topic.get("topic_type").getAsInt());
        assertEquals(42, topic.get("measurement_id").getAsLong());
        assertTrue(topic.toString(), topic.getAsJsonArray("img_list").toString().contains(s.backend.list("uploads").get(0).get("key").getAsString()));

        // A web page share without the chat client installed ends in a toast rather than an
        // intent.
        new ShareHelper(host).webViewShareToAll(1, new String[]{"报告", "http://127.0.0.1/r", "我的报告"});
        assertEquals("您还没有安装微信客户端哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void combinedOverlayWithAMissingPageStillCloses() {
        // The single page has no erasure centre set, unlike the pages in the first test.
        MaskDataModel page = new MaskDataModel();
        page.erasureType = MaskDataModel.ERASURE_TYPE_CIRCLE;
        page.imageRes = R.drawable.measure_first;
        page.erasureRadius = 50;
        // With the true flag, a null where the first test passed its pages, and one page in the
        // last argument, the screen must still open and close.
        MaskActivity mask = s.start(MaskActivity.class, MaskActivity.getCallIntent(app, true, null, new ArrayList<>(Arrays.asList(page))));
        ViewGroup root = mask.findViewById(R.id.rootView);
        root.performClick();
        // After the first click the root still holds one overlay.
        assertEquals(1, root.getChildCount());
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click ends the screen even though one page list was null.
        assertTrue(mask.isFinishing());
    }

    @Test
    public void analyticsRecordNothingBeforeConsentAndEventsAfterIt() {
        // The flag is cleared so the three calls below happen before consent.
        BaseApplication.hasInitSDK = false;
        // Records from earlier tests stay in the list, so only the count is kept, and the later
        // part is read from that index on.
        int before = MobclickAgent.getRecords().size();
        UmengUtils.onEvent(app, "open_report");
        EventLogger.log(app, "upload_food");
        ThirdSdkUtils.INSTANCE.mobclickAgentOnPageStart("MeasureFragment");
        // None of the three calls, neither events nor the page start, adds a record before
        // consent.
        assertEquals(before, MobclickAgent.getRecords().size());

        // Initialising sets the flag and starts the push client, as the next two asserts show.
        BaseApplication.initSDK();
        assertTrue(BaseApplication.hasInitSDK);
        assertTrue(JPushInterface.isInitialized());
        UmengUtils.onEvent(app, "open_report");
        EventLogger.log(app, "upload_food");
        // Other records can appear between consent and the events, so only the last two are
        // checked, in call order.
        List<String> after = MobclickAgent.getRecords().subList(before, MobclickAgent.getRecords().size());
        assertTrue(after.toString(), after.get(after.size() - 2).startsWith("event open_report"));
        assertTrue(after.toString(), after.get(after.size() - 1).startsWith("event upload_food"));
    }

    @Test
    public void deviceChoiceOpensScaleOrBandAndPausedRegistrationSendsToTheOtherApp() throws Exception {
        // Each row's click is read back through next, which takes one started intent at a time.
        DeviceChoiceActivity choice = s.start(DeviceChoiceActivity.class, DeviceChoiceActivity.Companion.getCallIntent(app));
        // The body-fat scale row leads to adding a device, and the wristband row leads to binding
        // one.
        choice.deviceBodyFatLl.performClick();
        assertEquals(AddDeviceActivity.class.getName(), MainSupport.next(choice));
        choice.deviceWristLl.performClick();
        assertEquals(BindDeviceActivity.class.getName(), MainSupport.next(choice));
        // Cancel closes the choice screen itself instead of starting another.
        choice.cancelBtn.performClick();
        assertTrue(choice.isFinishing());

        // The backend stand-in has registration paused: the guide's register button leads to the pause screen.
        s.backend.collection("settings").get("app").addProperty("registered_status", 0);
        // A null intent starts the guide as it would be started without extras.
        GuideActivity guide = s.start(GuideActivity.class, null);
        guide.findViewById(R.id.registerBtn).performClick();
        // The register click's work runs on the main looper before its started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pause = shadowOf(guide).getNextStartedActivity();
        assertEquals(PauseRegisterActivity.class.getName(), pause.getComponent().getClassName());
        // The pause screen is started with exactly the intent the guide built.
        PauseRegisterActivity screen = s.start(PauseRegisterActivity.class, pause);
        screen.findViewById(R.id.downloadBtn).performClick();
        // The download button opens a view intent whose data names the other app's package.
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().contains("com.dravanex.plus"));
    }
}
