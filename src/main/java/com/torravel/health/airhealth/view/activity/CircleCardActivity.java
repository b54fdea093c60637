package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.torravel.health.R;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.widget.zxing.EncodingHandler;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;
import com.torravel.health.measure.model.TorraVelDeviceModel;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.share.ScreenShoot;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.titlebar.TitleBar;
import com.torravel.health.user.model.UserModel;

/**
 * Describe: 圈子二维码名片Activity
 */
public class CircleCardActivity extends BaseActivity {
    /**
     * Extra keys for the carried models; the type selector uses the literal "key_type" in every
     * overload and in initData.
     */
    public static final String KEY_CIRCLE_MODEL_CARD = "key_circle_model_card";
    public static final String KEY_USER_MODEL_CARD = "key_user_model_card";
    public static final String KEY_REPORT_MODEL_CARD = "key_report_model_card";
    public static final String KEY_DRAVANEX_DEVICE_MODEL_CARD = "key_dravanex_device_model_card";
    @Bind(R.id.titleBar)
    TitleBar titleBar;//标题栏控件
    @Bind(R.id.imageIv)
    ImageView imageIv;//二维码展示控件
    @Bind(R.id.imageView)
    ImageView imageView;//扫描扫码绑定的图标
    @Bind(R.id.circleHeadIv)
    CircleImageView circleHeadIv;//圈子头像
    @Bind(R.id.circleNameTv)
    TextView circleNameTv;//圈子名称
    @Bind(R.id.infoTv)
    TextView infoTv;//提示
    @Bind(R.id.saveCircleBtn)
    Button saveCircleBtn;//保存按钮
    @Bind(R.id.shareCircleBtn)
    Button shareCircleBtn;//分享按钮
    @Bind(R.id.view)
    View view;
    /**
     * Only the model for the current type is filled; measuredDataModel is non-null only for type
     * 3, and onClickShare relies on that.
     */
    CircleModel circleModel;//圈子model
    UserModel userModel;
    MeasuredDataModel measuredDataModel;
    TorraVelDeviceModel torraVelDeviceModel;
    /**
     * Share text read from resources in cases 1 to 3; it stays null for a device card, where the
     * share button is hidden.
     */
    String content;
    int type;

    public static Intent getCallIntent(Context ctx, CircleModel circleModel) {
        return new Intent(ctx, CircleCardActivity.class).putExtra(KEY_CIRCLE_MODEL_CARD, circleModel).putExtra("key_type", 1);
    }

    public static Intent getCallIntent(Context ctx, UserModel userModel) {
        return new Intent(ctx, CircleCardActivity.class).putExtra(KEY_USER_MODEL_CARD, userModel).putExtra("key_type", 2);
    }

    /**
     * Type 3 carries the user as well, because the report card takes its name and avatar from the
     * user, not from the report.
     */
    public static Intent getCallIntent(Context ctx, MeasuredDataModel measuredDataModel, UserModel userModel) {
        return new Intent(ctx, CircleCardActivity.class).putExtra(KEY_REPORT_MODEL_CARD, measuredDataModel).putExtra("key_type", 3).putExtra(KEY_USER_MODEL_CARD, userModel);
    }

    public static Intent getCallIntent(Context ctx, TorraVelDeviceModel dravaNexDeviceModel) {
        return new Intent(ctx, CircleCardActivity.class).putExtra(KEY_DRAVANEX_DEVICE_MODEL_CARD, dravaNexDeviceModel).putExtra("key_type", 4);
    }

