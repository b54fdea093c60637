/*
 * Shows one food or sport item and lets the user pick its category, its unit and amount (or a
 * duration for sport), then saves, updates or deletes the record. initData reads the FoodModel,
 * the weight and the source type from the intent that getCallIntent builds, passes the model to
 * the presenter, and builds the unit list. Pickers and the keypad write the chosen values straight
 * into model.category, recordVal and recordCal, so the title bar action later sends that edited
 * instance. Whether that action saves or updates depends on whether model.recordId is nonzero. The
 * success callbacks send local broadcasts and finish the activity.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.dietexercise.model.FoodUnitModel;
import com.torravel.health.dietexercise.presentation.FoodAddRecordPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodAddRecordPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodAddRecordNutritionAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodAddRecordView;
import com.torravel.health.dietexercise.widget.FoodMakeAndMaterialView;
import com.torravel.health.dietexercise.widget.FoodOrSportTitleView;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.datapicker.TimePickerDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.DigitalKeyboardDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 饮食运动结果
 * 1.默认只显示食物名
 * 2.伸缩显示食物组成成分
 */
public class FoodAddRecordActivity extends BaseActivity implements FoodAddRecordView {
    @Bind(R.id.foodInfoScroll)
    ScrollView foodInfoScroll;
    @Bind(R.id.addCategoryFood)
    FoodOrSportTitleView categoryView;
    @Bind(R.id.categoryTypeFly)
    FrameLayout categoryTypeFly;//分类类型的布局
    @Bind(R.id.categoryName)
    TextView categoryName;//类型的类别

    @Bind(R.id.food_category)
    TextView food_category;//类型名称

    @Bind(R.id.unitDivide)
    View unitDivide;
    @Bind(R.id.unitsTypeFly)
    FrameLayout unitsTypeFly;//单位的类型
    @Bind(R.id.unitsName)
    TextView unitsName;//单位的类别
    @Bind(R.id.foodUnits)
    TextView foodUnits;
    @Bind(R.id.valueFly)
    FrameLayout valueFly;
    @Bind(R.id.weightUnit)
    TextView weightUnit;
    @Bind(R.id.foodWeightTv)
    TextView foodWeightTv;

    @Bind(R.id.stateF)
    FrameLayout stateView;
    @Bind(R.id.stateTv)
    TextView stateTv;
    @Bind(R.id.staetIv)
    ImageView stateIv;

    @Bind(R.id.detailView)
    LinearLayout detailView;
    @Bind(R.id.foodHealthGradeRly)
    RelativeLayout foodHealthGradeRly;
    @Bind(R.id.food_gradeIv)
    ImageView food_gradeIv;
    @Bind(R.id.hintIv)
    ImageView hintIv;//提示icon

    @Bind(R.id.detailsLv)//营养成分
            RecyclerView detailsLv;
    @Bind(R.id.foodContentTv)//食物介绍
            TextView foodContentTv;
    @Bind(R.id.foodMakeAndMateria)//食物组成成分
            FoodMakeAndMaterialView foodMakeAndMaterial;
    @Bind(R.id.deleteBtn)
    Button deleteBtn;//删除按钮

    /**
     * initData registers this activity with setView before it asks the presenter for anything, and
     * presenter results come back through the FoodAddRecordView methods below.
     */
    FoodAddRecordPresenter presenter = new FoodAddRecordPresenterImpl();

    SpHelper spHelper = SpHelper.getInstance();

    /**
     * Built by initUnit. Index 0 is always the standard unit derived from perCalorie, and the
     * model's own units follow it, so the list is never empty and unitStrings shares its indexes.
     */
    private List<FoodUnitModel> units;//单位列表
    private String[] unitStrings;//单位名称列表
    private FoodUnitModel choseUnitModel;//选取的单位
    /**
     * Position in units of choseUnitModel. The unit picker compares against it to decide whether
     * to reset the amount text.
     */
    int choseUnitIndex = 0;//选取的单位的位置

    /**
     * Read from the intent. FROM_COACH_MAKE_PLAN_FOR_USER makes the save action broadcast the
     * model instead of saving it through the presenter.
     */
    private int fromType = 0;//显示该页面来自哪一页
    /**
     * Taken from the weight extra and 0 when that extra is absent. Its only use is as the weight
     * argument of calcSportConsumeKcal.
     */
    float weight;

