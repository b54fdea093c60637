/*
 * Runs a one-to-one, group or chat-room conversation screen on top of the EMClient chat SDK.
 * initData checks the target id from the intent and gets the conversation, logging in first
 * through tryToLogin when the client is not connected. initShowStyle then loads recent history,
 * wires the text, emoji, voice and image inputs, and subscribes for the peer's profile; the list
 * adapter is normally built when that profile arrives. Text, image and voice sends each build an
 * EMMessage and pass it to prepareMessage, which addresses, sends and appends it. While the screen
 * is resumed, msgListener receives acks and new messages from ChatHelper and refreshes the
 * adapter.
 */
package com.torravel.health.system.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.VoiceRecorder;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.chat.model.ChatHelper;
import com.torravel.health.chat.store.ChatStore;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.measure.model.AndroidPermissionCenter;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.divider.SpaceDivider;
import com.torravel.health.system.model.ChatUser;
import com.torravel.health.system.presentation.ChatPresenter;
import com.torravel.health.system.presentation.impl.ChatPresenterImpl;
import com.torravel.health.system.view.adapter.ChatListAdapter;
import com.torravel.health.system.view.behavior.IChatView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import rx.functions.Action1;

public class ChatActivity extends BaseActivity implements IChatView,EmojiconsFragment.OnEmojiconClickedListener  {
    /**
     * Opaque gray in ARGB. initThemeColor applies it with MULTIPLY, which darkens the input-bar
     * icons toward gray.
     */
    public static final int INPUT_BAR_ICON_COLOR = 0xFF808080;
    /**
     * The bound fields below are filled by ChatActivity$$ViewBinder and must exist in the layout
     * returned by getResId.
     */
    @Bind(R.id.chatListRecyclerView)
    RecyclerView chatListRecyclerView;
    @Bind(R.id.bottomContainer)
    View bottomContainer;
    @Bind(R.id.inputBarLy)
    View inputBarLy;
    @Bind(R.id.emojiLy)
    FrameLayout emojiBarLy;
    @Bind(R.id.inputEd)
    EditText inputEd;
    @Bind(R.id.voiceBtn)
    ImageButton voiceBtn;
    @Bind(R.id.sendBtn)
    TextView sendBtn;
    @Bind(R.id.imageBtn)
    ImageButton imageBtn;
    @Bind(R.id.emojiBtn)
    ImageButton emojiBtn;
    @Bind(R.id.voiceCtrlBtn)
    Button voiceCtrlBtn;
    @Bind(R.id.voiceRecordingHint)
    View voiceRecordingHint;
    @Bind(R.id.voiceRecordingIv)
    ImageView voiceRecordingIv;
    @Bind(R.id.voiceHintTv)
    TextView voiceHintTv;
    @Bind(R.id.chat_swipe_layout)
    SwipeRefreshLayout chatSwipeLayout;

    /**
     * Stays null until chatUserSubscriber.onNext or prepareMessage creates it, and several methods
     * below test it before use.
     */
    ChatListAdapter adapter;
    PhotoHandler photoHandler;
    SelectPhotoTaskAdapter photoUploadTaskAdapter;
    EMConversation conversation;
    EMConversation.EMConversationType conversationType;
    /**
     * Created in initShowStyle; its Handler receives the volume updates that drive
     * voiceRecordingIv.
     */
    VoiceRecorder voiceRecorder;

    /**
     * The other side's id, whether a user, group or room, read from the intent extra key_chat_id.
     */
    String toChatId;
    /**
     * Set by chatUserSubscriber and passed to every ChatListAdapter made here. It is null until
     * the profile arrives.
     */
    ChatUser chatUser;

    /**
     * Seven recording frames, chosen by the recorder's volume level halved.
     */
    int[] recordingBmsRes = new int[]{
            R.drawable.chat_voice_recording_0
            , R.drawable.chat_voice_recording_1
            , R.drawable.chat_voice_recording_2
            , R.drawable.chat_voice_recording_3
            , R.drawable.chat_voice_recording_4
            , R.drawable.chat_voice_recording_5
            , R.drawable.chat_voice_recording_6
    };
    /**
     * Decoded from recordingBmsRes in initShowStyle, with the same length and order.
     */
    Drawable[] recordingBms;

