/*
 * Shows the signed-in user's profile and bean summary and sends taps on to other screens. initData
 * finishes the activity when there is no current user. Otherwise it takes a clone of the user,
 * registers itself with the presenter as view and asks the presenter for initial and bean data.
 * The presenter answers through render and signSuccess, which store beanModel and the sign flag
 * and redraw the bean area through initShow. Handlers that need bean data show a wait toast and
 * return until beanModel is set, and initThemeColor draws the background and card from the theme
 * color.
 */
package com.torravel.health.user.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.airhealth.view.activity.CircleCardActivity;
import com.torravel.health.airhealth.view.activity.TopicListActivity;
import com.torravel.health.airhealth.view.activity.WebTransparentActivity;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.measure.view.activity.AccountNoteActivity;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.dialog.signDialog;
import com.torravel.health.system.bizcase.GetIndividualColorCase;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.view.fragment.SystemSetActivity;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.presentation.PersonalCenterPresenter;
import com.torravel.health.user.presentation.impl.PersonalCenterPresenterImpl;
import com.torravel.health.user.view.behavior.IPersonalCenterView;

public class PersonalCenterActivity extends BaseActivity implements IPersonalCenterView {
    @Bind(R.id.userHeadIv)
    ImageView userHeadIv;
    @Bind(R.id.userNameTv)
    TextView userNameTv;
    @Bind(R.id.niuNameTv)
    TextView niuNameTv;
    @Bind(R.id.myGradeTv)
    TextView myGradeTv;
    @Bind(R.id.myKitTv)
    TextView myKitTv;
    @Bind(R.id.mySignTv)
    TextView mySignTv;
    @Bind(R.id.taskFl)
    FrameLayout taskFl;
    @Bind(R.id.consumptionFl)
    FrameLayout consumptionFl;
    @Bind(R.id.storyFl)
    FrameLayout storyFl;
    @Bind(R.id.friendDynamicStatus)
    ImageView friendDynamicRedDot;
    @Bind(R.id.userCardIv)
    ImageView userCardIv;
    @Bind(R.id.bgImageView)
    ImageView bgImageView;

    /**
     * Assigned only in initData, and initThemeColor dereferences it, so initData has to run first.
     */
    GetIndividualColorCase getIndividualColorCase;

    /**
     * Handles data loading, signing and logout; initData gives it this activity as its view before
     * calling its other methods.
     */
    PersonalCenterPresenter personalCenterPresenter = new PersonalCenterPresenterImpl();
    SpHelper spHelper = SpHelper.getInstance();
    /**
     * Set in initData from curUser.getCurUser().clone(); the avatar and card handlers read it,
     * while initCurUserData reads curUser directly.
     */
    UserModel userModel;
    /**
     * Stays null until render runs; each handler that needs it shows a wait toast while it is
     * null.
     */
    BeanModel beanModel;
    /**
     * Controls whether a sign tap calls the presenter. render sets it to true when model.lists has
     * no 1, and signSuccess sets it to false.
     */
    boolean flag = true;
    /**
     * Copied from the last rendered model and shown as the bottom text of the sign dialog.
     */
    int rand;
    /**
     * Drawable for the sign dialog, chosen from rand in render.
     */
    int resId;

    @Override
    protected int getResId() {
        return R.layout.personal_center_activity;
    }