    /**
     * The theme color at alpha 127 of 255, about 50%, set in initThemeColor and handed to the time
     * picker.
     */
    int transparentColor;//透明主题色

    private FoodAddRecordNutritionAdapter nutritionAdapter;
    /**
     * The Parcelable from the intent. The pickers, the keypad and the presenter callbacks all
     * write into this one instance, and every save, update, delete and broadcast sends it.
     */
    private FoodModel model;

    /**
     * initData reads these extras back under the same keys, so the two places must change
     * together.
     */
    public static Intent getCallIntent(Context context, FoodModel model, float weight, int fromType) {
        Intent intent = new Intent(context, FoodAddRecordActivity.class);
        intent.putExtra("key_food_model", model);
        intent.putExtra("weight", weight);
        intent.putExtra(DietExerciseConstant.KEY_FROM_TYPE, fromType);
        return intent;
    }

    @Override
    protected void initData() {
        // The defaults are the fields' initial values, so a missing extra leaves weight at 0 and
        // fromType at 0.
        weight = getIntent().getFloatExtra("weight", weight);
        fromType = getIntent().getIntExtra(DietExerciseConstant.KEY_FROM_TYPE, fromType);
        // The per-day record id is kept in preferences under KEY_PER_DAY_RECORD_ID followed by
        // today's date string, so each day has its own id. It is 0 when none was stored.
        String todayString = DateUtils.dateToString(DateUtils.getCurrentDate());//当前日期
        //根据日期获得perDayRecordId
        long perDayRecordId = spHelper.getLong(DietExerciseConstant.KEY_PER_DAY_RECORD_ID + todayString, 0L);

        //标题栏
        getTitleBar().setCaptionText("添加记录").setRightText("保存").setRightClickAction(new Runnable() {
            @Override
            public void run() {
                // The runnable reads model only when clicked, so it sees the model from the intent
                // even though that assignment comes later in initData.
                if (fromType == DietExerciseConstant.FROM_COACH_MAKE_PLAN_FOR_USER) {//从教练角度进入只是针对某一次食物记录进行保存
                    // Categories below 6 are foods and 6 or more are sports, which matches the +6
                    // offset in the category picker. The action string decides which receiver gets
                    // the model.
                    Intent intent = new Intent(model.category < 6 ? DietExerciseConstant.KEY_COACH_MAKE_PLAN_FOOD : DietExerciseConstant.KEY_COACH_MAKE_PLAN_SPORT);
                    //将食物传过去
                    intent.putExtra(DietExerciseConstant.KEY_COACH_MAKE_PLAN_FOOD_MODEL, model);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);//发送广播
                    ToastMaker.show(getContext(), "保存成功");
                    finish();
                } else {
                    // Normal path: the model is saved together with today's perDayRecordId, which
                    // was captured above.
                    presenter.saveFoodOrSport(model, perDayRecordId);
                }

            }
        }).initThemeColor(getThemeColor());
        //营养构成
        detailsLv.setLayoutManager(new ExtendLinearLayoutManager(this));
        detailsLv.addItemDecoration(new LinearDivider.Builder()
                .setColor(getResources().getColor(R.color.color_gray_f2f2f2))
                .build());

        presenter.setView(this);
        // The callback ignores the model it is given and passes the activity's own model with the
        // title view, so collecting works on the instance being edited.
        categoryView.setOnCollectionListener(new FoodOrSportTitleView.OnCollectionFoodListener() {
            @Override
            public void onCollection(boolean isCollection, FoodModel model) {
                presenter.collectFoodOrSport(FoodAddRecordActivity.this.model, isCollection, categoryView);
            }
        });
        //营养列表
        nutritionAdapter = new FoodAddRecordNutritionAdapter();
        detailsLv.setAdapter(nutritionAdapter);

        //传递进来的数据
        model = getIntent().getParcelableExtra("key_food_model");
        //已经记录过的数据可以删除，保存按钮变为更新按钮
        if (model.recordId != 0L) {
            // This runs after the save action was installed above and replaces it with the update
            // action, so an existing record is updated rather than saved again. Moving it ahead of
            // the title bar setup would let the save action win.
            showDeleteBtn();
        }
        presenter.setView(this);
        presenter.getFoodModel(model);

