/*
 * A dialog-styled screen for entering one food item: a wheel picks the category, two boxes take
 * the name and calorie count, and an optional photo is picked and uploaded. The launcher passes a
 * record id, a starting wheel index and a fromType through getCallIntent, and initData reads them
 * back. Confirm first checks the name, the calories and the upload. Then fromType 4 posts the item
 * on QNBus as a coach_add_food event and closes. Any other fromType saves the item through the
 * presenter against the record id and stays open for another entry.
 */
package com.torravel.health.measure.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.QNBus;
import com.torravel.health.base.QNEvent;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.PictureManagerActivity;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.measure.presentation.impl.AbstractMeasurePresenter;
import com.torravel.health.measure.presentation.impl.MeasureMasterPresenterImpl;
import com.torravel.health.measure.utils.MeasureWheelUtils;
import com.torravel.health.measure.widget.WheelMenu;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.imageview.CircleImageView;

import org.jetbrains.annotations.Nullable;

/*
* 饮食录入功能
* */
public class MeasureDietRecordActivity extends BaseActivity {
    @Bind(R.id.wheelView)
    WheelMenu wheelView;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.kcalEt)
    EditText kcalEt;
    @Bind(R.id.pictureManageLy)
    ViewGroup pictureManageLy;
    @Bind(R.id.pictureIv)
    CircleImageView pictureIv;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.sureBtn)
    Button sureBtn;

    private MeasureMasterPresenterImpl measurePresenter = new MeasureMasterPresenterImpl();
    private SelectPhotoTaskAdapter mAvatarSelectPhotoTaskAdapter;
    private PhotoHandler photoHandler;
    /**
     * Shared by the photo adapter, which starts the upload, and by the confirm handler, which
     * checks isUploading and reads the resulting urls.
     */
    private ImageUploader imageUploader = new ImageUploader("food-sport");

    private int choseIndex;
    private FoodModel foodModel;

    /**
     * Intent extra keys; initData falls back to 0 for any key missing from the intent.
     */
    private static String KEY_PEY_DAY_RECORD_ID = "key_pey_day_record_id";
    private static String KEY_CHOSE_INDEX = "key_chose_index";
    private static String KEY_FROM_TYPE = "key_from_type";

    /**
     * The record that the non-coach path saves against and that the picture manager opens; 0 when
     * the extra is absent.
     */
    private long recordId;
    /**
     * 4 marks the coach flow, which hides the picture-manage entry, switches the search source,
     * and sends the item by event instead of saving it.
     */
    private int fromType = 0;

    public static Intent getCallIntent(Context context, long payDayRecordId, int choseIndex, int fromType) {
        Intent intent = new Intent(context, MeasureDietRecordActivity.class);
        intent.putExtra(KEY_PEY_DAY_RECORD_ID, payDayRecordId);
        intent.putExtra(KEY_CHOSE_INDEX, choseIndex);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force when the window and content are
        // built.
        setTheme(R.style.dialogActivity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initThemeColor() {

    }

    @Override
    protected void initData() {
        recordId = getIntent().getLongExtra(KEY_PEY_DAY_RECORD_ID, 0);
        choseIndex = getIntent().getIntExtra(KEY_CHOSE_INDEX, 0);
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        foodModel = new FoodModel();

        if (fromType == 4) {
            pictureManageLy.setVisibility(View.GONE);
        }

        // The wheel has six slots, 0 to 5, so a position of 6 is folded back to 0.
        int position = MeasureWheelUtils.wheelPosition();  //接收的是position
        if (position == 6) {
            position = 0;
        }

        // -1 hands the choice to the position computed above; any other value is used as given.
        // For example, -1 with a position of 6 starts the wheel at 0.
        if (choseIndex == -1) {
            choseIndex = position;
        }
        wheelView.setDefaultPosition(choseIndex);
        wheelView.setWheelImage(R.drawable.measure_wheel);
        wheelView.setDivCount(6);
        // Keeps choseIndex current so the food search opens on the category shown.
        wheelView.setWheelChangeListener(new WheelMenu.WheelChangeListener() {
            @Override
            public void onSelectionChange(int position) {
                choseIndex = position;
            }
        });

        photoHandler = new PhotoHandler(this);

        // When the photo adapter finishes, its targetFile goes to the uploader; confirm is refused
        // while that upload runs.
        mAvatarSelectPhotoTaskAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(getCtx(), pictureIv, imageUploader) {
            @Override
            public void onFinish() {
                super.onFinish();
                imageUploader.uploadImage(targetFile);
            }
        };
        mAvatarSelectPhotoTaskAdapter.setNeedRound(false);
        openInput(nameEt);
    }


    @Override
    protected int getResId() {
        return R.layout.measure_record_diet_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to photoHandler, which deals with the picker started in
        // onClickPicture.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.searchFoodBank)
    public void onClickSearchFoodBank() {
        startActivity(FoodFirstQueryActivity.getCallIntent(getCtx(), choseIndex,
                fromType == 4 ?
                        DietExerciseConstant.FROM_COACH_MAKE_PLAN_FOR_USER :
                        DietExerciseConstant.FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT));
    }

    @OnClick(R.id.pictureManageLy)
    public void onClickDietManage() {
        LogUtils.log("hr", "进入饮食管理界面");
        getCtx().startActivity(PictureManagerActivity.Companion.getCallIntent(getCtx(), recordId));
    }

    @OnClick(R.id.takePictureLy)
    public void onClickPicture() {
        LogUtils.log("hr", "弹出拍照、选择本地图片的对话框");
        photoHandler.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter);
    }

    @OnClick(R.id.cancelBtn)
    public void onClickCancelBtn() {
        finish();
        // Called after finish() so these dialog-style animations replace the default transition.
        overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim);
    }

    @OnClick(R.id.sureBtn)
    public void onClickSureBtn() {
        if (nameEt.getText().toString().isEmpty()) {
            ToastMaker.show(getCtx(), "您还没有输入名称");
            return;
        }
        if (kcalEt.getText().toString().isEmpty()) {
            ToastMaker.show(getCtx(), "您还没有输入热量");
            return;
        }
        // Saving waits until any running upload stops, so the urls read below are final.
        if (imageUploader.isUploading()) {
            ToastMaker.show(getCtx(), "图片还没上传成功");
            return;
        }
        // The wheel is read directly here, not taken from choseIndex.
        choseIndex = wheelView.getSelectedPosition();
        foodModel.category = choseIndex;
        foodModel.name = nameEt.getText().toString();
        // The same number fills both perCalorie and recordCal, so entering 250 gives 250 for each.
        foodModel.perCalorie = Integer.parseInt(kcalEt.getText().toString());
        foodModel.recordCal = Integer.parseInt(kcalEt.getText().toString());

        // Captured in a final local before reset() runs below; the success callback uses this
        // captured value, not the uploader.
        final String fullUrl = imageUploader.getFullUrl();
        if (fromType == 4) {
            foodModel.localImage = fullUrl;
            foodModel.remoteImage = imageUploader.getUploadResult();
            QNBus.INSTANCE.post(new QNEvent<FoodModel>("coach_add_food", foodModel));
            finish();
            overridePendingTransition(R.anim.dialog_activity_enter_anim, R.anim.dialog_activity_exit_anim);
        } else {
            // The upload result goes into localImage here; the callback later puts fullUrl on the
            // model it receives before broadcasting.
            foodModel.localImage = imageUploader.getUploadResult();
            // A new listener is set on each confirm, so the callback holds this call's fullUrl.
            measurePresenter.setRecordListener(new AbstractMeasurePresenter.MeasureRecordListener() {
                @Override
                public void recordSuccess(FoodModel foodModel) {
                    ToastMaker.show(getContext(), "记录成功");
                    // After a save the buttons read as exit and continue recording, and the form
                    // is cleared for the next item.
                    cancelBtn.setText("退出");
                    sureBtn.setText("继续记录");
                    nameEt.setText("");
                    kcalEt.setText("");
                    pictureIv.setImageResource(R.drawable.take_picture_image);
                    foodModel.localImage = fullUrl;
                    // Posted on the shared QNBus as an add event carrying the item converted by
                    // toFoodData.
                    QNEvent qnEvent = new QNEvent<>("add", foodModel.toFoodData());
                    QNBus.INSTANCE.post(qnEvent); //全局通知

                }
            });
            // The boxes and the uploader are cleared right after the save request, without waiting
            // for recordSuccess.
            measurePresenter.addMultipleFoodList(foodModel, recordId, 0);
            nameEt.setText("");
            kcalEt.setText("");
            imageUploader.reset();
        }
    }

}