    @Override
    protected void initData() {
        titleBar.setCaptionText("二维码名片");
        // Defaults to 0 when the extra is absent; no case matches 0, so only the title is set.
        type = getIntent().getIntExtra("key_type", 0);
        Bitmap mBitmap;
        switch (type) {
            case 1:
                UmengUtils.onEvent(this, "qrcode_club_detail");
                circleModel = getIntent().getParcelableExtra(KEY_CIRCLE_MODEL_CARD);
                //设置名字
                circleNameTv.setText(circleModel.getName());
                //设置头像
                circleModel.setCircleAvatarInImageView(circleHeadIv);
                //设置二维码
                try {
                    // Encodes the circle's code into a club-detail link; on WriterException the
                    // trace is printed and imageIv is left without a bitmap.
                    mBitmap = EncodingHandler.createQRCode("dravanex://club/detail?code=" + circleModel.getCircleCode(), 350);
                    imageIv.setImageBitmap(mBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                //设置提示
                infoTv.setText("扫一扫二维码，加入该圈子吧");
                // Stored for onClickShare, which passes it as the text of the published topic.
                content = getResources().getString(R.string.publish_scan_circle_text);
                break;
            case 2:
                UmengUtils.onEvent(this, "qr_user_detail");
                userModel = getIntent().getParcelableExtra(KEY_USER_MODEL_CARD);
                //设置名字
                circleNameTv.setText(userModel.getShowName());
                //设置头像
                userModel.setAvatarInImageView(circleHeadIv);
                try {
                    mBitmap = EncodingHandler.createQRCode("dravanex://users/detail?code=" + userModel.cattleCode, 350);
                    imageIv.setImageBitmap(mBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                //设置提示
                infoTv.setText("扫一扫二维码，加我为好友");
                content = getResources().getString(R.string.publish_scan_user_text);
                break;
            // Unlike cases 1 and 2, no analytics event is sent for a report card.
            case 3:
                measuredDataModel = getIntent().getParcelableExtra(KEY_REPORT_MODEL_CARD);
                userModel = getIntent().getParcelableExtra(KEY_USER_MODEL_CARD);
                //设置名字
                circleNameTv.setText(userModel.getShowName());
                //设置头像
                userModel.setAvatarInImageView(circleHeadIv);
                try {
                    // The report link is keyed by the measurement's serverId, the same id
                    // onClickShare later attaches to the topic.
                    mBitmap = EncodingHandler.createQRCode("dravanex://report/detail?id=" + measuredDataModel.serverId, 350);
                    imageIv.setImageBitmap(mBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                //设置提示
                infoTv.setText("扫一扫二维码，查看我的分析报告");
                content = getResources().getString(R.string.publish_scan_report_text);
                break;
            case 4:
                torraVelDeviceModel = getIntent().getParcelableExtra(KEY_DRAVANEX_DEVICE_MODEL_CARD);
                // A device card shows the device icon in imageView and hides the round avatar used
                // by the other three types.
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(torraVelDeviceModel.deviceInfo.icon, imageView);
                circleHeadIv.setVisibility(View.GONE);
                //设置名字
                circleNameTv.setText(torraVelDeviceModel.getShowName());
                //设置二维码
                String mac = torraVelDeviceModel.mac.replace(":", "").trim();
                // Moves the last part of the MAC to the front and splits internalModel around the
                // first part; e.g. scaleName "S", mac "AA:BB:CC:DD:EE:FF" and internalModel "X1Y2"
                // give "S/DDEEFFX1AABBCCY2". mac needs at least 6 characters and internalModel at
                // least 2, or substring throws.
                String deviceCode = new StringBuffer()
                        .append(torraVelDeviceModel.scaleName).append("/")
                        .append(mac.substring(6)).append(torraVelDeviceModel.internalModel.substring(0, 2))
                        .append(mac.substring(0, 6)).append(torraVelDeviceModel.internalModel.substring(2)).toString();
                try {
                    mBitmap = EncodingHandler.createQRCode("dravanex://device/detail/" + deviceCode, 350);
                    imageIv.setImageBitmap(mBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                //设置提示
                infoTv.setText("扫一扫二维码，绑定该设备");
                // Devices can only be saved, not shared, which is why content is never set in this
                // case.
                shareCircleBtn.setVisibility(View.GONE);
                break;

        }
    }


    @OnClick(R.id.saveCircleBtn)
    public void onClickSave() {
        // Renders the on-screen card region into a bitmap and hands it to the gallery saver.
        ScreenShoot.saveImageToGallery(this, createViewBitmap(view));
    }

    @OnClick(R.id.shareCircleBtn)
    public void onClickShare() {
        // Takes a screenshot of the same card region; the returned path is passed to the publish
        // screen with the share text.
        String path = ScreenShoot.getBitmap(view, getCtx());
        // A non-null report model means a type-3 card, so the topic is opened with 5 and the
        // report's serverId; every other card uses 0 and no id.
        if (measuredDataModel == null) {
            startActivity(PublishTopicActivity.Companion.getCallIntent(getCtx(), 0, path, content));
        } else
            startActivity(PublishTopicActivity.Companion.getCallIntent(getCtx(), 5, path, content, measuredDataModel.serverId));
    }

    @Override
    protected int getResId() {
        return R.layout.circle_card_activity;
    }

    @Override
    protected void initThemeColor() {
        titleBar.initThemeColor(getThemeColor());
        // On a device card, save is the only visible button and gets the filled theme-colour
        // background with white text. Otherwise share is filled, and save becomes a white button
        // with theme-coloured text.
        if (type == 4) {
            saveCircleBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80));
            saveCircleBtn.setTextColor(Color.WHITE);
        } else {

            shareCircleBtn.setBackground(GradientDrawableUtils.getDrawable(getThemeColor(), 80));
            saveCircleBtn.setTextColor(getThemeColor());
            saveCircleBtn.setBackground(GradientDrawableUtils.getDrawable(Color.WHITE, 80f, Color.parseColor("#D2D2D2")));
        }

    }

    /**
     * Draws v at its current width and height into a new ARGB_8888 bitmap. v must already be laid
     * out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
}
