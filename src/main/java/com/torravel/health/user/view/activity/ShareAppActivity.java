/*
 * Shows the user's invite code with a reward line and lets them share it. initData reads the
 * BeanTaskModel and title passed by getCallIntent, hands this activity to the presenter as its
 * view and asks it for the code. render stores the code and fills the views. The share button
 * builds two orderings of the same strings and opens a ShareDialog whose list callback passes them
 * to ShareHelper and, for one type, also to ContactListActivity.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.share.ShareDialog;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.presentation.ShareAppPresenter;
import com.torravel.health.user.presentation.impl.ShareAppPresenterImpl;
import com.torravel.health.user.view.behavior.IShareAppView;

public class ShareAppActivity extends BaseActivity implements IShareAppView {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.headIv)
    ImageView headIv;
    @Bind(R.id.inviteCodeTv)
    TextView inviteCodeTv;
    @Bind(R.id.beanContentTv)
    TextView beanContentTv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.shareBtn)
    SolidBgBtnTextView shareBtn;

    /**
     * Receives this activity as its view in initData before shareApp is requested.
     */
    ShareAppPresenter shareAppPresenter = new ShareAppPresenterImpl();

    BaseActivity baseActivity;
    BeanTaskModel model;
    String title;
    String code;

    /**
     * initData reads these extras back under the same literal keys, so the keys here and there
     * must match.
     */
    public static Intent getCallIntent(Context ctx, BeanTaskModel model, String title) {
        return new Intent(ctx, ShareAppActivity.class).putExtra("key_model", model).putExtra("key_title", title);
    }

    @Override
    protected void initData() {
        baseActivity = this;
        // The model must be in the intent, because initShow reads its fields as soon as render
        // runs.
        model = getIntent().getParcelableExtra("key_model");
        title = getIntent().getStringExtra("key_title");
        titleBar.setCaptionText(title);
        // setView comes before shareApp so that the presenter has a view to report to.
        shareAppPresenter.setView(this);
        shareAppPresenter.shareApp();
    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
        shareBtn.setSolidColorTextColor(getThemeColor(), Color.WHITE, UIUtils.dpToPx(20.0F));
    }

    @Override
    public void showLoading() {
        titleBar.showProgress();
    }

    @Override
    public void hideLoading() {
        titleBar.hideProgress();
    }

    @Override
    public void showError(String message) {
        ToastMaker.show(this, message);
    }

    @Override
    protected int getResId() {
        return R.layout.share_app_activity;
    }

    @Override
    public void render(String code) {
        // The code has to be stored first, because initShow reads the field, not the argument.
        this.code = code;
        initShow();
    }

    private void initShow() {
        ImageUtils.displayImage(model.logoBigIv, headIv);
        inviteCodeTv.setText(code);
        beanContentTv.setText("当你的好友使用你的邀请码时，你将获得" + model.bean + "轻豆");
        contentTv.setText(model.content);
    }

    @OnClick(R.id.shareBtn)
    public void onClickShareBtn() {

        // Both arrays hold the same three strings. shareText leads with the invite title,
        // shareText2 leads with the short closing line, and the URL sits at index 1 in both.
        String shareTitle = "输入体重就能测试体质的轻牛APP，超好玩！注册时邀请码" + code + "，还能助力好友领取积分多多";
        String qkwurl = "http://www.invite-host.example/mobiles/invite/" + code;
        String[] shareText = new String[]{shareTitle, qkwurl, "你也下载试试吧!"};
        String[] shareText2 = new String[]{"你也下载试试吧!", qkwurl, shareTitle};
        ShareDialog shareDialog = new ShareDialog.Build().contentType(5)
                .includeMyCircles(true)
                .listener(new ShareDialog.ShareTypeListener() {
                    // The web-URL and picture callbacks do nothing, so only the list callback
                    // shares anything.
                    @Override
                    public void shareWebUrl(int left) {

                    }

                    @Override
                    public void sharePicture(int left) {

                    }

                    @Override
                    public void shareListView(int left) {
                        ShareHelper shareHelper = new ShareHelper(baseActivity);
                        // share type 5 also passes the invite text on to the contact list
                        if (left == 5) {
                            // Joins the title, the closing line and the URL into one message for
                            // the contact list. This runs in addition to the ShareHelper call
                            // below, not in place of it.
                            startActivity(ContactListActivity.getCallIntent(
                                    getCtx(), shareText[0] + "," + shareText[2] + "网址是：" + shareText[1]));
                        }
                        // share types 1 and 3 take the short title first
                        if (left == 3 || left == 1) {
                            shareHelper.webViewShareToAll(left, shareText2);
                        } else {
                            // Every other type, including 5, gets the order that puts the invite
                            // title first.
                            shareHelper.webViewShareToAll(left, shareText);
                        }
                    }
                } ).setContext(titleBar.getContext()).build();
        shareDialog.show();
    }

    /**
     * This screen has no retry UI, so both retry callbacks are no-ops.
     */
    @Override
    public void showRetry() {
    }

    @Override
    public void hideRetry() {

    }
}
