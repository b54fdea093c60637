package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.id;
import static com.torravel.health.airhealth.AirSupport.idle;
import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.view.activity.PublishTopicActivity;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.image.ImageUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.backend.Backend;
import stubs.backend.DiscoveryRoutes;

/** Topics: one is published with a photo and shows in the feed and its detail; likes and replies show; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    private Backend backend;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private JsonObject me;
    private String uploadHost;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        uploadHost = ImageUploader.QINIU_UPLOAD_URL;
        ImageUploader.QINIU_UPLOAD_URL = "http://127.0.0.1:" + backend.port() + DiscoveryRoutes.UPLOAD_PATH;
        me = AirSupport.signIn(backend, "13800138011", "Mei");
        DiscoveryRoutes.addCircle(backend, id(me), "Evening Walkers", 1);
    }

    @After
    public void stop() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        AirSupport.signOut();
        ImageUploader.QINIU_UPLOAD_URL = uploadHost;
        backend.stop();
    }

    @Test
    public void topicWithPhotoShowsInFeedAndDetail() throws Exception {
        File photo = File.createTempFile("walk", ".png");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", photo);

        PublishTopicActivity publish = publishScreen(PublishTopicActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), 0, photo.getPath(), "Sunset over the river"));
        // The photo goes up through ImageUploader: a token from the backend, then the upload host.
        assertTrue("upload", until(() -> publish.multiUploadImageAdapter.isAllOk()));
        assertEquals(1, publish.multiUploadImageAdapter.getImagesValue().size());
        assertEquals(1, backend.list("uploads").size());
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        assertTrue("published", until(publish::isFinishing));

        DiscoveryFragment discovery = openDiscovery();
        View feed = discovery.getRecommendFragment().getView();
        assertTrue(until(() -> joined(feed).contains("Sunset over the river")));
        // The app sends the upload's key; the backend answers with the image under the token's host.
        String uploaded = "http://127.0.0.1:" + backend.port() + "/files/" + publish.multiUploadImageAdapter.getImagesValue().get(0);

        TopicDetailActivity detail = openDetail(feed, "Sunset over the river");
        View list = detail.findViewById(R.id.detailLv);
        assertTrue(until(() -> joined(list).contains("Sunset over the river")));
        assertEquals(uploaded, detail.topicModel.getImageList().get(0));
    }

    @Test
    public void likeAndReplyShow() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138012", "Lin");
        JsonObject circle = backend.list("circles").get(0);
        DiscoveryRoutes.addTopic(backend, id(lin), circle.get("club_id").getAsLong(), "Who walks tomorrow?");
        AirSupport.signIn(backend, "13800138011", "Mei");

        DiscoveryFragment discovery = openDiscovery();
        View feed = discovery.getRecommendFragment().getView();
        assertTrue(until(() -> joined(feed).contains("Who walks tomorrow?")));
        TopicDetailActivity detail = openDetail(feed, "Who walks tomorrow?");
        View list = detail.findViewById(R.id.detailLv);
        assertTrue(until(() -> joined(list).contains("Who walks tomorrow?")));

        // The detail comes again from the backend first.
        assertTrue("detail reload", until(() -> detail.topicDetailAdapter.getSections().get(0) != detail.topicModel));
        // Like: the row reads author, time, circle, content, then the like and reply counts.
        String row = joined(list);
        assertTrue(row, row.contains("Who walks tomorrow?|0|0"));
        ((View) withText(list, "0").getParent()).performClick();
        assertTrue("like stored", until(() -> backend.list("topics").get(0).getAsJsonArray("likes").size() == 1));
        TopicModel shownTopic = (TopicModel) detail.topicDetailAdapter.getSections().get(0);
        assertTrue(shownTopic.isPraise());
        assertEquals(1, shownTopic.getPraiseCount());

        // Reply: typed in the bottom bar and sent; it shows under the topic.
        EditText input = detail.findViewById(R.id.inputEd);
        input.setText("Count me in");
        detail.findViewById(R.id.sendReplyBtn).performClick();
        assertTrue(joined(list), until(() -> joined(list).contains("Count me in")));
        assertEquals(1, backend.list("topic_replies").size());

        // Opened again, the detail comes from the backend with the like and the reply.
        detail.finish();
        TopicDetailActivity again = openDetail(feed, "Who walks tomorrow?");
        View list2 = again.findViewById(R.id.detailLv);
        // The row reads author, time, circle, content, then the like and reply counts.
        assertTrue(joined(list2), until(() -> joined(list2).contains("Who walks tomorrow?|1|1") && joined(list2).contains("Count me in")));
    }

    @Test
    public void emptyTopicGetsTheAppsMessage() throws Exception {
        PublishTopicActivity publish = publishScreen(PublishTopicActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication()));
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        idle();
        assertEquals(publish.getString(R.string.air_topic_content_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(backend.list("topics").isEmpty());
    }

    /** Opens the publish screen and picks the user's circle in its picker. */
    private PublishTopicActivity publishScreen(Intent intent) throws Exception {
        PublishTopicActivity publish = keep(Robolectric.buildActivity(PublishTopicActivity.class, intent)).setup().get();
        assertTrue(until(() -> publish.getCircleList() != null));
        publish.findViewById(R.id.topicLocationTv).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals("Evening Walkers", ((android.widget.TextView) publish.findViewById(R.id.topicLocationTv)).getText().toString());
        return publish;
    }

    private DiscoveryFragment openDiscovery() {
        LauncherActivity launcher = keep(Robolectric.buildActivity(LauncherActivity.class)).setup().get();
        idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = keep(Robolectric.buildActivity(MainActivity.class, next)).setup().get();
        idle();
        main.findViewById(R.id.airHealthLy).performClick();
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) return (DiscoveryFragment) f;
        }
        throw new AssertionError("no discovery tab");
    }

    /** Taps a topic in a list and builds the detail screen it starts. */
    private TopicDetailActivity openDetail(View list, String content) {
        String texts = joined(list);
        View row = withText(list, content);
        assertNotNull(texts, row);
        // The row's header (author, time, circle) opens the detail.
        View header = ((android.view.ViewGroup) row.getParent()).getChildAt(0);
        header.performClick();
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !TopicDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return keep(Robolectric.buildActivity(TopicDetailActivity.class, next)).setup().get();
    }

    private <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }
}
