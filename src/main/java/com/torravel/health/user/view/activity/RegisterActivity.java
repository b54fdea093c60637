/*
 * Collects a new account's profile (avatar, name, birthday, height, waist/hip ratio, gender, sign,
 * athlete flag) and passes it on to ChoseShapeActivity. The four getCallIntent factories record
 * how the user arrived in key_login_type. initData reads that value and either creates a blank
 * UserModel for phone sign-up or, through otherRegister, loads a prefilled model and the matching
 * social info. Pickers form a chain: choosing a birthday can open the height picker, height can
 * open waist/hip, and waist/hip can focus the sign field. Avatar changes clear userModel.avatar
 * and refill it with the URL that imageUploader returns, and onRegisterClick waits until no upload
 * is running.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressResponseListener;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.datapicker.DatePickerDialog;
import com.torravel.health.other.widget.datapicker.HeightPickerDialog;
import com.torravel.health.other.widget.datapicker.WhrPickerDialog;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.user.model.QQInfoModel;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.model.WeiboInfoModel;
import com.torravel.health.user.model.WeixinInfoModel;
import com.torravel.health.user.presentation.RegisterPresenter;
import com.torravel.health.user.presentation.impl.RegisterPresenterImpl;
import com.torravel.health.user.view.behavior.IRegisterView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 微信、微博、QQ及手机注册资料填写页面
 */
public class RegisterActivity extends NotNeedLoginActivity implements IRegisterView{
    @Bind(R.id.registerHeadIv)
    ImageView avatarIv;
    @Bind(R.id.userNameEt)
    EditText accountName;
    @Bind(R.id.birthdayTv)
    TextView birthdayEt;
    @Bind(R.id.heightTv)
    TextView heightTv;
    @Bind(R.id.waistHipTv)
    TextView edWaistHip;
    @Bind(R.id.l_man)
    LinearLayout userMan;
    @Bind(R.id.tv_register_man)
    TextView manInfo;
    @Bind(R.id.l_feman)
    LinearLayout userFemale;
    @Bind(R.id.tv_register_woman)
    TextView femaleInfo;
    @Bind(R.id.bt_register)
    Button saveRegister;
    @Bind(R.id.signEt)
    EditText signEt;
    @Bind(R.id.iv_register_man)
    ImageView ivRegisterMan;
    @Bind(R.id.iv_register_choice_man)
    ImageView ivRegisterChoiceMan;
    @Bind(R.id.iv_register_feman)
    ImageView ivRegisterFemale;
    @Bind(R.id.iv_register_choice_feman)
    ImageView ivRegisterChoiceFemale;
    @Bind(R.id.waistIntroduceView)
    ImageView waistIntroduceView;
    @Bind(R.id.athleteSb)
    SwitchButton athleteSb;

    /**
     * Follows the athlete switch through the listener set in initAthleteSwitchButton. It starts
     * false, which matches the switch being set unchecked in initData.
     */
    private boolean isAthlete;
    private SelectPhotoTaskAdapter mAvatarSelectPhotoTaskAdapter;
    /**
     * The single profile object that the pickers, gender taps and upload callbacks all write into,
     * and that onRegisterClick sends on. initData must assign it before any handler runs.
     */
    UserModel userModel;
    WeixinInfoModel weixinInfoModel;
    QQInfoModel qqInfoModel;
    WeiboInfoModel weiboInfoModel;
    ApiConnection apiConnection;
    /**
     * 0, 1, 2 and 3 match the qq, weibo, weixin and phone factories below. It selects which info
     * model otherRegister reads and which intent onRegisterClick builds.
     */
    int loginType;
    private PhotoHandler photoHandler;
    //手机注册额外变量
    String phone;
    /**
     * These start empty and are replaced from the intent only on the phone path. The social paths
     * still pass the empty values on to ChoseShapeActivity.
     */
    String invitationCode = "";
    String password = "";

    RegisterPresenter registerPresenter = new RegisterPresenterImpl();

