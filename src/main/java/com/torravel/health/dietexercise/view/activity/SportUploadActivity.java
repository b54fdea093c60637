/*
 * Lets the user fill in and submit a sport entry held in one FoodModel, sportModel, which comes in
 * through the intent and is shared by every handler. initData sets up photo picking and upload,
 * reads the model and hands it to the presenter, which fills the form through rendView and
 * initSwitchBtn. Save copies the form into the model, stores it as a draft through the presenter
 * and closes. Upload does the same copy, but is refused while an image upload is still running.
 * Tapping the category row asks the presenter for categories, and they come back in
 * showFoodCategory as a picker.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.impl.SportUploadPresenterImpl;
import com.torravel.health.dietexercise.view.behavior.SportUploadView;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.imageview.CircleImageView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SportUploadActivity extends BaseActivity implements SportUploadView {
    PhotoHandler photoHandler;

    @Bind(R.id.uploadSportIv)
    CircleImageView uploadSportIv;
    @Bind(R.id.sportNameEt)
    EditText sportNameEt;
    @Bind(R.id.sportCategoryLy)
    ViewGroup sportCategoryLy;
    @Bind(R.id.sportSortTv)
    EditText sportSortTv;
    @Bind(R.id.fullCaloriesEt)
    EditText fullCaloriesEt;
    @Bind(R.id.describeSportEt)
    EditText describeSportEt;
    @Bind(R.id.pushSwitchBtn)
    SwitchButton switchBtn;
    @Bind(R.id.saveBtn)
    SolidBgBtnTextView saveBtn;
    @Bind(R.id.uploadBtn)
    SolidBgBtnTextView uploadBtn;

    SportUploadPresenterImpl presenter = new SportUploadPresenterImpl();
    ImageUploader imageUploader = new ImageUploader("food-sport");
    /**
     * Receives the photo chosen through photoHandler and shows it in uploadSportIv.
     */
    SelectPhotoTaskAdapter mAvatarSelectPhotoTaskAdapter;

    FoodModel sportModel;

    public static Intent getCallIntent(Context context, FoodModel foodModel) {
        Intent intent = new Intent(context, SportUploadActivity.class);
        intent.putExtra("KEY_SPORT_MODE", foodModel);
        return intent;
    }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "add_sport");
        getTitleBar().setCaptionText("上传运动")
                .initThemeColor(getThemeColor());

        // When a photo is ready, remoteImage is cleared first and only set again once the upload
        // reports success, so it stays null while the upload runs or if it fails.
        mAvatarSelectPhotoTaskAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, uploadSportIv, imageUploader) {
            @Override
            public void onFinish() {
                super.onFinish();
                sportModel.remoteImage = null;
                imageUploader.uploadImage(targetFile, null, new DefaultSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        sportModel.remoteImage = targetFile.getAbsolutePath();
                    }
                });
            }
        };

        photoHandler = new PhotoHandler(this);

        // Every handler reads or writes sportModel, so the intent must carry it under this key,
        // the same key getCallIntent uses.
        sportModel = getIntent().getParcelableExtra("KEY_SPORT_MODE");

        presenter.setView(this);
        presenter.initData(sportModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to photoHandler so the photo selection started in onClickUploadSportIv
        // can finish.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initThemeColor() {
        // Both buttons get the same red fill, white text and a value of 5 dp converted to pixels.
        saveBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(5.0F));
        uploadBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(5.0F));
        switchBtn.setThemeColor(getThemeColor());
    }

    @OnClick(R.id.uploadSportIv)
    public void onClickUploadSportIv() {
        photoHandler.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter);
    }

    @OnClick(R.id.sportCategoryLy)
    public void onClickSportSort() {
        // Uses the model's foodType; the list comes back in showFoodCategory.
        presenter.getSportCategory(sportModel.foodType);
    }

    @OnClick(R.id.saveBtn)
    public void onClickSaveBtn() {
        // The form is copied into the model before the draft is written. The toast and finish
        // follow straight away, without waiting for any result from the presenter.
        saveFood();
        presenter.updateFoodFromDataBase(sportModel);
        ToastMaker.show(this, "草稿保存成功");
        finish();
    }

    private void saveFood() {
        // All text fields are trimmed before they are stored; the category text is read from
        // sportSortTv, which the picker also fills.
        sportModel.name = sportNameEt.getText().toString().trim();
        String calories = fullCaloriesEt.getText().toString().trim();
        sportModel.foodClassify = sportSortTv.getText().toString().trim();
        // Empty calorie text keeps the old recordCal, and so does text that parseInt cannot read
        // (non-digits or values above 2147483647).
        if(!StringUtils.isEmpty(calories)){
            try {
                sportModel.recordCal = Integer.parseInt(calories);
            } catch (NumberFormatException e) {
                // Keep the previous value.
            }
        }
        sportModel.description = describeSportEt.getText().toString().trim();
    }

    @OnClick(R.id.uploadBtn)
    public void onClickUploadBtn() {
        // Stops the submit while an image upload is still running, because remoteImage is only
        // filled in once that upload succeeds.
        if (imageUploader.isUploading()) {
            ToastMaker.show(this, "图片还没上传成功，请稍等");
            return;
        }
        saveFood();
        presenter.onClickUploadBtn(sportModel);
    }

    @Override
    public void showFoodCategory(List<FoodCategoryDataModel> categoryDataModelList) {
        // The names keep the list's order, so the picker's index maps straight back to a name.
        final List<String> circleNames =new ArrayList<>();
        for (int i = 0; i < categoryDataModelList.size(); i++) {
            circleNames.add(categoryDataModelList.get(i).name);
        }

        //条件选择器
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the 0-based picker index; the stored id is index plus one, so
                // choosing the third entry gives foodClassifyId 3.
                sportModel.foodClassify = circleNames.get(options1);
                sportModel.foodClassifyId = options1 + 1;
                sportSortTv.setText(sportModel.foodClassify);
            }
        })
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(0)
                .build();
        optionsPickerView.setPicker(circleNames);
        optionsPickerView.show();
    }

    @Override
    public void initSwitchBtn(boolean flag) {
        // The checked state is set before the listener is attached, so this initial setting does
        // not reach the listener.
        switchBtn.setChecked(flag);
        switchBtn.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean flag) {
                // On maps to userShowFlag 1 and off maps to 0.
                sportModel.userShowFlag = flag ? 1 : 0;
            }
        });
    }

    @Override
    public void rendView(FoodModel foodModel) {
        ImageUtils.displayImage("file://"+foodModel.remoteImage, uploadSportIv, R.drawable.food_upload_default);
        sportSortTv.setText(foodModel.foodClassify);
        sportNameEt.setText(foodModel.name);
        // A recordCal of 0 leaves the field blank; saveFood then skips the empty text, so the
        // model keeps 0.
        if (foodModel.recordCal != 0) {
            fullCaloriesEt.setText(foodModel.recordCal + "");
        }
        describeSportEt.setText(foodModel.description);
    }

    @Override
    public void uploadFoodSuccess() {
        ToastMaker.show(this, "上传成功");
        // The broadcast carries the model's foodType under KEY_UPLOAD_FOOD_TYPE, so local
        // receivers can tell which kind was uploaded.
        Intent intent = new Intent(FoodConstant.ACTION_UPLOAD_FOOD_OR_SPORT_SUCCESS);
        intent.putExtra(FoodConstant.KEY_UPLOAD_FOOD_TYPE, sportModel.foodType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    protected int getResId() {
        return R.layout.sport_upload_sport_fragment;
    }
}