        // initUnit must follow the read of model, since it takes perCalorie and units from it.
        // setStateViewType then labels the toggle to match the detail section's initial
        // visibility.
        initUnit(); //初始化单位
        setStateViewType();

    }

    private void initUnit() {
        // Sports have no unit choice, so the divider and the unit row are hidden for them. In both
        // cases the list is rebuilt and the chosen unit starts as the standard one.
        if (model.isSport()) {
            unitDivide.setVisibility(View.GONE);
            unitsTypeFly.setVisibility(View.GONE);
        } else {
            unitDivide.setVisibility(View.VISIBLE);
            unitsTypeFly.setVisibility(View.VISIBLE);

        }
        units = new ArrayList<>();
        // Because the standard unit is always first, picker index 0 means the standard unit and
        // the model's own units start at index 1.
        units.add(FoodUnitModel.standFoodUnit(model.perCalorie));
        if (model.units != null && model.units.size() >= 0) {
            units.addAll(model.units);
        }
        unitStrings = new String[units.size()];
        for (int i = 0; i < unitStrings.length; i++) {
            unitStrings[i] = units.get(i).name;
        }
        choseUnitModel = units.get(0);
    }

    @Override
    protected void initThemeColor() {
        // Keeps the red, green and blue of the theme color and sets alpha to 127. For example,
        // 0xFF3366CC becomes 0x7F3366CC.
        transparentColor = Color.argb(127, Color.red(getThemeColor()), Color.green(getThemeColor()), Color.blue(getThemeColor()));
        //设置边框
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.mutate();
        // A rounded rectangle with 20dp corners, filled with the same half-transparent theme
        // color, becomes the background of the detail toggle.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(20f));//设置圆角
        gradientDrawable.setColor(Color.argb(127, Color.red(getThemeColor()), Color.green(getThemeColor()), Color.blue(getThemeColor())));//设置色彩，透明度约为50%
        stateView.setBackground(gradientDrawable);
        //提示图标
        hintIv.setBackgroundColor(getThemeColor());
        foodMakeAndMaterial.initThemeColor(getThemeColor());
    }

    @Override
    protected int getResId() {
        return R.layout.food_add_food;
    }

    /**
     * 单位类型
     */
    @OnClick(R.id.unitsTypeFly)
    public void onClickUnitsTypeFly() {
        // Sports have no units; initUnit also hides this row for them.
        if (model.isSport()) {
            return;
        }
        //条件选择器
        OptionsPickerView build = new OptionsPickerBuilder(FoodAddRecordActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picked unit is taken even when the index is unchanged. Only a change of unit
                // resets the amount text to zero and updates choseUnitIndex, so picking the
                // current unit again keeps the entered amount. recordVal and recordCal stay as
                // they were until a new amount is confirmed.
                choseUnitModel = units.get(options1);
                if (choseUnitIndex != options1) {
                    foodUnits.setText(choseUnitModel.name);
                    foodWeightTv.setText("0" + choseUnitModel.name + "=" + "0kcal");
                    choseUnitIndex = options1;
                }
            }
        }).setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .build();
        // Picker positions match the indexes of units because initUnit filled unitStrings in the
        // same order.
        build.setPicker(Arrays.asList(unitStrings));
        build.show();
    }

    /**
     * 类别类型
     */
    @OnClick(R.id.categoryTypeFly)
    public void onClickCategoryTypeFly() {

        //有删除按钮，就不能修改该记录的种类
        if (deleteBtn.getVisibility() == View.VISIBLE) {
            ToastMaker.show(this, "已记录的食物不能修改类别");
            return;
        }
        // Sport and food use separate name lists. The picked index becomes the category, offset by
        // 6 for sports: the third sport name (index 2) stores category 8, while the third food
        // name stores 2.
        String[] names = model.isSport() ? FoodQueryConstant.categorySportNames : FoodQueryConstant.categoryFoodsNames;
        //条件选择器
        OptionsPickerView build = new OptionsPickerBuilder(FoodAddRecordActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                model.category = model.isSport() ? options1 + 6 : options1;
                food_category.setText(names[options1]);
            }
        }).setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(getThemeColor())
                .setTextColorOut(getThemeColor())
                .setTextColorCenter(getThemeColor())
                .build();
        build.setPicker(Arrays.asList(names));
        build.show();
    }
    //=================================食物/运动的左边信息栏=========================================

    /**
     * 重量
     */
    @OnClick(R.id.valueFly)
    public void onClickValueFly() {

        // Only sports react to this click. For foods, the amount is edited through foodWeightTv.
        if (model.isSport()) {
            //如果是运动
            int minute = model.recordVal / 60;
            // recordVal holds minutes. It is split into hours and leftover minutes as the picker
            // defaults, so 90 gives 1 and 30, and onChoose joins them back, so 1 hour 30 gives 90.
            int second = model.recordVal % 60;
            new TimePickerDialog.Builder().defaultHour(minute).defaultMinute(second).
                    TimeChoseListener(new TimePickerDialog.TimeChoseListener() {
                        @Override
                        public void onChoose(int hour, int minute) {
                            int totalMinute = hour * 60 + minute;
                            // Calories come from the model, using the weight extra and the new
                            // total minutes. The text shows the float value, while recordCal keeps
                            // it truncated to an int.
                            float consumeKcal = model.calcSportConsumeKcal(weight, totalMinute);
                            foodWeightTv.setText(consumeKcal + "kcal" + "/" + totalMinute + "分钟");
                            model.recordVal = totalMinute; //更新运动时长
                            model.recordCal = (int) consumeKcal;//更新消耗的热量
                        }
                    }).themeColor(transparentColor).context(this).build().show();
        }
    }

    /**
     * 点击查看详情按钮
     */
    @OnClick(R.id.stateF)
    public void onClickShowOrCloseDetail() {
        // Toggles the detail section and then relabels the toggle, so its text and icon describe
        // the next action.
        if (detailView.getVisibility() == View.GONE) {
            detailView.setVisibility(View.VISIBLE);
        } else {
            detailView.setVisibility(View.GONE);
        }
        setStateViewType();
    }

    /**
     * 点击健康等级布局
     */
    @OnClick(R.id.foodHealthGradeRly)
    public void onClickHealthGrade() {
        Intent callIntent = FoodHealthGradeActivity.createIntent(FoodAddRecordActivity.this);
        startActivity(callIntent);
    }

    /**
     * 删除记录
     */
    @OnClick(R.id.deleteBtn)
    public void onClickDelete() {
        new MessageDialog.Builder()
                .setMessage("你确定要删除该记录?")
                .setContext(this)
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Runs only after the user confirms. The record is addressed by its
                        // recordId and category.
                        presenter.deleteRecord(model.recordId, model.category);
                    }
                })
                .build().show();
    }

    /**
     * 显示删除按钮
     */
    public void showDeleteBtn() {
        // A visible delete button is also the flag onClickCategoryTypeFly checks to refuse
        // category changes on an existing record.
        deleteBtn.setVisibility(View.VISIBLE);
        //更新按钮
        getTitleBar().setRightText("更新").setRightClickAction(new Runnable() {
            @Override
            public void run() {
                //更新某条记录
                if (model.category > 5) {

                    // Categories above 5 are sports and are converted by
                    // transformDietExerQuickAddSport before the update; foods are sent as the
                    // model itself. This action also replaces the coach broadcast, so fromType no
                    // longer matters once a record exists.
                    presenter.updateRecordSport(model.transformDietExerQuickAddSport(model.category));
                } else {
                    presenter.updateRecord(model);
                }
            }
        });
    }

    //===========================View的接口实现=====================
    @Override
    public void showCategoryView(FoodModel model) {

        this.categoryView.initData(model);
    }

    @Override
    public void showTypeWeight(String categoryNameString, String model, String weightUnit, String foodWeight, String units) {

        //左边的分类类别，名称
        categoryName.setText(categoryNameString);
        food_category.setText(model);
        //右边的食物重量
        this.weightUnit.setText(weightUnit);
        this.foodWeightTv.setText(foodWeight);

        //右边的食物单位类别，名称
        unitsName.setText("单位");
        foodUnits.setText(units);
    }

    @Override
    public void showFoodHealthGrade(int grade) {
        // grade is used directly as a drawable resource id.
        food_gradeIv.setImageResource(grade);
    }

    @Override
    public void showNutritionList(List<FoodNutritionModel> data) {
        nutritionAdapter.nutritionModels(data);
    }

    @Override
    public void showFoodInstruction(String description) {
        foodContentTv.setText(description);
    }

    @Override
    public void showMaterialAndPractice(List<FoodMaterialModel> list, String preparing) {

        // Made visible here before it is filled, so the section appears only once this callback
        // runs.
        foodMakeAndMaterial.setVisibility(View.VISIBLE);
        foodMakeAndMaterial.initData(list, preparing);
    }

    @Override
    public void backToFoodSecondQuery(int recordId, int cal, int value) {
        ToastMaker.show(this, "保存成功");
        // Copies the stored id, calories and value into model before broadcasting it, so receivers
        // of ACTION_FOOD_RECORD get the saved values. The nonzero recordId is also what marks the
        // model as an existing record.
        model.recordId = recordId;
        model.recordCal = cal;
        model.recordVal = value;
        //广播通知记录已保存
        Intent intent = new Intent(DietExerciseConstant.ACTION_FOOD_RECORD);
        intent.putExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL, model);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void deleteRecordFoodSuccess(long perDayRecordId) {
        ToastMaker.show(this, "该记录删除成功");
        // The broadcast carries no extras, so receivers only learn that a delete happened;
        // perDayRecordId is not passed on.
        Intent intent = new Intent(DietExerciseConstant.ACTION_DELETE_FOOD_RECORD);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void updateRecordFoodSuccess() {
        ToastMaker.show(this, "记录更新成功");
        Intent intent = new Intent(DietExerciseConstant.ACTION_UPDATE_FOOD_RECORD);
        // Sends the edited model so that receivers can replace their copy.
        intent.putExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL_UPDATE, model);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void showLookDetailBtn(boolean isVisiable) {
        if (isVisiable) {
            stateView.setVisibility(View.VISIBLE);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据详情是否显示切换按钮的文字和图标
     */
    private void setStateViewType() {
        // Chooses the label and icon from the current visibility of detailView, so it must run
        // after any change to that visibility.
        if (detailView.getVisibility() == View.GONE) {
            stateTv.setText("查看详情");
            stateIv.setImageResource(R.drawable.food_add_detail_extend);
        } else {
            stateTv.setText("隐藏详情");
            stateIv.setImageResource(R.drawable.food_add_detail_shrink);
        }
    }

    @Override
    public void showLoading() {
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

        // Only stops the title bar progress; the message is not shown.
        getTitleBar().hideProgress();
    }

    @OnClick(R.id.foodWeightTv)
    public void onClickFoodWeight() {

        // Foods only. Sport amounts go through the time picker in onClickValueFly.
        if (model.isSport()) {
            return;
        }
        //数字键盘
        DigitalKeyboardDialog dialog = (DigitalKeyboardDialog) new DigitalKeyboardDialog.Builder()
                .setThemeColor(getThemeColor())
                .setConfirmBtnClickListener(new DigitalKeyboardDialog.ConfirmBtnClickListener() {
                    @Override
                    public void onClickConfirm(String num) {
                        // Empty input counts as 0, and 0 changes nothing, so confirming an empty
                        // keypad leaves both the text and the model as they were.
                        int unitNum = 0;
                        if (StringUtils.isNotEmpty(num)) {
                            unitNum = Integer.parseInt(num);
                        }
                        if (unitNum != 0) {
                            // The amount in the chosen unit is converted to the standard value.
                            // That value feeds the calorie calculation and is also what recordVal
                            // stores. For example, 2 of a unit named X whose calories come out as
                            // 150 shows 2X=150kcal.
                            int totalWeight = choseUnitModel.getStandValue(unitNum);
                            int foodWeight = model.calcFoodIntakeKcal(totalWeight);
                            String weightString = unitNum + choseUnitModel.name + "=" + foodWeight + "kcal";
                            foodWeightTv.setText(weightString);

                            model.recordCal = foodWeight;
                            model.recordVal = choseUnitModel.getStandValue(unitNum);//当前值

                        }
                    }
                }).setContext(this)
                .build();

        dialog.show();
    }
}
