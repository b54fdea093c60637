/*
 * Collects a feedback message of up to 500 characters with optional uploaded images, and sends it
 * through the feedback presenter, which answers through the FeedBackView callbacks. initData wires
 * the text box's touch handling, the 500-character cap and counter, the image grid adapter and the
 * title bar's link to the feedback list. onActivityResult forwards picked images to that adapter.
 * onClickSendTv checks uploads and length before calling the presenter, and sendFeedBackSuccess
 * closes the screen. onResume shows a red dot while the stored feedback-message flag is set.
 */
package com.torravel.health.system.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.adapter.MultiUploadImageAdapter;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.gridview.ExpandGridView;
import com.torravel.health.system.presentation.impl.FeedBackPresenterImpl;
import com.torravel.health.system.view.adapter.itemadapter.Visitable;
import com.torravel.health.system.view.behavior.FeedBackView;

import java.util.List;

public class FeedBackActivity extends BaseActivity implements FeedBackView {
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.textNumTv)
    TextView textNumTv;
    @Bind(R.id.sendTv)
    Button sendTv;
    @Bind(R.id.editRly)
    RelativeLayout editRly;
    @Bind(R.id.sc_view)
    ScrollView mScrollView;
    @Bind(R.id.publishImageGv)
    ExpandGridView publishImageGv;
    @Bind(R.id.red_dog_feedBack)
    ImageView mRedDog;


    /**
     * The presenter is created with the activity and is given this view in initData.
     */
    FeedBackPresenterImpl presenter = new FeedBackPresenterImpl();

    MultiUploadImageAdapter multiUploadImageAdapter;

    /**
     * Feedback category taken from the SEND_TO_TYPE extra; it is 0 when the activity is started
     * through the overload without one.
     */
    private int feedType;

    public static Intent getCallIntent(Context context) {
        return new Intent(context, FeedBackActivity.class);
    }

    /**
     * Use this overload to tag the feedback with a type, which is passed unchanged to the
     * presenter with the message.
     */
    public static Intent getCallIntent(Context context, int sendToType) {
        return new Intent(context, FeedBackActivity.class)
                .putExtra("SEND_TO_TYPE", sendToType);
    }

    @Override
    protected void initData() {
        editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer index bits before the compare; on release the
                // parent scroll view may intercept touches again.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event to the text box itself, so cursor placement and
                // scrolling inside it still work.
                return false;
            }
        });

        feedType = getIntent().getIntExtra("SEND_TO_TYPE", 0);
        // The title bar's right icon opens FeedBackListActivity.
        getTitleBar().setCaptionText(getString(R.string.SystemViewController_feedback)).setRightIvResId(R.drawable.feedback_list).setRightClickAction(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(FeedBackActivity.this, FeedBackListActivity.class));
            }
        });
        //反馈页面点击事件 统计
        UmengUtils.onEvent(this, "feed_back");
        multiUploadImageAdapter = new MultiUploadImageAdapter(this);
        publishImageGv.setAdapter(multiUploadImageAdapter);
        // Starting value for an empty box; afterTextChanged keeps it current.
        textNumTv.setText("0/500");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable editable = editText.getEditableText();
                int len = editable.length();

                // Cutting back to 500 characters calls setText, which fires this watcher again; on
                // that pass the length is 500, so the branch is skipped and only the counter
                // updates.
                if (len > 500) {
                    // The cursor end is read before setText replaces the content, because it is
                    // needed afterwards to restore the position.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String text = editable.toString();
                    //截取新字符串
                    String newStr = text.substring(0, 500);
                    editText.setText(newStr);
                    editable = editText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        // Example: pasting 20 characters at the end of 490 leaves the cursor at
                        // 510, past the new length of 500, so it is set to 500.
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

                textNumTv.setText(editText.getText().toString().length() + "/500");
            }
        });
        presenter.setView(this);
    }

    @Override
    protected int getResId() {
        return R.layout.system_feedback_activity;
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        sendTv.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(5));
        editRly.setBackground(gradientDrawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick carries no image, so the adapter is not called.
        if (Activity.RESULT_CANCELED == resultCode) {
            return;
        }
        multiUploadImageAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.sendTv)
    public void onClickSendTv() {
        // Blocks sending while the adapter's isAllOk is false, showing the message that pictures
        // are not uploaded yet.
        if (!multiUploadImageAdapter.isAllOk()) {
            ToastMaker.show(this, R.string.pictures_are_not_upload_success);
            return;
        }
        // Empty text and text under 20 characters each show their own message and send nothing;
        // only 20 or more characters reach the presenter.
        if (StringUtils.isNotEmpty(editText.getText().toString())) {
            if (editText.getText().toString().length() < 20) {
                ToastMaker.show(this, getContext().getResources().getString(R.string.FeedBackViewController_infoMust20Plus));
            } else {
                StringBuilder imagUrls = new StringBuilder();
                List<String> uploadedImgUrls = multiUploadImageAdapter.getImagesValue();
                if (uploadedImgUrls != null && uploadedImgUrls.size() > 0) {

                    for (int i = 0; i < uploadedImgUrls.size(); i++) {
                        imagUrls.append(uploadedImgUrls.get(i));
                        if (i < uploadedImgUrls.size() - 1) {
                            imagUrls.append(",");
                        }
                    }
                }
                // The outcome comes back through sendFeedBackSuccess, which closes the screen.
                presenter.sendFeedBack(editText.getText().toString(), feedType);
            }
        } else {
            ToastMaker.show(this, getContext().getResources().getString(R.string.feedback_content_should_not_empty));
        }
    }



    /**
     * This screen shows no list, so list data from the shared view interface is ignored here.
     */
    @Override
    public void sendModels(List<Visitable> models, boolean isRefresh, boolean hasMoreData) {

    }

    @Override
    public void sendFeedBackSuccess() {
        ToastMaker.show(this, R.string.FeedBackViewController_sendSuccess);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //首先判断是否有未读的列表推送给提示
        if (SpHelper.getInstance().getBoolean("key_sp_app_feedback_msg", false)) {
            mRedDog.setVisibility(View.VISIBLE);
        } else {
            mRedDog.setVisibility(View.GONE);
        }
    }
}
