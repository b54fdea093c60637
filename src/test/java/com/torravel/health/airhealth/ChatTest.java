package com.torravel.health.airhealth;

import static com.torravel.health.airhealth.AirSupport.joined;
import static com.torravel.health.airhealth.AirSupport.until;
import static com.torravel.health.airhealth.AirSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.other.widget.textview.SmileUtils;
import com.torravel.health.system.view.activity.ChatActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/** A chat message from the chat stand-in arrives in ChatActivity, and the reply typed there is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Backend backend;
    private ActivityController<ChatActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    @After
    public void stop() {
        if (controller != null) controller.pause().stop().destroy();
        EMClient.getInstance().logout(true);
        AirSupport.signOut();
        // The SDKs start once per process after consent; the next test class starts from a fresh install.
        BaseApplication.hasInitSDK = false;
        backend.stop();
    }

    @Test
    public void incomingMessageShowsAndReplyIsSent() throws Exception {
        String linChatId = meiSignedInToChatWithLin();

        controller = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getCallIntent(RuntimeEnvironment.getApplication(), linChatId)).setup();
        ChatActivity chat = controller.get();
        View screen = chat.getWindow().getDecorView();
        // The title comes from users/get_users_info.json.
        assertTrue(joined(screen), until(() -> joined(screen).contains("Lin")));

        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom(linChatId);
        incoming.addBody(new EMTextMessageBody("Lunch at noon?"));
        EMClient.getInstance().chatManager().deliverMessage(incoming);
        RecyclerView list = chat.findViewById(R.id.chatListRecyclerView);
        assertTrue(joined(list), until(() -> lastRow(list).contains("Lunch at noon?")));

        ((EditText) chat.findViewById(R.id.inputEd)).setText("Sure, see you there");
        chat.findViewById(R.id.sendBtn).performClick();
        // The newest row, scrolled to as the screen does.
        assertTrue(joined(list), until(() -> lastRow(list).contains("Sure, see you there")));
        // At the window's own size the sent message stands on the right, the received one on the left.
        AirSupport.atWindowSize(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AirSupport.idle();
        assertTrue(AirSupport.onScreen(withText(list, "Sure, see you there")));
        assertTrue(centreX(withText(list, "Sure, see you there")) > list.getWidth() / 2);
        assertTrue(centreX(withText(list, "Lunch at noon?")) <= list.getWidth() / 2);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(linChatId);
        EMMessage reply = conversation.getLastMessage();
        assertEquals(linChatId, reply.getTo());
        assertEquals("Sure, see you there", ((EMTextMessageBody) reply.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, reply.status());
    }

    @Test
    public void messageBeforeTheChatUserLoadsIsShown() throws Exception {
        // The chat stand-in keeps its accounts for the whole class: these users get other chat ids.
        for (int i = 0; i < 10; i++) backend.newId();
        String linChatId = meiSignedInToChatWithLin();
        // A slow network: the chat user's info comes only after the message.
        CountDownLatch slow = new CountDownLatch(1);
        Backend.Route info = backend.routeFor("users/get_users_info.json");
        backend.route("users/get_users_info.json", r -> {
            try {
                slow.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return info.handle(r);
        });

        controller = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getCallIntent(RuntimeEnvironment.getApplication(), linChatId)).setup();
        EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        incoming.setFrom(linChatId);
        incoming.addBody(new EMTextMessageBody("Are you there?"));
        EMClient.getInstance().chatManager().deliverMessage(incoming);
        slow.countDown();
        RecyclerView list = controller.get().findViewById(R.id.chatListRecyclerView);
        assertTrue(joined(list), until(() -> lastRow(list).contains("Are you there?")));
    }

    /** A bracket far into a long message: the chat row shows the text as sent, and at once. */
    @Test
    public void bracketFarIntoAMessageIsShownAsSent() throws Exception {
        String text = "x".repeat(93) + "[微笑]";
        assertEquals(text, shownText(text));
    }

    /** A message that opens with a bracket, or with two bracketed words back to back, is shown as sent. */
    @Test
    public void bracketsAtTheStartOrBackToBackAreShownAsSent() throws Exception {
        assertEquals("[微笑]你好", shownText("[微笑]你好"));
        assertEquals("你好[微笑][微笑]", shownText("你好[微笑][微笑]"));
    }

    /** The middle of the view's text across the screen. */
    /** Lin and Mei are registered; Mei, who agreed to the terms, is signed in and logged in to chat. Returns Lin's chat id. */
    private String meiSignedInToChatWithLin() throws Exception {
        JsonObject lin = AirSupport.signIn(backend, "13800138032", "Lin");
        String linChatId = lin.get("username_im").getAsString();
        // The user agreed to the terms, so the app started its SDKs, chat among them; sign-in logs in to chat.
        SpHelper.getInstance().getConfigEditor().putBoolean("is_agree", true).commit();
        BaseApplication.initSDK();
        AirSupport.signIn(backend, "13800138031", "Mei");
        assertTrue(until(() -> EMClient.getInstance().isConnected()));
        return linChatId;
    }

    /** What a chat row shows of a text message (SmileUtils), or null if that takes over 5 s or fails. */
    private static String shownText(String message) throws InterruptedException {
        String[] shown = new String[1];
        Thread worker = new Thread(() -> shown[0] = SmileUtils.replaceEmoji(message));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        return shown[0];
    }

    private static float centreX(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        android.widget.TextView t = (android.widget.TextView) v;
        float left = t.getLayout().getLineLeft(0) + t.getTotalPaddingLeft();
        return at[0] + left + t.getLayout().getLineWidth(0) / 2;
    }

    /** The texts of the list's last row, once the list is scrolled to it. */
    private static String lastRow(RecyclerView list) {
        joined(list);
        list.scrollToPosition(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1);
        joined(list);
        return list.getChildCount() == 0 ? "" : joined(list.getChildAt(list.getChildCount() - 1));
    }
}