    /**
     * Shared by the avatar picker adapter and the social avatar re-upload in otherRegister. Its
     * isUploading state decides whether onRegisterClick may continue.
     */
    ImageUploader imageUploader=new ImageUploader("user-avatar");

    /**
     * Marks the entry as login type 2 and carries the prefilled user model, which otherRegister
     * requires to be non-null.
     */
    public static Intent getCallIntent(Context ctx, WeixinInfoModel weixinInfoModel, UserModel model) {
        Intent intent = new Intent(ctx, RegisterActivity.class);
        intent.putExtra("key_user", model);
        intent.putExtra("key_weixin_info_model", weixinInfoModel);
        //微信登录
        intent.putExtra("key_login_type", 2);
        return intent;
    }

    /**
     * Login type 0, which is also the value initData falls back to when the extra is absent.
     */
    public static Intent getCallIntent(Context ctx, QQInfoModel qqInfoModel, UserModel model) {
        Intent intent = new Intent(ctx, RegisterActivity.class);
        intent.putExtra("key_user", model);
        intent.putExtra("key_qq_info_model", qqInfoModel);
        //QQ登录
        intent.putExtra("key_login_type", 0);
        return intent;
    }

    /**
     * Login type 1, which makes otherRegister read key_weibo_info_model.
     */
    public static Intent getCallIntent(Context ctx, WeiboInfoModel weiboInfoModel, UserModel model) {
        Intent intent = new Intent(ctx, RegisterActivity.class);
        intent.putExtra("key_user", model);
        intent.putExtra("key_weibo_info_model", weiboInfoModel);
        //微博登录
        intent.putExtra("key_login_type", 1);
        return intent;
    }

    /**
     * 手机注册时使用
     */
    public static Intent getCallIntent(Context ctx, String invitationCode, String phone, String password) {
        // No key_user is put here, so initData builds an empty UserModel for type 3 instead of
        // calling otherRegister.
        Intent intent = new Intent(ctx, RegisterActivity.class);
        intent.putExtra("key_register_password", password);
        intent.putExtra("key_register_phone", phone);
        intent.putExtra("key_invitation_code", invitationCode);
        //手机注册
        intent.putExtra("key_login_type", 3);
        return intent;
    }