    @Override
    protected void initData() {
        // Without a current user the screen has nothing to fill, so it finishes and returns before
        // any view or presenter work.
        if (curUser.getCurUser() == null) {
            finish();
            return;
        }
        getIndividualColorCase = new GetIndividualColorCase();
        userModel = (UserModel) curUser.getCurUser().clone();
        // The view is registered first so the presenter has a target for the render and
        // signSuccess callbacks implemented below.
        personalCenterPresenter.setView(this);
        personalCenterPresenter.initData();
        personalCenterPresenter.getBean();

        userModel.setAvatarInImageView(userHeadIv);
        userNameTv.setText(userModel.getShowName());
        // With no stored value, the empty default leaves only the label shown.
        String myDravanexStory = spHelper.getString("my_dravanex_story", "", true);
        niuNameTv.setText("牛号  " + myDravanexStory);

        // The red dot shows only when the stored flag equals 1; a missing key reads as 0 and hides
        // the dot.
        int friendDynamicFlag = spHelper.getInt("friend_dynamic_flag", 0);
        friendDynamicRedDot.setVisibility(friendDynamicFlag == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initThemeColor() {
        // The background comes from one of three sources, tried in order: a user-picked local
        // image, then a server theme image, then a bundled image for the theme color when the
        // model is null or neither case applies.
        IndividualColorModel individualColorModel = getIndividualColorCase.getColorBgUrlFromBase(getThemeColor());

        if (individualColorModel != null && individualColorModel.useSelfDefineImage()) {
            ImageUtils.displayImage("file://" + individualColorModel.selfDefineBgUrl, bgImageView);
        } else if (individualColorModel != null && individualColorModel.isServerTheme()) {
            ImageUtils.displayImage(individualColorModel.colorBgUrl, bgImageView);
        } else {
            bgImageView.setImageResource(UIUtils.getMeasureBg(getThemeColor()));
        }

        // The card drawable is decoded to a bitmap and recolored to the theme color by
        // replaceColorPix before it is shown.
        Bitmap bm = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.circle_detail_card);
        Bitmap newBm = ImageUtils.replaceColorPix(getThemeColor(), bm);
        userCardIv.setImageBitmap(newBm);
    }


    @OnClick(R.id.mySignTv)
    public void onClickSign() {
        // A tap that comes before render has delivered bean data only shows the wait toast.
        if (beanModel == null) {
            ToastMaker.show(getCtx(), "正在请求数据，请稍后!");
            return;
        }
        // When flag is false, signing has already happened, so the tap does nothing.
        if (flag) {
            personalCenterPresenter.doSign(0, 1, 0, beanModel);
        }
    }

    @OnClick(R.id.userCardIv)
    public void onClickUserCard() {
        startActivity(CircleCardActivity.getCallIntent(this, userModel));
    }

    /**
     * 跳转至个人头像界面
     */
    @OnClick(R.id.userHeadIv)
    public void onClickUserHead() {
        // Opens the full-screen photo view with the avatar of the cloned user.
        Intent callIntent = PhotoViewActivity.getCallIntent(this, userModel.avatar);
        startActivity(callIntent);
    }

    @OnClick(R.id.titleBackIv)
    public void onClickTitleBackIv() {
        finish();
    }
    @OnClick(R.id.editUserTv)
    public void onClickeditUserTv() {
        Intent intent=EditUserActivity.getCallIntent(getContext());
        startActivity(intent);
    }

    /**
     * One handler serves both the grade view and the bean-count view.
     */
    @OnClick({R.id.myGradeTv,R.id.myKitTv})
    public void onClickDetail() {
        if (beanModel == null) {
            ToastMaker.show(this,"正在请求数据，请稍后!");
            return;
        }
        // new Intent(Intent) copies the intent that getCallIntent returns, and the copy is what
        // gets started.
        Intent intent = new Intent(BeanExplainActivity.getCallIntent(this, beanModel));
        startActivity(intent);
    }

    @OnClick(R.id.taskFl)
    public void onClickTask() {
        if (beanModel == null) {
            ToastMaker.show(this,"正在请求数据，请稍后!");
            return;
        }
        Intent intent = new Intent(BeanTaskActivity.getCallIntent(this, beanModel));
        startActivity(intent);
    }

    @OnClick(R.id.consumptionFl)
    public void onClickConsumption() {
        if (beanModel == null) {
            ToastMaker.show(this,"正在请求数据，请稍后!");
            return;
        }
        Intent intent = new Intent(BeanRecordActivity.getCallIntent(this, beanModel, 1));
        startActivity(intent);
    }

    @OnClick(R.id.storyFl)
    public void onClickStory() {
        if (beanModel == null) {
            ToastMaker.show(this,"正在请求数据，请稍后!");
            return;
        }
        // The invitation code from preferences is appended to the story path, and the same URL
        // serves as both the page to load and the link to share.
        String code = spHelper.getString("sp_key_invitation_code", null, true);
        String name1 = "我和轻牛的故事";
        String url1 = "http://www.story.example/mobiles/my/" + code;
        String name2 = "分享自轻牛客户端";
        String url2 = "http://www.story.example/mobiles/my/" + code;
        // share texts as a flat list: title, url, description, url
        String[] names_urls = {name1, url1, name2, url2};
        Intent intent = new Intent(WebTransparentActivity.getCallIntent(this, name1, url1, names_urls));
        startActivity(intent);
    }

    @OnClick(R.id.friendDynamicFl)
    public void onClickFriendDynamic() {
        // The three topic-list entries differ only in the int passed to getCallIntent: 4 here,
        // then 5 and 7 below.
        Intent intent = TopicListActivity.Companion.getCallIntent(this, 4);
        startActivity(intent);
    }

    @OnClick(R.id.myTopicFl)
    public void onClickmyTopic() {
        Intent intent = TopicListActivity.Companion.getCallIntent(this, 5);
        startActivity(intent);
    }

    @OnClick(R.id.myCollectFl)
    public void onClickMyCollect() {
        Intent intent = TopicListActivity.Companion.getCallIntent(this, 7);
        startActivity(intent);
    }

    @OnClick(R.id.setTv)
    public void onClickSetting() {
        Intent intent = new Intent(this, SystemSetActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.logoutBtn)
    public void onClickLogout() {
        // doLogout is called only from onConfirmClick, so no logout happens until the user
        // confirms the dialog.
        new MessageDialog.Builder()
                .setMessage("您确定要注销么?")
                .setContext(this)
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // PersonalCenterActivity.this is needed because a plain this here would be
                        // the anonymous listener.
                        personalCenterPresenter.doLogout(PersonalCenterActivity.this);
                    }
                })
                .build()
                .show();
    }

    @OnClick(R.id.billFl)
    void onBillClick() {
        Intent intent = AccountNoteActivity.getCallIntent(this);
        startActivity(intent);
    }

    /**
     * Stores the model, recomputes flag from model.lists, redraws the bean area and then picks the
     * sign image from rand. rand 2 or lower gives sign_one, 3 or 4 gives sign_two, and 5 or more
     * gives sign_three. For example, rand 3 fails the first test and passes the second.
     */
    @Override
    public void render(BeanModel model) {
        this.beanModel = model;
        this.rand = model.rand;
        flag = !model.lists.contains(1);
        // initShow can run before resId is set because only the sign dialog in signSuccess reads
        // resId.
        initShow();
        if (model.rand <= 2) {
            resId = R.drawable.sign_one;
        } else if (model.rand > 2 && model.rand <= 4) {
            resId = R.drawable.sign_two;
        } else {
            resId = R.drawable.sign_three;
        }
    }

    @Override
    public void initCurUserData() {
        // Refreshes the avatar and name from curUser rather than from the userModel clone.
        if (userHeadIv != null || userNameTv != null) {
            curUser.getCurUser().setAvatarInImageView(userHeadIv);
            userNameTv.setText(curUser.getCurUser().getShowName());
        }
    }

    /**
     * Redraws the grade, the bean count and the sign button. The button shows its open text on the
     * theme color while flag is true, and its signed text on gray cccccc once flag is false.
     */
    private void initShow() {
        if (beanModel != null && beanModel.grade != null) {
            myGradeTv.setText("LV " + beanModel.grade);
        }
        myGradeTv.setBackground(getResources().getDrawable(R.drawable.grade_background));
        myKitTv.setText(beanModel.myBean.toString());
        Drawable top = getResources().getDrawable(R.drawable.person_bean);
        // setCompoundDrawables uses the bounds already on the drawable, so the icon is first sized
        // to its minimum width and height.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        // The icon goes in the left slot, so it sits before the bean count.
        myKitTv.setCompoundDrawables(top, null, null, null);
        if (flag) {
            mySignTv.setText("打卡");
            mySignTv.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 60));
        } else {
            mySignTv.setText("已打卡");
            mySignTv.setBackground(GradientDrawableUtils.getDrawable(getResources().getColor(R.color.color_gray_cccccc), 60));
        }
    }

    /**
     * Marks signing as done and stores the returned model. It then shows the sign dialog with rand
     * and resId from the last render, and initShow redraws the button in its signed state.
     */
    @Override
    public void signSuccess(BeanModel model, boolean flag) {
        this.flag = false;
        this.beanModel = model;
        new signDialog.Builder()
                .bottomText(String.valueOf(rand))
                .imageResId(resId)
                .setContext(this)
                .setAutoDismiss(true)
                .setButtonTexts(new String[]{"确定"})
                .build()
                .show();
        initShow();
    }

}
