/*
 * A reply bar for a topic screen that holds a text field, an emoji panel and one optional picture,
 * which is uploaded as soon as it is picked. A host calls one of the public init methods to supply
 * the user, the send listener and a place to host the emoji panel. It then calls initReply each
 * time the user answers the topic or a reply. Sending builds a TopicReplyModel from the text, the
 * upload result and the reply target, and hands it to the listener. The host then calls enableSend
 * or onReplySuccess. A local reply-success broadcast resets the uploader.
 */
package com.torravel.health.airhealth.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.model.TopicReplyModel;
import com.torravel.health.airhealth.model.TopicUserModel;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.clubcircle.apiresult.ImageData;
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressRequestListener;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.model.UserModel;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;

public class BottomReplyView extends LinearLayout implements EmojiconsFragment.OnEmojiconClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    @Bind(R.id.replyImageFy)
    FrameLayout imageContainer;
    @Bind(R.id.replyIv)
    ImageView photoIv;
    @Bind(R.id.delIv)
    ImageView delIv;
    @Bind(R.id.progressWheel)
    CircleProgressBar progressWheel;
    @Bind(R.id.inputLy)
    LinearLayout inputLy;
    @Bind(R.id.browBtn)
    ImageButton browBtn;
    @Bind(R.id.inputEd)
    EditText inputEd;
    @Bind(R.id.pictureBtn)
    ImageButton uploadIv;
    @Bind(R.id.sendReplyBtn)
    ImageButton sendBtn;
    @Bind(R.id.fragmentContainer)
    FrameLayout emojiconsFragment;

    /**
     * Gives the name, id and avatar of the sender in each built reply; an init call must set it
     * before send is clicked.
     */
    UserModel masterUser;
    /**
     * Absolute path of the picked picture; while it is null or empty, tapping the preview does
     * nothing.
     */
    String localPath;
    PhotoHandler photoHandler;
    /**
     * One uploader serves the whole life of the view: its result is read at send time, and it is
     * reset when a draft is cleared, the picture is deleted, or a reply succeeds.
     */
    ImageUploader imageUploader = new ImageUploader();
    TopicModel topic;
    /**
     * The reply being answered; null means the reply goes to the topic itself.
     */
    TopicReplyModel toReply;
    OnReplySendClickListener onReplySendClickListener;

    SelectPhotoTaskAdapter mSelectPhotoTaskAdapter;
    InputMethodManager imm;
    private final ReceiveBroadCast replySuccessReceiver = new ReceiveBroadCast();
    /**
     * Tracks whether replySuccessReceiver is registered, so attach and detach never register it
     * twice or unregister it when it is not registered.
     */
    private boolean receiverRegistered;

    public static interface OnReplySendClickListener {
        void onSend(TopicModel topicModel, TopicReplyModel reply);
    }


    public BottomReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Fields must be bound before the lines below touch progressWheel and inputEd; the layout
        // is inflated into this view as its parent.
        ButterKnife.bind(this, inflater.inflate(R.layout.air_bottom_reply, this, true));
        // A maximum of 100 matches the percent computed in the upload progress callback.
        progressWheel.setMax(100);
        progressWheel.setColorSchemeColors(Color.BLUE);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputEd.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the text field hides the emoji panel; returning false lets the EditText
                // still handle the touch, so the cursor and keyboard work as usual.
                emojiconsFragment.setVisibility(GONE);
                return false;
            }
        });

        mSelectPhotoTaskAdapter = new SelectPhotoTaskAdapter.CommonSelectPhotoTaskAdapter(getContext()) {
            @Override
            public void onFinish() {
                // onFinish runs once the photo task has produced targetFile; the preview is shown
                // and the upload is started in the same step.
                localPath = targetFile.getAbsolutePath();
                imageContainer.setVisibility(View.VISIBLE);
                //占位图
                photoIv.setImageResource(R.drawable.image_default);
                ImageUtils.loadLocalImage(localPath, photoIv);

                imageUploader.uploadImage(targetFile, new UIProgressRequestListener() {
                    @Override
                    public void onUIRequestProgress(long currentBytes, long contentLength, boolean done) {
                        // Percent of bytes sent, computed in float; for example, 512 of 2048 bytes
                        // gives 0.25 × 100 = 25.
                        progressWheel.setProgress((int)((float) currentBytes / contentLength * 100));
                    }
                }, new DefaultSubscriber<String>() {
                    @Override
                    public void onStart() {
                        progressWheel.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        progressWheel.setVisibility(GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps DefaultSubscriber's own error handling; the wheel is
                        // then hidden.
                        super.onError(e);
                        progressWheel.setVisibility(GONE);
                    }
                });
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_topic_reply_success");
        // Registering here means a view that is not yet attached still gets the broadcast; setting
        // the flag stops onAttachedToWindow from registering again.
        LocalBroadcastManager.getInstance(context).registerReceiver(replySuccessReceiver, intentFilter);
        receiverRegistered = true;

    }

    public BottomReplyView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach and reattach, since onDetachedFromWindow unregistered the
        // receiver and cleared the flag.
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(replySuccessReceiver, new IntentFilter("action_topic_reply_success"));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(replySuccessReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Used when the bar sits inside a Fragment: the emoji panel goes in through the child fragment
     * manager. topic is not set here, so initReply must supply it before a send.
     */
    public void init(Fragment fragment, UserModel userModel, OnReplySendClickListener onReplySendClickListener) {
        init(userModel, onReplySendClickListener);
        photoHandler = new PhotoHandler(fragment.getActivity());

        EmojiconsFragment emFragment = EmojiconsFragment.newInstance(false);
        fragment.getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, emFragment).commit();
        emFragment.setOnEmojiconClickedListener(this);

    }

    /**
     * Used when the bar sits directly in an activity: the panel goes in through the support
     * fragment manager, and topic is set at once.
     */
    public void init(FragmentActivity fragmentActivity, TopicModel topicModel, UserModel userModel, OnReplySendClickListener onReplySendClickListener) {
        init(userModel, onReplySendClickListener);
        photoHandler = new PhotoHandler(fragmentActivity);
        topic = topicModel;

        EmojiconsFragment emojiconsFragment = EmojiconsFragment.newInstance(false);
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, emojiconsFragment).commit();
        emojiconsFragment.setOnEmojiconClickedListener(this);
    }

    /**
     * Shared step of both public init methods; it stores only the user and the listener.
     */
    void init(UserModel userModel, OnReplySendClickListener onReplySendClickListener) {
        masterUser = userModel;
        this.onReplySendClickListener = onReplySendClickListener;
    }

    /**
     * @param topicModel
     * @param parentReplyModel 可以为 null
     */
    public void initReply(TopicModel topicModel, TopicReplyModel parentReplyModel) {
        setVisibility(VISIBLE);
        //如果之前回复的消息、父帖子不是这条则清除内容和媒体
        if (toReply == null || parentReplyModel == null || toReply.getServerId() != parentReplyModel.getServerId()) {
            inputEd.setText("");
            imageContainer.setVisibility(GONE);
            imageUploader.reset();
        }
        topic = topicModel;
        toReply = parentReplyModel;
        if (toReply != null) {
            // The hint names the author of the reply being answered, as "@" plus their name.
            inputEd.setHint("@" + toReply.getFromUser().getName());
        } else {
            inputEd.setHint("");
        }
        // The field is made focusable in touch mode first, because requestFocus fails on a view
        // that is not focusable in touch mode.
        inputEd.setFocusable(true);
        inputEd.setFocusableInTouchMode(true);
        inputEd.requestFocus();

        // Send is enabled again here because onSendReplyInfoClick disables it.
        sendBtn.setEnabled(true);
        progressWheel.setVisibility(GONE);

        openInput();
    }


    public void hideInput() {
        if (inputEd != null && imm != null) {
            // The keyboard is hidden through the field's window token, which works whichever view
            // holds focus.
            imm.hideSoftInputFromWindow(inputEd.getApplicationWindowToken(), 0);
        }
    }

    public void openInput() {
        // Shows the keyboard for the text field; it stays shown if it is already open.
        imm.showSoftInput(inputEd, 0);
        // The emoji panel is hidden so that the keyboard and the panel never show at the same
        // time.
        if (emojiconsFragment != null) {
            emojiconsFragment.setVisibility(GONE);
        }
    }

    @OnClick(R.id.replyIv)
    public void onClickPreviewImage() {
        if (StringUtils.isNotEmpty(localPath)) {
            hideInput();
            getContext().startActivity(PhotoViewActivity.getCallIntent(getContext(), "file://" + localPath, photoIv));
        }
    }

    @OnClick(R.id.delIv)
    public void onClickDeleteImage() {
        // The wheel and the container are hidden even with no picture; the file is deleted and the
        // uploader reset only when a path is set.
        progressWheel.setVisibility(GONE);
        imageContainer.setVisibility(GONE);
        if (StringUtils.isNotEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
            localPath = null;
            imageUploader.reset();
        }
    }

    @OnClick(R.id.browBtn)
    public void onShowBrowClick() {
        // Toggles the panel. When opening, the keyboard is hidden first and the panel shown 200 ms
        // later, once the keyboard has gone.
        if (emojiconsFragment.isShown()) {
            emojiconsFragment.setVisibility(GONE);
        } else {
            hideInput();
            //键盘收起后再延迟显示表情面板
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiconsFragment.setVisibility(VISIBLE);
                }
            }, 200);
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must pass its results here so that PhotoHandler can finish the pick and call
        // mSelectPhotoTaskAdapter.onFinish; photoHandler exists only after an init call.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.pictureBtn)
    public void onUpLoadPictureClick() {
        photoHandler.beginSelectPhoto(mSelectPhotoTaskAdapter);
    }

    @OnClick(R.id.sendReplyBtn)
    public void onSendReplyInfoClick() {

        // The text is trimmed, so text of only spaces counts as empty and shows a toast.
        String content = inputEd.getText().toString().trim();

        if (StringUtils.isEmpty(content)) {
            ToastMaker.show(getContext(), "内容不能为为空");
            return;
        }

        // Sending is blocked while an upload runs, so a reply is not sent without its image
        // address.
        if (imageUploader.isUploading()) {
            ToastMaker.show(getContext(), "图片正在上传中,请稍等");
            return;
        }

        TopicReplyModel topicReplyModel = new TopicReplyModel();

        topicReplyModel.setContent(content);
        if (StringUtils.isNotEmpty(imageUploader.getUploadResult())) {
            // The upload result fills both arguments of ImageData.
            topicReplyModel.getImageModelList().add(new ImageData(imageUploader.getUploadResult(), imageUploader.getUploadResult()));
        }

        TopicUserModel fromUser = new TopicUserModel();
        fromUser.setName(masterUser.accountName);
        fromUser.setUserId(masterUser.serverId);
        fromUser.setAvatar(masterUser.avatar);
        topicReplyModel.setFromUser(fromUser);

        // With a target, toReplyId is the target's server id. A target with group 5 keeps group 5;
        // a target with group 0 and server id 42 starts group 42.
        if (toReply != null) {
            topicReplyModel.setToUser(toReply.getFromUser());
            topicReplyModel.setToReplyId(toReply.getServerId());
            if (toReply.getGroupId() != 0) {
                topicReplyModel.setGroupId(toReply.getGroupId());
                topicReplyModel.setToReplyId(toReply.getServerId());
            } else {
                topicReplyModel.setGroupId(toReply.getServerId());
            }
        }

        // Send stays disabled until the host calls enableSend or initReply runs again; this stops
        // repeat sends while the listener works.
        sendBtn.setEnabled(false);
        onReplySendClickListener.onSend(topic, topicReplyModel);
    }


    public void enableSend() {
        sendBtn.setEnabled(true);
    }

    public void onReplySuccess() {
        // localPath is left as it was, but the container that shows the preview is hidden; the
        // uploader is reset by the broadcast receiver, not here.
        inputEd.setText("");
        imageContainer.setVisibility(View.GONE);
        hideInput();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(inputEd);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputEd, emojicon);
    }


    /**
     * 回复成功后重置图片上传
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits this action, so the check repeats it.
            if (intent.getAction().equals("action_topic_reply_success")) {
                imageUploader.reset();
            }
        }
    }

}