    /**
     * Runs the setup in dependency order: the presenter gets its view first, then loginType
     * decides how userModel is filled. Only after that are the photo handler, the avatar adapter
     * and the keyboard action created, because they all write into userModel.
     */
    @Override
    protected void initData() {
        getTitleBar().setCaptionText("填写注册资料");
        saveRegister.setText("下一步");
        athleteSb.setChecked(false);
        initAthleteSwitchButton();
        registerPresenter.setView(this);
        // With a missing extra this yields 0, so an intent without a type is treated as the qq
        // path and must then carry key_user.
        loginType = getIntent().getIntExtra("key_login_type", 0);
        if (loginType == 3) {
            phone = getIntent().getStringExtra("key_register_phone");
            password = getIntent().getStringExtra("key_register_password");
            invitationCode = getIntent().getStringExtra("key_invitation_code");
            userModel = new UserModel();
            // -1 means no gender chosen yet, and onRegisterClick refuses to continue until
            // selectSexMan or selectSexFemale replaces it with 1 or 0.
            userModel.gender = -1;
        }else {
            otherRegister();
        }
        photoHandler = new PhotoHandler(this);
        apiConnection = ApiConnection.getInstance();
        // After a photo is picked, the avatar URL is cleared before the upload starts, so the
        // model never holds the old URL next to the new picture. onNext writes the server URL only
        // when the upload succeeds.
        mAvatarSelectPhotoTaskAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, avatarIv,imageUploader) {

            @Override
            public void onFinish() {
                super.onFinish();
                userModel.avatar = null;
                imageUploader.uploadImage(targetFile, null, new DefaultSubscriber<String>() {
                    @Override
                    public void onNext(String avatarUrl) {
                        userModel.avatar=avatarUrl;
                    }
                });
            }
        };
        // Pressing the keyboard action on the name field hides the keyboard and may jump straight
        // to the birthday picker. The returned boolean tells the framework whether the action was
        // consumed.
        accountName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideInput();
                if (birthdayEt.getText().equals("")) {
                    onClickBirthday();
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Copies each switch change into isAthlete so that the flag is read from the field rather than
     * from the widget.
     */
    private void initAthleteSwitchButton() {
        athleteSb.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isOpen) {
                isAthlete = isOpen;
            }
        });
    }

    /**
     * 处理微博,微信,QQ登录注册
     */
    public void otherRegister() {
        // A social entry without a user model has nothing to prefill. The error is reported to the
        // crash reporter as a handled exception and the page closes.
        userModel = getIntent().getParcelableExtra("key_user");
        if (userModel == null) {
            CrashReport.postCatchedException(new NullPointerException("在绑定QQ界面中，userModel is null"));
            finish();
            return;
        }
        // Only the info model that matches loginType is read, so the other two stay null. Type 3
        // never reaches this method.
        switch (loginType) {
            case 0: //QQ
                qqInfoModel = getIntent().getParcelableExtra("key_qq_info_model");
                break;
            case 1: //微博
                weiboInfoModel = getIntent().getParcelableExtra("key_weibo_info_model");
                break;
            case 2: //微信
                weixinInfoModel = getIntent().getParcelableExtra("key_weixin_info_model");
                break;
        }
        final String url = userModel.avatar;
        // The random UUID gives each call its own cache file, so repeated registrations do not
        // overwrite one another's avatar download.
        final String filePath = FileUtils.getDiskCacheDir(getCtx()) + UUID.randomUUID().toString() + ".png";
        if (!StringUtils.isEmpty(url)) {
            // The remote avatar is first loaded for display, then downloaded again to filePath and
            // re-uploaded through imageUploader, so the model ends up with the uploaded URL
            // instead of the social one. With an empty URL the avatar is left as it is.
            ImageUtils.downloadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The load finishes asynchronously. If unbind has already cleared avatarIv,
                    // the page is gone and neither the display nor the re-upload takes place.
                    if (avatarIv == null) {
                        return;
                    }
                    avatarIv.setImageBitmap(loadedImage);
                    //下载图片,上传到服务器
                    apiConnection.downloadFile(url, filePath, new UIProgressResponseListener() {
                        @Override
                        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                            // Progress is reported several times during a download, and only the
                            // final report with done set starts the upload of the finished file.
                            if (done) {
                                //下载完成
                                userModel.avatar = null;
                                File file = new File(filePath);
                                imageUploader.uploadImage(file, null, new DefaultSubscriber<String>() {
                                    @Override
                                    public void onNext(String avatarUrl) {
                                        userModel.avatar=avatarUrl;
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Throwable ex) {
                            ToastMaker.show(getContext(), "头像保存失败");
                            finish();
                        }
                    });
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        accountName.setText(userModel.accountName);
        // Moves the cursor to the end of the prefilled name. Any exception from setSelection is
        // swallowed so prefilling cannot stop the page.
        if (userModel.accountName != null) {
            try {
                accountName.setSelection(userModel.accountName.length());
            } catch (Exception e) {
            }

        }
        // Highlights the prefilled gender, where 1 selects man and every other value, including
        // -1, shows the female state. The call also focuses the name field.
        showGender(userModel.gender);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        waistIntroduceView.setBackgroundColor(getThemeColor());
        athleteSb.setThemeColor(getThemeColor());
        saveRegister.setBackground(GradientDrawableUtils.getDrawable(getThemeColor()));
    }

    @Override
    protected int getResId() {
        return R.layout.register_activity;
    }

    /**
     * Hands camera and gallery results back to photoHandler, which finishes the selection started
     * in onClickAvatar and then calls the adapter's onFinish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.waistIntroduceView)
    public void onClickWaistIntroduceView() {
        startActivity(BabyModelIntroduceActivity.createIntent(getCtx(),R.layout.user_waisthip_info, "腰臀围"));
    }

    /**
     * The age warnings are advisory only: a birthday giving age 15 fails the under-10 check, shows
     * the under-18 message, and is still stored. After saving, the height picker may open next.
     */
    @OnClick({R.id.birthdayRl, R.id.birthdayTv})
    public void onClickBirthday() {
        hideInput();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder().
                dateChooseListener(new DatePickerDialog.DateChooseListener() {
                    @Override
                    public void onChoose(Date date) {
                        if (DateUtils.getAge(date)<10){
                            ToastMaker.show(getCtx(),getResources().getString(R.string.user_age_10));
                        }else if (DateUtils.getAge(date)<18){
                            ToastMaker.show(getCtx(),getResources().getString(R.string.user_age_18));
                        }
                        birthdayEt.setText(DateUtils.dateToString(date));
                        userModel.birthday = date;
                        if (heightTv.getText().equals("")) {
                            onClickHeight();
                        }
                    }
                });
        // Opens the picker at the birthday already chosen. Calendar.MONTH counts from 0, so March
        // reads 2 and is passed as 3.
        if (userModel.birthday != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(userModel.birthday);
            builder.defaultYear(calendar.get(Calendar.YEAR));
            builder.defaultMonth(calendar.get(Calendar.MONTH) + 1);
            builder.defaultDay(calendar.get(Calendar.DAY_OF_MONTH));
        }
        builder.context(this).themeColor(getThemeColor()).build().show();
    }

    /**
     * Saves the chosen height as a whole number and shows it with a unit, so 170 is stored as 170
     * and shown as "170cm". The waist/hip picker may open next.
     */
    @OnClick({R.id.heightRl, R.id.heightTv})
    public void onClickHeight() {
        HeightPickerDialog.Builder builder = new HeightPickerDialog.Builder()
                .heightChooseListener(new HeightPickerDialog.HeightChooseListener() {
                    @Override
                    public void onChoose(int height) {
                        heightTv.setText(height + "cm");
                        userModel.height = height;
                        if (edWaistHip.getText().equals("")) {
                            onClickWaistHip();
                        }
                    }
                });
        // A height of 0 means none has been chosen, so the picker keeps its own default.
        if (userModel.height != 0) {
            builder.defaultHeight(userModel.height);
        }
        builder.themeColor(getThemeColor()).context(this).build().show();
    }

    /**
     * The ratio is checked before anything is saved. Waist 70 and hip 90 give about 0.78 and are
     * kept, while waist 60 and hip 130 give about 0.46, show the range toast and leave the model
     * unchanged.
     */
    @OnClick({R.id.waistHipRl, R.id.waistHipTv})
    public void onClickWaistHip() {
        WhrPickerDialog.Builder builder = new WhrPickerDialog.Builder().whrChooseListener(new WhrPickerDialog.WhrChooseListener() {
            @Override
            public void onChoose(int wast, int hip) {
                // Casting waist to float before dividing avoids integer division, which would turn
                // 70/90 into 0 and reject every normal pair.
                double whr = NumberUtils.getPrecision((float) wast / hip, 2);
                if (whr < 0.5 || whr > 1.5) {
                    ToastMaker.show(getCtx(), "您设置的腰臀围超出了范围，请重新设置");
                    return;
                }
                userModel.waistline = wast;
                userModel.hip = hip;
                edWaistHip.setText(userModel.getWhrString());
                if (signEt.getText().toString().equals("")) {
                    signEt.requestFocus();
                    openInput(signEt);
                }

            }
        });
        // Only waistline is checked, because the choose callback always sets waistline and hip
        // together, so one being non-zero means both were chosen.
        if (userModel.waistline != 0) {
            builder.defaultHip(userModel.hip).defaultWaistline(userModel.waistline);
        }
        builder.themeColor(getThemeColor()).context(this).build().show();
    }


    /**
     * 1 is the man code that onRegisterClick accepts and that showGender highlights.
     */
    @OnClick({R.id.l_man})
    public void selectSexMan() {
        userModel.gender = 1;
        showGender(userModel.gender);
    }

    /**
     * 0 is the female code. Any value other than -1 passes the gender check in onRegisterClick.
     */
    @OnClick(R.id.l_feman)
    public void selectSexFemale() {
        userModel.gender = 0;
        showGender(userModel.gender);
    }

    /**
     * Swaps the selected and unselected icons and the text colours of the two options, with 1 for
     * man and anything else for female. It then puts focus and the keyboard on the name field.
     */
    public void showGender(int gender) {
        if (gender == 1) {
            manInfo.setTextColor(getThemeColor());
            femaleInfo.setBackgroundColor(getResources().getColor(R.color.r_all_white));
            femaleInfo.setTextColor(getResources().getColor(R.color.color_gray_999999));
            ivRegisterMan.setVisibility(View.GONE);
            ivRegisterChoiceMan.setVisibility(View.VISIBLE);
            ivRegisterFemale.setVisibility(View.VISIBLE);
            ivRegisterChoiceFemale.setVisibility(View.GONE);

        } else {
            femaleInfo.setTextColor(getThemeColor());
            manInfo.setBackgroundColor(getResources().getColor(R.color.r_all_white));
            manInfo.setTextColor(getResources().getColor(R.color.color_gray_999999));
            ivRegisterMan.setVisibility(View.VISIBLE);
            ivRegisterChoiceMan.setVisibility(View.GONE);
            ivRegisterFemale.setVisibility(View.GONE);
            ivRegisterChoiceFemale.setVisibility(View.VISIBLE);
        }
        accountName.requestFocus();
        openInput(accountName);
    }

    /**
     * Starts photo selection. The result comes back through onActivityResult and ends in the
     * adapter's onFinish, which uploads the image.
     */
    @OnClick(R.id.registerHeadIv)
    public void onClickAvatar() {
        photoHandler.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter);
    }


    /**
     * Checks name, birthday, height and gender in that order and shows only the first missing one.
     * Waist/hip, sign and avatar are optional. The form is also held back while an avatar upload
     * is still running.
     */
    @OnClick(R.id.bt_register)
    public void onRegisterClick() {
        String accountName_str = accountName.getText().toString();
        String msgContent = null;
        if (StringUtils.isEmpty(accountName_str)) {
            msgContent = getResources().getString(R.string.register_username_null);
        } else if (userModel.birthday == null) {
            msgContent = getResources().getString(R.string.register_birthday_null);
        } else if (userModel.height == 0) {
            msgContent = getResources().getString(R.string.register_height_null);
        } else if (userModel.gender == -1) {
            msgContent = getResources().getString(R.string.register_sex_null);
        }
        if (msgContent != null) {
            ToastMaker.show(this, msgContent);
            return;
        }
        if (imageUploader.isUploading()){
            ToastMaker.show(this,"图片还没上传成功，请稍等");
            return;
        }
        // On the social paths phone is never assigned, so userModel.phone is set to null there.
        userModel.phone = phone;
        userModel.accountName = accountName_str;
        userModel.sign = signEt.getText().toString();
        // This intent, without social info, is the one started when loginType is outside 0 to 3.
        // The switch replaces it so that the matching info model travels with the profile.
        Intent intent =  ChoseShapeActivity.Companion.getCallIntent(RegisterActivity.this, userModel, invitationCode, password);
        switch (loginType){
            case 0: //QQ
                intent = ChoseShapeActivity.Companion.getCallIntent(RegisterActivity.this, userModel, invitationCode, password,  qqInfoModel);
                break;
            case 2: //微信
                intent = ChoseShapeActivity.Companion.getCallIntent(RegisterActivity.this, userModel, invitationCode, password,  weixinInfoModel);
                break;
            case 1: //微博
                intent = ChoseShapeActivity.Companion.getCallIntent(RegisterActivity.this, userModel, invitationCode, password,weiboInfoModel);
                break;
            case 3: //手机
                intent = ChoseShapeActivity.Companion.getCallIntent(RegisterActivity.this, userModel, invitationCode, password);
                break;
        }
        startActivity(intent);
    }

}