    ChatPresenter chatPresenter =new ChatPresenterImpl();
    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Shared by the list's tap detector and the voice touch listener, and both write downTime on
     * ACTION_DOWN.
     */
    float downX,downY;
    long downTime;


    @Override
    protected int getResId() {
        return R.layout.system_chat_activity;
    }

    /**
     * The extras key_chat_id and chat_type are the keys that initData and onNewIntent read back;
     * the type travels as a Serializable enum.
     */
    public static Intent getCallIntent(Context context, String toChatId, EMConversation.EMConversationType type){
        return  new Intent(context,ChatActivity.class).putExtra("key_chat_id",toChatId).putExtra("chat_type",type);
    }

    /**
     * Maps the message chat type onto the conversation type: Chat to Chat, GroupChat to GroupChat,
     * and any other value to ChatRoom.
     */
    public static Intent getCallIntent(Context context, String toChatId, EMMessage.ChatType type){
        EMConversation.EMConversationType conversationType;
        switch (type){
            case Chat:
                conversationType = EMConversation.EMConversationType.Chat;
                break;
            case GroupChat:
                conversationType = EMConversation.EMConversationType.GroupChat;
                break;
            default:
                conversationType = EMConversation.EMConversationType.ChatRoom;
                break;
        }

        return getCallIntent(context,toChatId,conversationType);
    }

    /**
     * Defaults to a one-to-one conversation.
     */
    public static Intent getCallIntent(Context context, String toChatId){
        return getCallIntent(context,toChatId, EMConversation.EMConversationType.Chat);
    }
    /**
     * An empty id, or the signed-in user's own chat id, is rejected with a toast and the screen
     * finishes. When the client is connected, the conversation is fetched with the create flag set
     * to true. An IllegalStateException from the chat manager falls back to tryToLogin. The usage
     * event is recorded only on the already-connected path.
     */
    @Override
    protected void initData() {
        toChatId = getIntent().getStringExtra("key_chat_id");
        if(StringUtils.isEmpty(toChatId)||toChatId.equals(curUser.getMasterUser().chatId)) {

            ToastMaker.show(this,"无效的聊天对象");
            finish();
            return;
        }
        conversationType = (EMConversation.EMConversationType) getIntent().getSerializableExtra("chat_type");
        if(!EMClient.getInstance().isConnected()){
            tryToLogin();

        }

        else{
            try {
                this.conversation = EMClient.getInstance().chatManager().getConversation(toChatId,conversationType,true);
            } catch (IllegalStateException e) {
                tryToLogin();
                return;
            }
            initShowStyle();
            UmengUtils.onEvent(this,"talk_with_other");
        }
    }

