/*
 * Screen for editing a stored food record as a draft and then either saving it locally or
 * uploading it, working with a presenter through the FoodQuickAddNewFoodView methods. initData
 * registers on the application EventBus and reloads the model, its nutritions and its materials by
 * the recordId passed in the intent. It fills in a default nutrient list when none is stored, then
 * calls presenter.initData. The view-interface methods below fill the form and build the list
 * adapters. Click handlers edit the shared foodModel in place, and saveFood copies the text fields
 * into it before either a save or an upload. Photos go through PhotoHandler and an ImageUploader
 * whose busy state holds back the upload.
 */
package com.torravel.health.dietexercise.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddNewFoodPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodQuickAddNewFoodPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodNewFoodNutritionOrMaterialAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddNewFoodView;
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
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 快速新食物页面
 */
public class FoodQuickAddNewFoodActivity extends BaseActivity implements FoodQuickAddNewFoodView{

    @Bind(R.id.uploadFoodIv)
    CircleImageView head;
    @Bind(R.id.foodNameEt)
    EditText name;
    @Bind(R.id.rawMaterialsTv)
    TextView rawMaterialsBg;
    @Bind(R.id.dishTv)
    TextView dishBg;

    @Bind(R.id.foodCategoryLy)
    FrameLayout fcView;
    @Bind(R.id.foodSortTv)
    EditText foodSortEt;
    @Bind(R.id.foodGradeLy)
    FrameLayout fgView;
    @Bind(R.id.gradeIv)
    ImageView gradeIv;
    @Bind(R.id.gradeTv)
    EditText gradeTv;

    @Bind(R.id.fullCaloriesEt)
    EditText fullCaloriesEt;
    @Bind(R.id.nutrientsLy)
    View nutrientsView;
    @Bind(R.id.nutritionTv)
    TextView nutritionTv;
    @Bind(R.id.nutritionIv)
    ImageView nutritionIv;
    @Bind(R.id.nutritionLv)
    RecyclerView nutritionLv;
    @Bind(R.id.describeFoodEt)
    EditText describeFood;
    @Bind(R.id.dishLy)
    View dishLy;
    @Bind(R.id.rawMaterialsLy)
    View rawLy;
    @Bind(R.id.rawMaterialLv)
    RecyclerView rawMaterialLv;
    @Bind(R.id.displayApproachEt)
    EditText displayApproach;
    @Bind(R.id.pushSwitchBtn)
    SwitchButton switchBtn;
    @Bind(R.id.saveBtn)
    SolidBgBtnTextView saveBtn;
    @Bind(R.id.uploadBtn)
    SolidBgBtnTextView uploadBtn;

    /**
     * Both are created with the activity, so they are ready before initData uses them.
     */
    FoodQuickAddNewFoodPresenter presenter=new FoodQuickAddNewFoodPresenterImpl();
    ImageUploader imageUploader=new ImageUploader("food-sport");

    /**
     * The single model that every handler reads and edits. initData replaces the intent's copy
     * with the one loaded by recordId.
     */
    private FoodModel foodModel;
    /**
     * true means raw-material mode and false means dish mode. Only setRawMaterialOrDish turns the
     * flag into foodType 0 or 1.
     */
    private boolean isRawMaterial;
    private PhotoHandler photoHandler;
    private SelectPhotoTaskAdapter mAvatarSelectPhotoTaskAdapter;
    /**
     * Set in initData, so it stays 0 (fully transparent) until then. setRawMaterialOrDish paints
     * the chosen tab with it.
     */
    private int selectColor;

    /**
     * Created only in showNutritionList and showMaterialList. onEvent, onActivityResult and
     * rendOtherView call into these adapters, so the matching show method must have run first.
     */
    private FoodNewFoodNutritionOrMaterialAdapter nutritionAdapter;
    private FoodNewFoodNutritionOrMaterialAdapter materialAdapter;
    /**
     * The application-wide bus: registered in initData, unregistered in onDestroy, and delivering
     * FoodModel posts to onEvent.
     */
    EventBus eventBus;

