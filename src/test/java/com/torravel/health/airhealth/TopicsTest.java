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

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.other.TagSpan;
import com.torravel.health.airhealth.view.activity.CircleCardActivity;
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.airhealth.view.activity.ChooseTopicTagActivity;
import com.torravel.health.airhealth.view.activity.PublishTopicActivity;
import com.torravel.health.airhealth.view.activity.RemindMemberActivity;
import com.torravel.health.airhealth.view.activity.SearchTopicActivity;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.airhealth.view.activity.TopicListActivity;
import com.torravel.health.airhealth.view.activity.TopicPraiseUserListActivity;
import com.torravel.health.airhealth.view.fragment.DiscoveryFragment;
import com.torravel.health.airhealth.view.fragment.TopicListFragment;
import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.main.view.activity.LauncherActivity;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.DeviceInfoModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.activity.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.backend.Backend;
import stubs.backend.DiscoveryRoutes;
import stubs.backend.UserRoutes;

/**
 * Topics: one is published with a photo, a reminder and an emoji and shows in the feed and its detail; likes and replies show;
 * the detail's menu collects, reports, manages and deletes; likers, a tag's topics, a circle's home (managed and
 * searched); a report's card is shared as a report topic; an empty one is refused.
 */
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
        // @-reminder: the chooser lists the circle's other members (healths/user_remind_list.json); Lin is ticked.
        long lin = member("13800138012", "Lin");
        publish.findViewById(R.id.choosePushUserTv).performClick();
        assertTrue(until(() -> shadowOf(publish).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        RemindMemberActivity remind = keep(Robolectric.buildActivity(RemindMemberActivity.class, pick.intent)).setup().get();
        View members = remind.findViewById(R.id.exUserLv);
        assertTrue(joined(members), joined(members).contains("Evening Walkers|Lin"));
        tap(withText(members, "Lin"));
        withText(remind.getWindow().getDecorView(), "确定").performClick();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(remind).getResultIntent());
        // Emoji panel: the smiley button opens it; the picked emoji goes in at the cursor and is sent as typed.
        EditText input = publish.findViewById(R.id.publishContentEd);
        input.setSelection(input.length());
        publish.findViewById(R.id.emojiIv).performClick();
        View panel = publish.findViewById(R.id.emojiFragmentContainer);
        assertTrue("emoji panel", until(panel::isShown));
        String content = "Sunset over the river\uD83D\uDE00";
        withText(panel, "\uD83D\uDE00").performClick();
        assertEquals(content, input.getText().toString());
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        assertTrue("published", until(publish::isFinishing));
        assertEquals("[" + lin + "]", backend.list("topics").get(0).get("reminded").toString());
        assertEquals(content, backend.list("topics").get(0).get("content").getAsString());

        DiscoveryFragment discovery = openDiscovery();
        View feed = discovery.getRecommendFragment().getView();
        assertTrue(until(() -> joined(feed).contains("Sunset over the river")));
        // The app sends the upload's key; the backend answers with the image under the token's host.
        String uploaded = "http://127.0.0.1:" + backend.port() + "/files/" + publish.multiUploadImageAdapter.getImagesValue().get(0);

        TopicDetailActivity detail = openDetail(feed, content);
        View list = detail.findViewById(R.id.detailLv);
        assertTrue(until(() -> joined(list).contains(content)));
        assertEquals(uploaded, detail.topicModel.getImageList().get(0));
    }

    @Test
    public void reportCardSharedAsTopic() throws Exception {
        // Mei's reading, on the phone with its server id, shared from its report's QR card.
        CurUser.INSTANCE.initMasterUserAsCurUser();
        UserModel user = CurUser.getMasterUser();
        MeasuredDataModel reading = new MeasuredDataModel(60f, 20f, 16f, 8, 55.5f, 1600f, 30, 45.2f, 20.3f, 2.8f, 18.5f, 48f, 45f);
        reading.setUserData(user);
        reading.setDeviceData(DeviceInfoModel.defaultModel("QN-Scale", "0001"));
        reading.date = java.sql.Timestamp.valueOf("2026-12-01 08:30:00");
        reading.score = 85;
        reading.serverId = 4242;
        MeasuredDataStore.INSTANCE.uploadMeasuredData(RuntimeEnvironment.getApplication(), user.serverId, Collections.singletonList(reading), false);
        assertTrue(until(() -> !MeasuredDataStore.INSTANCE.getAllMeasuredDataWithUserId(user.serverId).isEmpty()));
        CircleCardActivity card = keep(Robolectric.buildActivity(CircleCardActivity.class, CircleCardActivity.getCallIntent(RuntimeEnvironment.getApplication(), reading, user))).setup().get();
        idle();
        AirSupport.tapOnScreen(card.findViewById(R.id.shareCircleBtn));
        PublishTopicActivity publish = publishScreen(next(PublishTopicActivity.class));
        // The card's picture is attached and the reading shows as the topic's link.
        assertTrue(until(() -> publish.getLinkArea().isShown() && publish.multiUploadImageAdapter.isAllOk()));
        assertEquals("Mei 在2026-12-01 08:30:00的评分为 85.0", publish.getLinkTv().getText().toString());
        withText(publish.getWindow().getDecorView(), "发布").performClick();
        assertTrue("published", until(publish::isFinishing));
        JsonObject topic = backend.list("topics").get(0);
        assertEquals(5, topic.get("topic_type").getAsInt());
        assertEquals(4242, topic.get("measurement_id").getAsLong());
        assertEquals(1, topic.getAsJsonArray("img_list").size());
        // From the backend it comes without link info and is not type 1, so the feed shows it as a plain topic.
        View feed = openDiscovery().getRecommendFragment().getView();
        assertTrue(joined(feed), until(() -> joined(feed).contains(card.getString(R.string.publish_scan_report_text))));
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

        // Reply: typed in the bottom bar with an emoji from the grid that its smiley button opens, and sent; it shows under the topic.
        EditText input = detail.findViewById(R.id.inputEd);
        input.setText("Count me in");
        input.setSelection(input.length());
        View emojis = detail.findViewById(R.id.fragmentContainer);
        assertFalse(emojis.isShown());
        AirSupport.tapOnScreen(detail.findViewById(R.id.browBtn));
        assertTrue("emoji grid", until(emojis::isShown));
        withText(emojis, "\uD83D\uDE00").performClick();
        AirSupport.tapOnScreen(detail.findViewById(R.id.sendReplyBtn));
        assertTrue(joined(list), until(() -> joined(list).contains("Count me in\uD83D\uDE00")));
        assertEquals(1, backend.list("topic_replies").size());

        // Opened again, the detail comes from the backend with the like and the reply.
        detail.finish();
        TopicDetailActivity again = openDetail(feed, "Who walks tomorrow?");
        View list2 = again.findViewById(R.id.detailLv);
        // The row reads author, time, circle, content, then the like and reply counts.
        assertTrue(joined(list2), until(() -> joined(list2).contains("Who walks tomorrow?|1|1") && joined(list2).contains("Count me in")));
    }

    @Test
    public void detailMenuCollectsReportsManagesAndDeletes() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138012", "Lin");
        JsonObject topic = DiscoveryRoutes.addTopic(backend, id(lin), backend.list("circles").get(0).get("club_id").getAsLong(), "Lost a glove by the bridge");
        AirSupport.signIn(backend, "13800138011", "Mei");
        TopicDetailActivity detail = openDetail(openDiscovery().getRecommendFragment().getView(), "Lost a glove by the bridge");
        // Neither author nor operator: the menu offers collect and report only.
        assertEquals("收藏|举报", joined(menu(detail)));
        tap(withText(menu(detail), "收藏"));
        assertTrue("collected", until(() -> topic.getAsJsonArray("collects").size() == 1));
        assertEquals("取消收藏|举报", joined(menu(detail)));
        tap(withText(menu(detail), "举报"));
        assertTrue(until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, backend.list("topic_reports").size());

        // The collected topic is under 我的收藏 in the personal centre.
        PersonalCenterActivity center = keep(Robolectric.buildActivity(PersonalCenterActivity.class)).setup().get();
        center.findViewById(R.id.myCollectFl).performClick();
        TopicListActivity collected = keep(Robolectric.buildActivity(TopicListActivity.class, shadowOf(center).getNextStartedActivity())).setup().get();
        View list = collected.getWindow().getDecorView();
        assertTrue(joined(list), until(() -> joined(list).contains("我的收藏") && joined(list).contains("Lost a glove by the bridge")));

        // Lin answered it on her phone.
        JsonObject answer = new JsonObject();
        answer.addProperty("id", Long.parseLong(backend.newId()));
        answer.addProperty("topic_id", topic.get("topic_id").getAsLong());
        answer.addProperty("from_id", id(lin));
        answer.addProperty("content", "Found it at the gate");
        answer.add("img_list", new JsonArray());
        answer.addProperty("created_at", "2026-12-01 08:30:00");
        backend.collection("topic_replies").put(answer.get("id").getAsString(), answer);

        // An operator (role 3) may also top, mark essence and hot, and delete.
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", "Ada");
        profile.addProperty("role_type", 3);
        JsonObject ada = UserRoutes.addUser(backend, "13800138013", AirSupport.PASSWORD, profile);
        AirSupport.signIn(backend, "13800138013", "Ada");
        TopicDetailActivity admin = openDetail(openDiscovery().getRecommendFragment().getView(), "Lost a glove by the bridge");
        assertEquals("置顶|设置精华|帮上热点|删除|收藏|举报", joined(menu(admin)));
        // Refused by the server (Ada is no operator there for a moment): the topic loses its [置顶] mark again, Lin's answer stays under it.
        ada.addProperty("role_type", 0);
        tap(withText(menu(admin), "置顶"));
        View adminList = admin.findViewById(R.id.detailLv);
        assertTrue(joined(adminList), until(() -> !joined(adminList).contains("[置顶]") && joined(adminList).contains("Found it at the gate")));
        ada.addProperty("role_type", 3);
        for (String action : new String[]{"置顶", "设置精华", "帮上热点"}) {
            tap(withText(menu(admin), action));
            assertTrue(action, until(() -> (action + " 成功").equals(ShadowToast.getTextOfLatestToast())));
        }
        assertEquals(1, topic.get("top").getAsInt() & topic.get("essence").getAsInt() & topic.get("hot").getAsInt());
        assertEquals("取消置顶|取消精华|取消热点|删除|收藏|举报", joined(menu(admin)));
        tap(withText(menu(admin), "删除"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue("deleted", until(admin::isFinishing));
        assertTrue(backend.list("topics").isEmpty());
    }

    @Test
    public void likersTagListAndCircleHome() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138012", "Lin");
        long club = backend.list("circles").get(0).get("club_id").getAsLong();
        DiscoveryRoutes.addTopic(backend, id(lin), club, "Lost a glove by the bridge");
        // Lin likes her own tagged topic on her phone.
        DiscoveryRoutes.addTopic(backend, id(lin), club, "#晨跑# Who runs at six?").getAsJsonArray("likes").add(id(lin));
        AirSupport.signIn(backend, "13800138011", "Mei");
        DiscoveryFragment discovery = openDiscovery();
        View feed = discovery.getRecommendFragment().getView();
        assertTrue(until(() -> joined(feed).contains("#晨跑# Who runs at six?")));

        // The tag in the text opens the tag's topics.
        TextView text = (TextView) withText(feed, "#晨跑# Who runs at six?");
        ((Spanned) text.getText()).getSpans(0, text.length(), TagSpan.class)[0].onClick(text);
        TopicListActivity tagged = keep(Robolectric.buildActivity(TopicListActivity.class, next(TopicListActivity.class))).setup().get();
        View tagList = tagged.getWindow().getDecorView();
        assertTrue(joined(tagList), until(() -> joined(tagList).contains("晨跑|") && joined(tagList).contains("Who runs at six?")));
        assertFalse(joined(tagList).contains("Lost a glove"));

        // The liker bar's last cell opens the likers (topics/like_list.json).
        TopicDetailActivity detail = openDetail(feed, "#晨跑# Who runs at six?");
        View detailList = detail.findViewById(R.id.detailLv);
        assertTrue(until(() -> joined(detailList).contains("Who runs at six?")));
        for (RecyclerView bar : AirSupport.ofType(detailList, RecyclerView.class, new ArrayList<>())) {
            if (bar != detailList && bar.getChildCount() > 0) bar.getChildAt(bar.getChildCount() - 1).performClick();
        }
        TopicPraiseUserListActivity likers = keep(Robolectric.buildActivity(TopicPraiseUserListActivity.class, next(TopicPraiseUserListActivity.class))).setup().get();
        View likerList = likers.getWindow().getDecorView();
        assertTrue(joined(likerList), until(() -> joined(likerList).contains("1人点赞") && joined(likerList).contains("Lin")));

        // A circle's home page: its manager may top its topics, and it searches them (topics/list.json with a keyword).
        CircleDetailActivity circle = keep(Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("key_circle_id", club))).setup().get();
        assertTrue(until(() -> withText(circle.getWindow().getDecorView(), "主页") != null));
        tap(withText(circle.getWindow().getDecorView(), "主页"));
        CircleHomeActivity home = keep(Robolectric.buildActivity(CircleHomeActivity.class, next(CircleHomeActivity.class))).setup().get();
        TopicListFragment topics = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TopicListFragment) topics = (TopicListFragment) f;
        }
        // The home's one title bar lies over its circle header, so its icons stand on the header.
        RecyclerView homeList = topics.getRecyclerView();
        assertTrue(until(() -> homeList.getChildCount() > 0));
        int[] bar = new int[2], header = new int[2];
        assertTrue(AirSupport.onScreen(topics.getTitleBar().getSecondRightIv()));
        topics.getTitleBar().getLocationInWindow(bar);
        homeList.getChildAt(0).getLocationInWindow(header);
        assertEquals(bar[1], header[1]);
        TopicDetailActivity managed = openDetail(topics.getView(), "Lost a glove by the bridge");
        tap(withText(menu(managed), "置顶"));
        assertTrue(until(() -> "置顶 成功".equals(ShadowToast.getTextOfLatestToast())));
        topics.getTitleBar().getSecondRightIv().performClick();
        // Searched before its first layout: once laid out, the pull header's scroll animation never ends on the host's paused clock.
        ActivityController<SearchTopicActivity> searching = keep(Robolectric.buildActivity(SearchTopicActivity.class, next(SearchTopicActivity.class))).create().start().postCreate(null).resume();
        SearchTopicActivity search = searching.get();
        ((EditText) search.findViewById(R.id.searchEd)).setText("glove");
        search.findViewById(R.id.searchBtn).performClick();
        searching.visible();
        View found = search.findViewById(R.id.productRv);
        assertTrue(joined(found), until(() -> joined(found).contains("Lost a glove by the bridge")));
        assertFalse(joined(found).contains("Who runs at six?"));
    }

    @Test
    public void topicPublishedFromDiscoveryInTheChosenCircle() throws Exception {
        // Lin's topic in the circle carries a tag.
        DiscoveryRoutes.addTopic(backend, member("13800138012", "Lin"), backend.list("circles").get(0).get("club_id").getAsLong(), "#晨跑# Who runs at six?");
        // The feed's floating 发布 button opens the publish screen.
        AirSupport.tapOnScreen(((android.view.ViewGroup) openDiscovery().getRecommendFragment().getView()).getChildAt(1));
        PublishTopicActivity publish = keep(Robolectric.buildActivity(PublishTopicActivity.class, next(PublishTopicActivity.class))).setup().get();
        assertTrue(until(() -> publish.getCircleList() != null));
        ((EditText) publish.findViewById(R.id.publishContentEd)).setText("Walk at seven?");
        // The circle chooser reads 选择圈子 on the screen; its picker takes the user's circle.
        TextView chooser = publish.findViewById(R.id.topicLocationTv);
        assertEquals("选择圈子", String.valueOf(chooser.getHint()));
        AirSupport.tapOnScreen(chooser);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
        // #话题标签 lists the circle's tags (healths/club_hot_tag.json), after the blank "##" for a new one; 晨跑 is chosen.
        AirSupport.tapOnScreen(withText(publish.getWindow().getDecorView(), "#话题标签"));
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        ChooseTopicTagActivity tagChooser = keep(Robolectric.buildActivity(ChooseTopicTagActivity.class, pick.intent)).setup().get();
        View tags = tagChooser.findViewById(R.id.recyclerView);
        assertTrue(joined(tags), until(() -> joined(tags).equals("##|#晨跑#")));
        AirSupport.tapOnScreen(withText(tags, "#晨跑#"));
        shadowOf(publish).receiveResult(pick.intent, shadowOf(tagChooser).getResultCode(), shadowOf(tagChooser).getResultIntent());
        AirSupport.tapOnScreen(withText(publish.getWindow().getDecorView(), "发布"));
        assertTrue("published", until(publish::isFinishing));
        JsonObject topic = backend.list("topics").get(1);
        assertEquals("Walk at seven?#晨跑#", topic.get("content").getAsString());
        assertEquals(backend.list("circles").get(0).get("club_id"), topic.get("club_id"));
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

    /** A photo shared in by an app whose provider knows no file column (it throws on one, or gives it empty) is copied and added. */
    @Test
    public void aPhotoSharedFromAProviderWithNoFileColumnIsAdded() throws Exception {
        Uri throwing = Uri.parse("content://photos.elsewhere/throws/walk.png");
        Uri empty = Uri.parse("content://photos.elsewhere/empty/walk.png");
        File photo = sharedPhoto(throwing, empty);
        PublishTopicActivity publish = publishScreen(new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), PublishTopicActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, throwing));
        assertTrue("upload", until(() -> publish.multiUploadImageAdapter.isAllOk()));
        assertEquals(1, publish.multiUploadImageAdapter.getImagesValue().size());
        assertEquals(photo.length(), new File(FileUtils.getRealPath(publish, empty)).length());
    }

    /** A shared document whose name holds its folder (primary:Pictures/walk.png, as the Files app's) is copied all the same. */
    @Test
    public void aSharedDocumentNamedWithItsFolderIsCopied() throws Exception {
        Uri document = Uri.parse("content://photos.elsewhere/document/primary%3APictures%2Fwalk.png");
        File photo = sharedPhoto(document);
        assertEquals(photo.length(), new File(FileUtils.getRealPath(RuntimeEnvironment.getApplication(), document)).length());
    }

    /** A photo that another app's provider (NoFilePathProvider) serves at each of the addresses. */
    private static File sharedPhoto(Uri... addresses) throws Exception {
        File photo = File.createTempFile("shared", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        Robolectric.setupContentProvider(NoFilePathProvider.class, "photos.elsewhere");
        for (Uri address : addresses) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(address, new FileInputStream(photo));
        }
        return photo;
    }

    /** Another app's provider: asked for the file column it throws (under /throws) or answers a row without a value. */
    public static class NoFilePathProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().startsWith("/throws")) throw new IllegalArgumentException("Invalid column " + projection[0]);
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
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
    private TopicDetailActivity openDetail(View list, String content) throws Exception {
        until(() -> joined(list).contains(content));
        String texts = joined(list);
        View row = withText(list, content);
        assertNotNull(texts, row);
        // The row's header (author, time, circle) opens the detail.
        View header = ((android.view.ViewGroup) row.getParent()).getChildAt(0);
        header.performClick();
        idle();
        TopicDetailActivity detail = keep(Robolectric.buildActivity(TopicDetailActivity.class, next(TopicDetailActivity.class))).setup().get();
        // A user acts on the topic once it has loaded: a load answered after a tap would bring back the old flags.
        PtrFrameLayout frame = detail.findViewById(R.id.rotate_header_list_view_frame);
        assertTrue(until(() -> !frame.isRefreshing()));
        return detail;
    }

    /** Opens the detail's 更多 menu and returns its content. */
    private View menu(TopicDetailActivity detail) throws Exception {
        View list = detail.findViewById(R.id.detailLv);
        assertTrue(until(() -> joined(list).contains("更多")));
        tap(withText(list, "更多"));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(until(() -> !joined(menu).isEmpty()));
        return menu;
    }

    /** Taps the nearest view that listens for taps, from the given one up. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The next started activity of the given class. */
    private static Intent next(Class<?> screen) {
        Intent next;
        do next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        assertNotNull(screen.getName(), next);
        return next;
    }

    /** A user who joined the test's circle on another phone. */
    private long member(String phone, String name) {
        JsonObject profile = new JsonObject();
        profile.addProperty("account_name", name);
        long user = id(UserRoutes.addUser(backend, phone, AirSupport.PASSWORD, profile));
        JsonObject m = new JsonObject();
        m.add("club_id", backend.list("circles").get(0).get("club_id"));
        m.addProperty("user_id", user);
        m.addProperty("status", 4);
        backend.collection("circle_members").put(backend.newId(), m);
        return user;
    }

    private <T extends ActivityController<?>> T keep(T controller) {
        started.add(controller);
        return controller;
    }
}