    /**
     * Logs in using the chat id saved through spHelper. A destroyed activity ignores the result.
     * On success, getConversation runs on the callback's thread and initShowStyle is posted to the
     * UI thread. On failure, the dialog's cancel button closes the screen and its confirm button
     * sends the local action_user_logout broadcast.
     */
    void tryToLogin(){
        ChatHelper.INSTANCE.loginWithSavedChatId(spHelper, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if(isDestroyed())return;
                if(aBoolean){
                    conversation = EMClient.getInstance().chatManager().getConversation(toChatId,conversationType,true);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initShowStyle();
                        }
                    });

                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialog.Builder().setMessage("即时通讯初始化，请尝试重新登录")
                                    .setButtonTexts(new String[]{"返回","注销"})
                                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener(){
                                        @Override
                                        public void onCancelClick() {
                                            finish();
                                        }

                                        @Override
                                        public void onConfirmClick() {
                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_user_logout"));
                                        }
                                    }).setContext(ChatActivity.this).build().show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs conversation to be set already; it is reached from initData or from a successful
     * tryToLogin, and both paths run it on the UI thread.
     */
    void initShowStyle(){
        chatPresenter.initData(conversation);
        conversation.markAllMessagesAsRead();
        List<EMMessage> allMessages = conversation.getAllMessages();

        // Tops history up to ten messages when the database holds more. With 3 in memory and 50
        // stored, msgCount is 3, so 7 older messages are loaded from before the id of the first
        // in-memory one. A null id is passed when none are in memory.
        int msgCount = allMessages!=null?allMessages.size():0;
        if(msgCount<conversation.getAllMsgCount()&&msgCount<10){
            String msgId = null;
            if(allMessages!=null&&allMessages.size()>0){
                msgId =allMessages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId,10-msgCount);
        }

        recordingBms = new Drawable[recordingBmsRes.length];
        for(int i =0;i<recordingBmsRes.length;i++){
            recordingBms[i] = getResources().getDrawable(recordingBmsRes[i]);
        }
        // The Handler is created on the UI thread, so handleMessage can set the image directly.
        // For example, level 6 shows frame 3.
        voiceRecorder = new VoiceRecorder(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // the recorder reports the volume level in msg.what
                voiceRecordingIv.setImageDrawable(recordingBms[msg.what/2]);
            }
        });

        // When voiceCtrlBtn is unbound, everything after this point is skipped: no input
        // listeners, no presenter view and no profile subscription.
        if(voiceCtrlBtn==null){
            return;
        }
        voiceCtrlBtn.setOnTouchListener(getVoiceOnTouchListener());

        // Tapping the text field hides the emoji panel.
        inputEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiBarLy.setVisibility(View.GONE);
            }
        });
        inputEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the image button in place of send, and any text swaps them.
                // Clearing the field after a send therefore restores the image button.
                if(s.length()==0){
                    sendBtn.setVisibility(View.GONE);
                    imageBtn.setVisibility(View.VISIBLE);

                }else{
                    sendBtn.setVisibility(View.VISIBLE);
                    imageBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fragment is added into the emojiLy container and reports taps to onEmojiconClicked
        // and onEmojiconBackspaceClicked.
        EmojiconsFragment emojiFragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction().add(R.id.emojiLy,emojiFragment).commit();
        emojiFragment.setOnEmojiconClickedListener(this);

        photoHandler = new PhotoHandler(this);

        // When photo selection finishes, the adapter's targetFile is sent as an image message.
        photoUploadTaskAdapter = new SelectPhotoTaskAdapter.CommonSelectPhotoTaskAdapter(this){
        @Override
        public void onFinish() {
            sendImageMessage(targetFile);

        }

    };

        // Pull-to-refresh is passed to the presenter together with the layout.
        chatSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                chatPresenter.onRefreshBegin(chatSwipeLayout);
            }
        });

        chatListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatListRecyclerView.addItemDecoration(new SpaceDivider(UIUtils.dpToPx(10)));
        // A press shorter than 200 ms whose end lies within 5 dp of its start, as judged by
        // UIUtils.closeEnough, counts as a tap. Returning false leaves every event to the
        // RecyclerView, so scrolling still works.
        chatListRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = event.getX();
                        downY=event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a short tap on the list closes the keyboard and the emoji panel
                        if(System.currentTimeMillis()-downTime<200&&UIUtils.closeEnough(downX,downY,event.getX(),event.getY(),UIUtils.dpToPx(5))){
                            hideInput();
                            emojiBarLy.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });

        // The presenter gets the view only after the listeners are set. The profile result is
        // handled in chatUserSubscriber, which builds the adapter.
        chatPresenter.setView(this);
        ChatStore.INSTANCE.getChatUserInfo(toChatId,conversation.isGroup(),false).subscribe(chatUserSubscriber);

    }

    /**
     * Hold-to-talk: pressing starts a recording for toChatId and shows the hint overlay, and
     * releasing either stops or discards it. Coordinates are relative to the button, so a negative
     * y means the finger is above it. Returning true consumes every event, so the button keeps
     * receiving the rest of the gesture.
     */
    View.OnTouchListener getVoiceOnTouchListener() {
        return new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downTime = System.currentTimeMillis();
                                voiceRecorder.startRecording(null,toChatId,getCtx());
                                voiceRecordingHint.setVisibility(View.VISIBLE);
                                break;
                            // ACTION_CANCEL, for example when a parent view takes over the
                            // gesture, drops the recording without sending it.
                            case MotionEvent.ACTION_CANCEL:
                                voiceRecorder.discardRecording();
                                voiceRecordingHint.setVisibility(View.GONE);
                                break;
                            case MotionEvent.ACTION_UP:
                                // releasing above the button cancels the recording
                                if (event.getY() < 0) {
                                    voiceRecorder.discardRecording();
                                    showToast("已取消发送");
                                } else {
                                    try {
                                        // A positive length other than 401 is sent together with the
                                        // file the recorder wrote; other results only show a toast.
                                        int length = voiceRecorder.stopRecoding();
                                        if (length == 401) {
                                            // 401: no permission to record
                                            showToast("无录音权限");
                                        } else if (length > 0) {
                                            sendVoiceMessage(voiceRecorder.getVoiceFilePath(), length);
                                        } else {
                                            showToast("录音时间太短");
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error("chat", "发送语音出错", e);
                                        showToast("发送语音失败");
                                        voiceRecorder.discardRecording();
                                    }
                                }
                                // The overlay is hidden whatever the outcome of the release.
                                voiceRecordingHint.setVisibility(View.GONE);
                                break;
                            // The hint follows the finger: red cancel text above the button and
                            // white instruction text otherwise, matching the discard rule used on
                            // ACTION_UP.
                            case MotionEvent.ACTION_MOVE:
                                if (event.getY() < 0) {
                                    voiceHintTv.setText("松开手指取消发送");
                                    voiceHintTv.setTextColor(Color.RED);
                                } else {
                                    voiceHintTv.setText("手指上滑取消发送");
                                    voiceHintTv.setTextColor(Color.WHITE);
                                }

                                break;
                        }
                        return true;
                    }
                };
    }

    /**
     * Switches between voice and text input, but only once RECORD_AUDIO is granted; a denial
     * leaves the bar unchanged. The icon shows the mode that a further tap switches to: keyboard
     * while in voice mode, voice while in text mode. Entering voice mode also hides the keyboard
     * and the emoji panel.
     */
    @OnClick(R.id.voiceBtn)
    public void onVoiceBtnClick(View view){


        AndroidPermissionCenter.doRequestPermission(Manifest.permission.RECORD_AUDIO, this,
                "您未授权轻牛录音权限,请在权限管理中开启录音权限", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean grantted) {

                if(grantted) {
                    if(voiceCtrlBtn.getVisibility()==View.VISIBLE){
                        voiceCtrlBtn.setVisibility(View.GONE);
                        inputEd.setVisibility(View.VISIBLE);
                        inputEd.requestFocus();
                        voiceBtn.setImageResource(R.drawable.chat_voice_btn);
                    }else{
                        hideInput();
                        voiceCtrlBtn.setVisibility(View.VISIBLE);
                        inputEd.setVisibility(View.GONE);
                        emojiBarLy.setVisibility(View.GONE);
                        voiceBtn.setImageResource(R.drawable.chat_keyboard_btn);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * In voice mode, where the text field is hidden, this switches back to text input instead of
     * sending. Otherwise it sends the field's current text.
     */
    @OnClick(R.id.sendBtn)
    public void onSendClicked(View view){
        if(inputEd.getVisibility()==View.GONE){
            inputEd.setVisibility(View.VISIBLE);
            voiceCtrlBtn.setVisibility(View.GONE);
        }else {
            sendTextMessage(inputEd.getText().toString());
        }
    }

    /**
     * Picker results go to photoHandler, which began the selection in onImageClicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only in text mode. An open panel is closed and focus returns to the field. A closed
     * panel is opened 100 ms after hideInput is called, so it appears after the keyboard has been
     * asked to close.
     */
    @OnClick(R.id.emojiBtn)
    public void onEmojiClick(View view){
        if(inputEd.getVisibility()==View.VISIBLE){
            if(emojiBarLy.getVisibility()==View.VISIBLE){
                emojiBarLy.setVisibility(View.GONE);
                inputEd.requestFocus();
            }else{
                hideInput();
                emojiBarLy.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emojiBarLy.setVisibility(View.VISIBLE);
                    }
                },100);
            }
        }
    }


    /**
     * A new intent for a different chat id replaces this screen with a fresh ChatActivity carrying
     * the new extras. A missing or equal id keeps the current conversation. The finish call goes
     * through the override below, including its fade and its possible MainActivity start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String chatId = intent.getStringExtra("key_chat_id");
        if(chatId!=null&&!chatId.equals(toChatId)){
           finish();
            Intent newIntent = new Intent(this, ChatActivity.class);
            newIntent.putExtras(intent.getExtras());
           startActivity(newIntent);
        }
    }

    /**
     * The keyboard and emoji panel are closed before photo selection starts. The chosen file comes
     * back through photoUploadTaskAdapter.
     */
    @OnClick(R.id.imageBtn)
    public void onImageClicked(View view){
        hideInput();
        emojiBarLy.setVisibility(View.GONE);
        photoHandler.beginSelectPhoto(photoUploadTaskAdapter);
    }

    /**
     * The shared last step for text, image and voice messages. It addresses the message to
     * toChatId and sets the group or room type; a one-to-one message keeps the type given by
     * createSendMessage. It then hands the message to the chat manager and tells the adapter one
     * was added. If no profile has arrived yet, an adapter is created here so newMessage has a
     * target, with chatUser still null.
     */
    void prepareMessage(EMMessage message){
        message.setTo(toChatId);
        if(conversationType== EMConversation.EMConversationType.GroupChat){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        else
        if(conversationType== EMConversation.EMConversationType.ChatRoom){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        if(adapter==null){
            adapter = new ChatListAdapter(this, conversation,curUser.getMasterUser(),chatUser,getThemeColor());
        }
        adapter.newMessage();
    }

    /**
     * Clearing the field after sending triggers the TextWatcher, which hides send and shows the
     * image button again.
     */
    void sendTextMessage(String content){
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

        EMTextMessageBody body = new EMTextMessageBody(content);
        message.addBody(body);
        prepareMessage(message);
        inputEd.getText().clear();
    }

    void sendImageMessage(File file){
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(file);
        message.addBody(body);
        prepareMessage(message);

    }


    /**
     * Returns silently when the recorder's file is missing. Errors while building or sending are
     * printed and dropped, so this path shows the user no toast.
     */
    void sendVoiceMessage(String filePath,int duration){
        if(!new File(filePath).exists()){
            return;
        }

        try{
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            EMVoiceMessageBody body = new EMVoiceMessageBody(new File(filePath),duration);
            message.addBody(body);
            prepareMessage(message);
        }catch (Exception e){
           e.printStackTrace();
        }
    }


    /**
     * Marks everything read again on exit, which covers messages received while the screen was
     * open. This is skipped when no adapter was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter==null)return;
        conversation.markAllMessagesAsRead();
    }



    /**
     * The title bar takes the theme color, while the three input-bar icons get the fixed gray
     * filter.
     */
    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());

        imageBtn.setColorFilter(INPUT_BAR_ICON_COLOR, PorterDuff.Mode.MULTIPLY);
        emojiBtn.setColorFilter(INPUT_BAR_ICON_COLOR, PorterDuff.Mode.MULTIPLY);
        voiceBtn.setColorFilter(INPUT_BAR_ICON_COLOR, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Both emoji callbacks edit inputEd directly, so they also trigger the TextWatcher's button
     * swap.
     */
    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(inputEd);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputEd, emojicon);
    }

    @Override
    public void moreMsg() {
        adapter.moreMessage();
    }

    /**
     * msgListener is registered only between onResume and onPause. On return, refreshMessageList
     * reloads the list when an adapter exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatHelper.INSTANCE.setCurrentMessageListener(msgListener);
        if(adapter==null){
            return;
        }
        adapter.refreshMessageList();
    }

    /**
     * When EasyUtils.isSingleActivity reports true, MainActivity is started before finishing.
     * Every finish uses a fade transition.
     */
    @Override
    public void finish() {
        if(EasyUtils.isSingleActivity(this)){
            startActivity(new Intent(this,MainActivity.class));
        }
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Back first closes an open emoji panel, and only a later press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(emojiBarLy.getVisibility()==View.VISIBLE){
            emojiBarLy.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatHelper.INSTANCE.setCurrentMessageListener(null);
    }

    /**
     * Receives the peer's or group's profile. It sets the title, then builds and attaches a new
     * adapter, replacing any adapter made by prepareMessage. After 200 ms it scrolls to the end of
     * the list.
     */
    DefaultSubscriber<ChatUser> chatUserSubscriber=new DefaultSubscriber<ChatUser>(){
        @Override
        public void onNext(ChatUser chatUser) {
            ChatActivity.this.chatUser = chatUser;
            getTitleBar().setCaptionText(chatUser.name);
            // show a local welcome message in an empty conversation with the admin
            if(chatUser.isAdmin()&& conversation.getAllMsgCount()==0){
                // The welcome text is built as an already delivered incoming message from admin
                // and is only inserted locally, never sent.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.setFrom("admin");
                message.setDirection(EMMessage.Direct.RECEIVE);
                message.setStatus(EMMessage.Status.SUCCESS);
                message.addBody(new EMTextMessageBody("亲爱的轻牛用户，您在使用过程中有任何疑问或者建议都可以给我们留言哦，小牛如果不能及时给您回复的时候，还麻烦您耐心等候！"));
                conversation.insertMessage(message);
            }
            adapter = new ChatListAdapter(ChatActivity.this, conversation,curUser.getMasterUser(),chatUser,getThemeColor());
            chatListRecyclerView.setAdapter(adapter);
            chatListRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(adapter!=null) {
                        chatListRecyclerView.smoothScrollToPosition(adapter.getItemCount());
                    }
                }
            },200);

        }

        // Any failure to load the profile shows a one-button dialog whose button closes the
        // screen. Errors raised while showing the dialog are only printed.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            try {
                new MessageDialog.Builder().setMessage("无法获取联系人信息").setContext(ChatActivity.this).setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        finish();
                    }
                }).setButtonTexts(new String[]{"确定"}).build().show();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Installed in onResume and removed in onPause.
     */
    ChatHelper.CurrentMessageListener msgListener = new ChatHelper.CurrentMessageListener() {
        @Override
        public void onMessageDeliveryAckReceived(List<? extends EMMessage> messages) {
            // Each ack is filtered through needHandleMessage, so only this conversation's rows are
            // refreshed.
            for(EMMessage message: messages){
                if(needHandleMessage(message)){
                    adapter.refreshMessage(message);
                }
            }
        }

        @Override
        public void onMessageReadAckReceived(List<? extends EMMessage> messages) {
            for(EMMessage message: messages){
                if(needHandleMessage(message)){
                    adapter.refreshMessage(message);
                }
            }
        }

        @Override
        public void onNewMessage(@NotNull EMMessage message) {
            if(adapter!=null) {
                adapter.newMessage();
            }
        }

        // Outgoing messages always match. Incoming ones match by peer: in a group the group id is
        // read from getTo, otherwise the sender id from getFrom. For example, a group message to
        // g1 from u2 matches when toChatId is g1, and a one-to-one message from u3 matches only
        // when toChatId is u3.
        @Override
        public boolean needHandleMessage(@NotNull EMMessage emMessage) {
            if(emMessage.direct() == EMMessage.Direct.SEND){
                return true;
            }

            String fromChatId = emMessage.getChatType()== EMMessage.ChatType.GroupChat?emMessage.getTo():emMessage.getFrom();
            return fromChatId.equals(toChatId);
        }
    };
}