   /**
    * initData reads only recordId from this parcel; everything else is reloaded from the
    * presenter.
    */
   public static Intent getCallIntent(Context context, FoodModel foodModel){
       Intent intent=new Intent(context,FoodQuickAddNewFoodActivity.class);
       intent.putExtra("key_food_quick_food_model",foodModel);
       return intent;
   }

    @Override
    protected void initData() {
        UmengUtils.onEvent(this, "add_food");
        eventBus = ((BaseApplication)getApplication()).getEventBus();
        eventBus.register(this);
        // When a photo is picked, onFinish clears remoteImage first and stores the file's absolute
        // path only when the upload emits onNext. remoteImage therefore stays null while the
        // upload is pending, and also if no value is emitted.
        mAvatarSelectPhotoTaskAdapter = new SelectPhotoTaskAdapter.AvatarSelectTaskAdapter(this, head,imageUploader) {
            @Override
            public void onFinish() {
                super.onFinish();
                FoodQuickAddNewFoodActivity.this.foodModel.remoteImage =null;
                imageUploader.uploadImage(targetFile, null, new DefaultSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        FoodQuickAddNewFoodActivity.this.foodModel.remoteImage =targetFile.getAbsolutePath();
                    }
                });
            }
        };
        photoHandler = new PhotoHandler(this);

        // Both lists get their layout manager here, before the show methods attach any adapter.
        nutritionLv.setLayoutManager(new ExtendLinearLayoutManager(this));
        rawMaterialLv.setLayoutManager(new ExtendLinearLayoutManager(this));


        // The extra must be present: its recordId is the only key used, and the three presenter
        // lookups rebuild the model, its nutritions and its materials from it.
        foodModel=getIntent().getParcelableExtra("key_food_quick_food_model");
        foodModel=presenter.getFoodModelFromBase(foodModel.recordId);
        foodModel.nutritions=presenter.getFoodNutritionFromBase(foodModel.recordId);
        foodModel.materials=presenter.getFoodMaterialFromBase(foodModel.recordId);

        // A record with no stored nutritions gets the default rows built from resources, each tied
        // to this recordId.
        if (foodModel.nutritions==null||foodModel.nutritions.size()==0){
            foodModel.nutritions=getNutrientListData();
        }

        getTitleBar().setCaptionText("新食物").initThemeColor(getThemeColor());
        // Alpha 51 out of 255 is 20% opacity. For example, theme colour 0xFF2196F3 gives
        // 0x332196F3.
        selectColor = Color.argb(51, Color.red(getThemeColor()), Color.green(getThemeColor()), Color.blue(getThemeColor()));
        // The presenter is given its view before initData runs.
        presenter.setView(this);
        presenter.initData(foodModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering FoodModel events
        // to this finished activity.
        eventBus.unregister(this);
    }

    @Override
    protected void initThemeColor() {
        // saveBtn gets a gray-stroke style with theme-coloured text, and uploadBtn a solid theme
        // fill with white text. Both are passed 20 dp converted to pixels.
        saveBtn.setStrokeColorTextColor(getResources().getColor(R.color.color_gray_b3b3b3),getThemeColor(), UIUtils.dpToPx(20.0F));
        uploadBtn.setSolidColorTextColor(getThemeColor(),Color.WHITE, UIUtils.dpToPx(20.0F));
        switchBtn.setThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.food_upload_food_fragment;
    }


    @OnClick(R.id.uploadFoodIv)
    public void onUploadImageClick() {
        //开始选择图片
        photoHandler.beginSelectPhoto(mAvatarSelectPhotoTaskAdapter);
    }

    //原材料背景
    @OnClick(R.id.rawMaterialsTv)
    public void onRawMaterialsBgClick(){//原材料
        isRawMaterial=true;
        setRawMaterialOrDish();
    }

    //菜背景
    @OnClick(R.id.dishTv)
    public void onDishBgClick(){
        isRawMaterial=false;
        setRawMaterialOrDish();
    }

    //食材分类
    @OnClick(R.id.foodCategoryLy)
    public void onFoodSortClick() {
        // Passes the current foodType, which the tabs set to 0 or 1. The picker itself is built in
        // showFoodCategory.
        presenter.getFoodCategory(foodModel.foodType);
    }

    //食材等级
    @OnClick(R.id.foodGradeLy)
    public void onFoodGradeLyClick() {
        // calGrade and strings hold the same three labels in the same order: strings feeds the
        // picker and calGrade is indexed in the callback. Reordering one without the other would
        // mislabel the grade.
        final String[] calGrade = {"绿色", "黄色", "红色"};
        List<String> strings = Arrays.asList(new String[]{"绿色", "黄色", "红色"});

        OptionsPickerView oPicker = new OptionsPickerBuilder(FoodQuickAddNewFoodActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int options2, int options3, View v) {
                // index is the wheel position 0 to 2 and is stored directly as healthType. For
                // example, picking the third label gives healthType 2 and the red drawable.
                foodModel.healthType = index;
                setFoodGradeAndImage(calGrade, index);
            }
        })
                .setSubmitColor(Color.WHITE).setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(0)
                .build();
        oPicker.setPicker(strings);
        oPicker.show();
    }

    //食材等级设置等级颜色和图标
    private void setFoodGradeAndImage(String[] calGrade, int index) {
        // index must be 0, 1 or 2, or either array access throws ArrayIndexOutOfBoundsException.
        // Labels and drawables line up by position: 0 green, 1 yellow, 2 red.
        gradeTv.setText(calGrade[index]);
        gradeIv.setVisibility(View.VISIBLE);
        int grageTypes[] = {R.drawable.food_grade_green, R.drawable.food_grade_yellow, R.drawable.food_grade_red};
        gradeIv.setImageResource(grageTypes[index]);
    }

    //营养成分
    @OnClick(R.id.nutrientsLy)
    public void onNutrientsClick() {
        // Same default fill as in initData. It is repeated here because onEvent's raw-material
        // branch can replace the list with null.
        if (foodModel.nutritions==null||foodModel.nutritions.size()==0){
            foodModel.nutritions=getNutrientListData();
        }
        startActivity(FoodNewFoodNutrientsActivity.getCallIntent(this, foodModel.nutritions));
    }

    //获得营养成分数据
    private List<FoodNutritionModel> getNutrientListData() {
        // The two arrays are read in parallel. The names array sets the row count and strings[i]
        // supplies the unit, so the unit array needs at least as many entries.
        String[] strings = getResources().getStringArray(R.array.food_quick_nutrients_list_name_unit);
        String[] stringName = getResources().getStringArray(R.array.food_quick_nutrients_names);
        List<FoodNutritionModel> foodNutritionModelList = new ArrayList<>();

        for (int i = 0; i < stringName.length; i++) {
            FoodNutritionModel foodNutritionModel = new FoodNutritionModel();
            // foodModel must already be loaded, because each row copies its recordId.
            foodNutritionModel.foodId=foodModel.recordId;
            foodNutritionModel.name = stringName[i];
            foodNutritionModel.unit = strings[i];
            // Ids and serial numbers start at 1, so the third name gets nutritionId 3 and
            // serialNum 3.
            foodNutritionModel.nutritionId=(i+1);
            foodNutritionModel.serialNum=(i+1);
            foodNutritionModelList.add(foodNutritionModel);
        }
        return foodNutritionModelList;
    }

    @Subscribe
    public void onEvent(FoodModel foodModel) {
        // For dishes (foodType 1), materials and nutritions are each taken only when the event
        // carries them. For raw materials, the event's nutritions replace the current list even
        // when null, and materials are ignored.
        if (this.foodModel.foodType ==1){
            if (foodModel.materials !=null){
                this.foodModel.materials = foodModel.materials;
                // categoryType(1) is set again before loading materials, matching what
                // showMaterialList sets.
                materialAdapter.categoryType(1);
                materialAdapter.materialModelList(this.foodModel.materials);
            }
            if ( foodModel.nutritions !=null){
                this.foodModel.nutritions = foodModel.nutritions;
                nutritionAdapter.nutritionModels(this.foodModel.nutritions);
            }
        }else {
            this.foodModel.nutritions = foodModel.nutritions;
            nutritionAdapter.nutritionModels(this.foodModel.nutritions);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads nutritions and 2 reloads materials, each only on RESULT_CANCELED.
        // Both read the list from this activity's own intent with the keys exactly as written.
        // Every other result goes to photoHandler for the photo flow.
        if (resultCode==Activity.RESULT_CANCELED&&requestCode==1){
            foodModel.nutritions = getIntent().getParcelableArrayListExtra("key_food_quick_add_new_food_nutrition ");
            nutritionAdapter.nutritionModels(foodModel.nutritions);
        }else if (resultCode==Activity.RESULT_CANCELED&&requestCode==2){
            materialAdapter.categoryType(1);
            foodModel.materials=getIntent().getParcelableArrayListExtra("key_food_quick_add_new_food_material ");
            materialAdapter.materialModelList(foodModel.materials);
        }else {
            photoHandler.onActivityResult(requestCode, resultCode, data);
        }

    }

    //展开原材料
    @OnClick(R.id.rawMaterialsLy)
    public void onDisplayRawMaterialsClick(){
        // Passes the current materials list, which can be null when none were stored.
        startActivity(FoodNewFoodMaterialActivity.getCallIntent(this,foodModel.materials));
    }

    //保存食物
    @OnClick(R.id.saveBtn)
    public void onSaveFoodClick() {
        // saveFood must run first so the typed values are in foodModel when it is written. The
        // screen then closes and shows the draft toast regardless.
        saveFood();
        presenter.updateFoodFromDataBase(foodModel);
        ToastMaker.show(this,"草稿保存成功");
        finish();
    }

    /**
     * Empty calories and "0" both give 0. Anything else goes through Integer.parseInt; input it
     * cannot parse (non-digits or values above 2147483647) leaves the previous value in place.
     */
    private void saveFood() {
        foodModel.name = name.getText().toString().trim();
        // Trimmed before parsing, so " 250 " stores 250, and "-5" also parses and stores -5.
        String fullCalories=fullCaloriesEt.getText().toString().trim();
        if (StringUtils.isEmpty(fullCalories)){
            foodModel.recordCal =0;
        }else if (fullCalories.equals("0")){
            foodModel.recordCal =0;
        }else {
            try {
                foodModel.recordCal = Integer.parseInt(fullCalories);
            } catch (NumberFormatException e) {
                // Keep the previous value.
            }
        }

        foodModel.description = describeFood.getText().toString().trim();
        foodModel.foodPractice = displayApproach.getText().toString().trim();
    }

    //上传食材
    @OnClick(R.id.uploadBtn)
    public void onUploadClick() {
        // saveFood runs even when the upload is held back, so the typed values stay in foodModel
        // for the next try.
        saveFood();
        // While a photo upload is in flight, remoteImage is still null, so the upload waits until
        // it finishes.
        if (imageUploader.isUploading()){
            ToastMaker.show(this,"图片还没上传成功，请稍等");
        }else {
            presenter.onClickUploadBtn(foodModel);
        }
    }


    //菜名和类型
    @Override
    public void showNameCategory(String foodName, boolean isRawMaterial) {
        name.setText(foodName);
        // The flag is set before setRawMaterialOrDish, so the tab highlight, the dish section's
        // visibility and foodType all follow the given value.
        this.isRawMaterial=isRawMaterial;
        setRawMaterialOrDish();

    }

    //食材分类
    @Override
    public void showFoodCategory(List<FoodCategoryDataModel> foodCategoryDataModels) {
        // Names are kept in list order, so picker index i maps back to entry i of
        // foodCategoryDataModels.
        final List<String> circleNames = new ArrayList<String>();
        for (int i=0;i<foodCategoryDataModels.size();i++){
            circleNames.add(foodCategoryDataModels.get(i).name);
        }

        OptionsPickerView oPicker = new OptionsPickerBuilder(FoodQuickAddNewFoodActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int index, int options2, int options3, View v) {
                foodModel.foodClassify = circleNames.get(index);
                // The id is the 1-based picker position, not a value taken from the category
                // model: choosing the first entry stores foodClassifyId 1.
                foodModel.foodClassifyId = index+1;
                foodSortEt.setText(foodModel.foodClassify);
            }
        })
                .setSubmitColor(Color.WHITE).setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .setSelectOptions(0)
                .build();
        oPicker.setPicker(circleNames);
        oPicker.show();

    }

    //营养成分
    @Override
    public void showNutritionList(List<FoodNutritionModel> nutritionModels) {
        // A fresh adapter is attached on each call, replacing any earlier one. categoryType 0 is
        // used here for nutrition rows and 1 below for material rows.
        nutritionAdapter = new FoodNewFoodNutritionOrMaterialAdapter();
        nutritionLv.setAdapter(nutritionAdapter);
        nutritionAdapter.categoryType(0);
        // A null or empty list leaves the new adapter without data.
        if (nutritionModels!=null&&nutritionModels.size()!=0){
            nutritionAdapter.nutritionModels(nutritionModels);
        }
        nutritionAdapter.isExtend(false);
    }

    //原料
    @Override
    public void showMaterialList(List<FoodMaterialModel> materialModels) {
        // Same pattern as showNutritionList, but this adapter also receives material updates from
        // onEvent and onActivityResult.
        materialAdapter=new FoodNewFoodNutritionOrMaterialAdapter();
        rawMaterialLv.setAdapter(materialAdapter);
        materialAdapter.categoryType(1);
        if (materialModels!=null&&materialModels.size()!=0){
            materialAdapter.materialModelList(materialModels);
        }
        materialAdapter.isExtend(false);
    }

    @Override
    public void uploadFoodSuccess() {
        ToastMaker.show(this,"上传成功");
        // The local broadcast carries foodType, so a receiver can tell a raw-material upload (0)
        // from a dish upload (1).
        Intent intent=new Intent(FoodConstant.ACTION_UPLOAD_FOOD_OR_SPORT_SUCCESS);
        intent.putExtra(FoodConstant.KEY_UPLOAD_FOOD_TYPE,foodModel.foodType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void initSwitchBtn(boolean displayRecordedHistory) {
        // Any nonzero userShowFlag shows as on. Each toggle writes back exactly 1 or 0.
        switchBtn.setChecked(foodModel.userShowFlag != 0);
        switchBtn.setChangeListener(new SwitchButton.ChangeStateListener() {
            @Override
            public void onChangeState(boolean isOpen) {
                foodModel.userShowFlag = isOpen?1:0;
            }
        });
    }

    @Override
    public void rendOtherView(FoodModel foodModel) {
        ImageUtils.displayImage("file://"+foodModel.remoteImage, head, R.drawable.food_upload_default);
        foodSortEt.setText(foodModel.foodClassify);
        // Uses the same label order as onFoodGradeLyClick, so a stored healthType of 1 shows the
        // second label and the yellow drawable.
        setFoodGradeAndImage(new String[]{"绿色", "黄色", "红色"}, foodModel.healthType);
        // recordCal is an int, so an unset value shows as "0", which saveFood reads back as 0.
        fullCaloriesEt.setText(foodModel.recordCal +"");
        describeFood.setText(foodModel.description);

        // Nutrition rows are refilled only for raw materials (0). Dishes (1) get their cooking
        // method text instead.
        if (foodModel.foodType == 0){
            if (foodModel.nutritions!=null&&foodModel.nutritions.size()!=0){
                nutritionAdapter.nutritionModels(foodModel.nutritions);
            }
        }else if (foodModel.foodType == 1){
            displayApproach.setText(foodModel.foodPractice);
        }
    }

    //设置原料和菜
    private void setRawMaterialOrDish() {
        // foodType is derived from the flag here. Raw material sets 0 and hides the dish section;
        // dish sets 1 and shows it. Only the chosen tab gets selectColor, and the other is cleared
        // to transparent.
        dishLy.setVisibility(isRawMaterial ? View.GONE : View.VISIBLE);
        if (isRawMaterial) {
            foodModel.foodType = 0;
            rawMaterialsBg.setBackgroundColor(selectColor);
            dishBg.setBackgroundColor(Color.TRANSPARENT);
        } else {
            foodModel.foodType = 1;
            rawMaterialsBg.setBackgroundColor(Color.TRANSPARENT);
            dishBg.setBackgroundColor(selectColor);
        }
    }

    @Override
    public void showLoading() {
        // Progress appears in the title bar; hideLoading and showError both clear it.
        getTitleBar().showProgress();
    }

    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Clears the progress started by showLoading, so an error does not leave the indicator
        // running.
        getTitleBar().hideProgress();

    }
}
