/*
 * Robolectric tests that start a stub backend, turn the chat service on and sign in, then drive
 * the notice list and the chat screen and check both the rows drawn and what the backend or the
 * chat conversation holds. Sign-in and the view helpers come from FeedbackAddressTest: its until
 * idles the main looper and sleeps between polls, and shown lays a view out before collecting its
 * texts. The teardown idles the looper before stopping the backend. The private helpers find a
 * list row by its text, join row texts for containment checks, and resolve an intent to the
 * activity that would receive it.
 */
package com.torravel.health.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.VoiceRecorder;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.airhealth.view.activity.TopicDetailActivity;
import com.torravel.health.system.view.activity.ChatActivity;
import com.torravel.health.user.view.activity.MessageListActivity;
import com.torravel.health.user.view.activity.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import stubs.backend.Backend;
import stubs.backend.MessageRoutes;

/** The message list of a signed-in user and a chat with the app's service account. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Backend backend;

    @Before
    public void signIn() throws Exception {
        // The port is read from the app manifest, as in FeedbackAddressTest.
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
        // Consent given: the chat service runs, and signing in signs in to it too.
        BaseApplication.hasInitSDK = false;
        BaseApplication.initSDK();
        FeedbackAddressTest.signIn(backend);
    }

    @After
    public void stopBackend() {
        // Queued main-thread work runs while the backend is still up to answer it.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /**
     * Climbs from the view holding the text to the RecyclerView's direct child, which is the row
     * itself; returns null when no text under rv matches.
     */
    private static View row(RecyclerView rv, String text) {
        View v = FeedbackAddressTest.withText(rv, text);
        while (v != null && v.getParent() != rv) v = (View) v.getParent();
        return v;
    }

    /**
     * Lays rv out phone-sized and joins its non-empty texts with "|", so rows with texts A and B
     * give "A|B" and one contains() checks every row.
     */
    private static String rows(RecyclerView rv) {
        return String.join("|", FeedbackAddressTest.shown(rv));
    }

    /**
     * Asks the package manager which activity would handle the intent, so routing is checked
     * without starting it.
     */
    private static ResolveInfo target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    }

    @Test
    public void noticesAreListedAndOpenTheirTarget() throws Exception {
        // The returned notice object is kept because the backend updates its view_flag when the
        // page is marked read.
        JsonObject friend = MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "users", "detail",
                "Li Lei is now your friend", 4711, 1);
        MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "club_topics", "topic",
                "Han Meimei liked your topic", 99, 1);

        MessageListActivity social = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users")).setup().get();
        // The first RecyclerView found depth-first in the window.
        final RecyclerView rv = FeedbackAddressTest.ofType(social.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        FeedbackAddressTest.until(() -> rows(rv).contains("Li Lei is now your friend"));
        assertTrue(rows(rv), rows(rv).contains("Li Lei is now your friend"));
        assertFalse(rows(rv), rows(rv).contains("Han Meimei"));
        // The page shown is marked read on the server.
        FeedbackAddressTest.until(() -> friend.get("view_flag").getAsInt() == 1);
        assertEquals(1, friend.get("view_flag").getAsInt());

        // A notice opens its target through the app's own URI.
        row(rv, "Li Lei is now your friend").performClick();
        Intent open = shadowOf(social).getNextStartedActivity();
        // The URI comes from the notice's fields: list "users" as host, "detail" as path and 4711
        // as code.
        assertEquals(Uri.parse("dravanex://users/detail?code=4711"), open.getData());
        assertEquals(UserInfoActivity.class.getName(), target(open).activityInfo.name);
        // The topic notice is never shown here, so its URI is resolved directly: club_topics,
        // topic, code 99.
        assertEquals(TopicDetailActivity.class.getName(),
                target(new Intent(Intent.ACTION_VIEW, Uri.parse("dravanex://club_topics/topic?code=99"))).activityInfo.name);

        // "全部清空" deletes every notice of the list, on the server too.
        FeedbackAddressTest.withText(social.getWindow().getDecorView(), "全部清空").performClick();
        FeedbackAddressTest.until(() -> !rows(rv).contains("Li Lei"));
        assertFalse(rows(rv), rows(rv).contains("Li Lei"));
        // The one left is the club_topics notice, which belongs to another list.
        assertEquals(1, backend.list("notices").size());
    }

    @Test
    public void twoNoticesDeletedInQuickSuccessionBothLeaveTheList() throws Exception {
        MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "users", "detail", "Li Lei is now your friend", 4711, 1);
        MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "users", "detail", "Han Meimei is now your friend", 4712, 1);
        MessageListActivity social = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users")).setup().get();
        final RecyclerView rv = FeedbackAddressTest.ofType(social.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        FeedbackAddressTest.until(() -> rows(rv).contains("Li Lei") && rows(rv).contains("Han Meimei"));
        // The second row is deleted before the server has answered for the first.
        for (View row : new View[]{rv.getChildAt(0), rv.getChildAt(1)}) {
            // The long click opens a confirm dialog; the latest dialog is the one just opened for
            // this row.
            row.performLongClick();
            FeedbackAddressTest.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        }
        // Both conditions are needed: rows can vanish from the screen before the backend has
        // deleted them.
        FeedbackAddressTest.until(() -> backend.list("notices").isEmpty() && !rows(rv).contains("is now your friend"));
        assertFalse(rows(rv), rows(rv).contains("is now your friend"));
    }

    @Test
    public void pullingTheNoticeListDownShowsANoticeSentSince() throws Exception {
        MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "users", "detail", "Li Lei is now your friend", 4711, 1);
        MessageListActivity social = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.Companion.getCallIntent(RuntimeEnvironment.getApplication(), "users")).setup().get();
        social.rotateHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(0f);
        final RecyclerView rv = FeedbackAddressTest.ofType(social.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
        FeedbackAddressTest.until(() -> rows(rv).contains("Li Lei"));
        // Sent after the first load, so only a refresh can show it.
        MessageRoutes.sendNotice(backend, FeedbackAddressTest.PHONE, 0, "users", "detail", "Han Meimei is now your friend", 4712, 1);
        // The header closes once the first refresh has shown for its minimum time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        social.rotateHeaderListViewFrame.autoRefresh(true);
        FeedbackAddressTest.until(() -> rows(rv).contains("Han Meimei"));
        assertTrue(rows(rv), rows(rv).contains("Han Meimei"));
    }

    @Test
    public void chatSendsTextImageAndVoiceAndLoadsHistory() throws Exception {
        // The chat user signed in together with the app sign-in in setUp.
        final String me = EMClient.getInstance().getCurrentUser();
        assertNotNull("signed in to the chat service", me);
        // Two history messages, one each way, kept only on the backend, so they appear only once
        // the history is loaded.
        MessageRoutes.keepChatMessage(backend, "admin", me, "txt", "How can we help?", "2025-03-01 09:00:00");
        MessageRoutes.keepChatMessage(backend, me, "admin", "txt", "My scale shows no weight", "2025-03-01 09:05:00");
        // Granted before the screen opens, for the voice recording further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getCallIntent(RuntimeEnvironment.getApplication(), "admin")).setup().get();
        final RecyclerView rv = chat.findViewById(R.id.chatListRecyclerView);
        // Waits until the adapter is set and a row with that text is drawn.
        FeedbackAddressTest.until(() -> rv.getAdapter() != null && rows(rv).contains("轻牛用户"));
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation("admin");

        // Pulling down loads the older history the server keeps.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(chat.findViewById(R.id.chat_swipe_layout))).onRefresh();
        FeedbackAddressTest.until(() -> rows(rv).contains("My scale shows no weight"));
        assertTrue(rows(rv), rows(rv).contains("How can we help?") && rows(rv).contains("My scale shows no weight"));
        // Each history message keeps its own sender.
        for (EMMessage m : conversation.getAllMessages()) {
            // Only text messages carry an EMTextMessageBody; the cast below would fail on any
            // other type.
            if (m.getType() != EMMessage.Type.TXT) continue;
            String body = ((EMTextMessageBody) m.getBody()).getMessage();
            if (body.equals("How can we help?")) assertEquals("admin", m.getFrom());
            if (body.equals("My scale shows no weight")) assertEquals(me, m.getFrom());
        }

        // Text.
        EditText input = chat.findViewById(R.id.inputEd);
        input.setText("It works now");
        chat.findViewById(R.id.sendBtn).performClick();
        FeedbackAddressTest.until(() -> rows(rv).contains("It works now"));
        EMMessage text = conversation.getLastMessage();
        assertEquals("It works now", ((EMTextMessageBody) text.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, text.status());
        // The input box is emptied after a send.
        assertEquals("", input.getText().toString());

        // Image, picked from the gallery.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40x30 picture, written as a PNG into the cache directory.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.imageBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the second entry of the chooser; the next step checks it leads to ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the file's URI back as the gallery's result, as if the user had picked it.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        FeedbackAddressTest.until(() -> conversation.getLastMessage().getType() == EMMessage.Type.IMAGE);
        assertEquals(EMMessage.Type.IMAGE, conversation.getLastMessage().getType());

        // Voice: hold the button, speak two seconds, let go.
        chat.findViewById(R.id.voiceBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View hold = chat.findViewById(R.id.voiceCtrlBtn);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // Both touch events share the down time t; the up event's time t + 2000 makes the hold
        // last 2000 ms.
        long t = SystemClock.uptimeMillis();
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // voiceRecorder is private; reflection gives the path it records to.
        java.lang.reflect.Field recorderField = ChatActivity.class.getDeclaredField("voiceRecorder");
        recorderField.setAccessible(true);
        // The microphone's recording (Robolectric's recorder writes no file).
        Files.write(new File(((VoiceRecorder) recorderField.get(chat)).getVoiceFilePath()).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        // Moves the looper clock forward 2 s while the button is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EMMessage voice = conversation.getLastMessage();
        assertEquals(EMMessage.Type.VOICE, voice.getType());
        // The 2 s hold between the down and up events gives a recorded length of 2.
        assertEquals(2, ((EMVoiceMessageBody) voice.getBody()).getLength());

        // A reply from the other side shows in the open chat.
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.addBody(new EMTextMessageBody("Glad to hear it"));
        reply.setFrom("admin");
        EMClient.getInstance().chatManager().deliverMessage(reply);
        FeedbackAddressTest.until(() -> rows(rv).contains("Glad to hear it"));
        assertTrue(rows(rv), rows(rv).contains("Glad to hear it"));
    }
}
