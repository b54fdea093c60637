/*
 * Shows one day of a running plan as a six-part wheel plus two extra buttons, with the items
 * recorded for the chosen category and their calorie total. On start, initData takes the day's
 * data from the shared application map, registers for local broadcasts and hands the data to the
 * presenter, which reports back through the PlanWheelView methods. The selected category lives in
 * curPosition: 0–5 for the wheel segments, 6 for the left button and 7 for the right. The food
 * list and the displayed total are updated locally when other screens broadcast an add, edit or
 * delete, and when presenter update or delete calls succeed.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.measure.widget.WheelMenu;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.PlanPerDayDetailModel;
import com.torravel.health.twentyoneplan.model.PlanWheelDataModel;
import com.torravel.health.twentyoneplan.presentation.PlanWheelPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.PlanWheelPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanWheelAdapter;
import com.torravel.health.twentyoneplan.view.behavior.PlanWheelView;
import com.torravel.health.twentyoneplan.widget.PlanWheelKcalView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class PlanWheelActivity extends BaseActivity implements PlanWheelView {


  /**
   * Created with the activity, but it gets no view until initData calls setView.
   */
  PlanWheelPresenter presenter = new PlanWheelPresenterImpl();
  @Bind(R.id.l_wheel)
  View rootView;
  @Bind(R.id.wheelView)
  WheelMenu wheelView;//滚轮

  @Bind(R.id.wheelleftIv)
  ImageView wheelLeftIv;

  @Bind(R.id.wheelrightIv)
  ImageView wheelRightIv;

  @Bind(R.id.wheelhintInfoTv)
  TextView wheelHint;

  @Bind(R.id.wheelkcal)
  TextView kcalEd;

  @Bind(R.id.wheelPic)
  PlanWheelKcalView wheelPic;
  @Bind(R.id.unitTv)
  TextView unitTv;

  @Bind(R.id.wheelFoodFragment)
  FrameLayout wheelFoodFragment;

  @Bind(R.id.wheelFrameLayout)
  FrameLayout wheelFrameLayout;
  @Bind(R.id.wheelInfoTv)
  TextView wheelInfoTv;
  @Bind(R.id.food_quick_addIv)
  TextView addFood;
  @Bind(R.id.wheelLv)
  RecyclerView wheelLv;

  @Bind(R.id.details_planBtn)
  SolidBgBtnTextView detailBtn;
  /**
   * Values 0–5 are wheel segments (six divisions); 6 and 7 come only from the left and right
   * buttons. Values up to 5 count as food and higher values as sport.
   */
  private int curPosition;

  /**
   * The same list instance is handed to the adapter after every change, so the adapter and the
   * activity share one backing list.
   */
  private List<FoodModel> operationFoodModelList = new ArrayList<>();
  private PlanWheelDataModel planWheelDataModel;//本页数据模型
  /**
   * Starts from the presenter's value in showIntakeCal and is then adjusted by each local add,
   * edit or delete before being written to kcalEd.
   */
  private int currentTotalCal;
  private PlanWheelAdapter planWheelAdapter;
  private List<PlanPerDayDetailModel> planPerDayDetailModels;
  private float[] weights;
  /**
   * Index of the row last tapped. Delete and update broadcasts and the presenter success callbacks
   * act on this row, so it must be set before the screen or dialog that produces them opens.
   */
  private int recordPosition;

  /**
   * The row object edited in the quick-record dialog. It is the same instance stored at
   * recordPosition in the list.
   */
  private FoodModel updateFood;

  /**
   * Receives results from the food and sport screens. Each branch updates the list and the running
   * total, then refreshes the adapter.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(DietExerciseConstant.ACTION_FOOD_RECORD)){
        //添加食物
        FoodModel foodModel = intent.getParcelableExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL);
        // Adds the returned item's calories and appends it as a new row. For example, a total of
        // 300 and a 150 kcal item give 450.
        currentTotalCal += foodModel.recordCal;
        kcalEd.setText(currentTotalCal+"");
        operationFoodModelList.add(foodModel);
        planWheelAdapter.foodModelList(operationFoodModelList);
      }else if (action.equals(DietExerciseConstant.ACTION_DELETE_FOOD_RECORD)){
        //删除食物
        currentTotalCal -= operationFoodModelList.get(recordPosition).recordCal;
        kcalEd.setText(currentTotalCal+"");
        // The row is removed only after its calories are read and subtracted, since removal shifts
        // the later rows down.
        operationFoodModelList.remove(recordPosition);
        planWheelAdapter.foodModelList(operationFoodModelList);
      }else if (action.equals(DietExerciseConstant.ACTION_UPDATE_FOOD_RECORD)){
        //修改食物
        FoodModel foodModel = intent.getParcelableExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL_UPDATE);
        // Swaps the old row's calories for the new ones, then replaces it in place. For example,
        // 500 total, old 120, new 200 gives 580.
        currentTotalCal -= operationFoodModelList.get(recordPosition).recordCal;
        currentTotalCal += foodModel.recordCal;
        kcalEd.setText(currentTotalCal+"");
        operationFoodModelList.remove(recordPosition);
        operationFoodModelList.add(recordPosition,foodModel);
        planWheelAdapter.foodModelList(operationFoodModelList);
      }else if (action.equals(DietExerciseConstant.ACTION_ADD_QUICK_FOOD_LIST)){
          //增加多种食物
        List<FoodModel> foodModelList = intent.getParcelableArrayListExtra(DietExerciseConstant.KEY_BACK_ADD_QUICK_FOOD_LIST);
        // All items are appended first, then their calories are summed and added once. For
        // example, items of 80 and 40 add 120.
        operationFoodModelList.addAll(foodModelList);
        planWheelAdapter.foodModelList(operationFoodModelList);
        int kcal = 0;
        for (int i = 0; i < foodModelList.size(); i++) {
          kcal += foodModelList.get(i).recordCal;
        }
        currentTotalCal += kcal;
        kcalEd.setText(currentTotalCal+"");
      }
    }
  };

  /**
   * Registers the receiver, loads the day's data, configures the wheel and starts the presenter.
   */
  @Override
  protected void initData() {
    //注册所有广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(DietExerciseConstant.ACTION_FOOD_RECORD);
    intentFilter.addAction(DietExerciseConstant.ACTION_DELETE_FOOD_RECORD);
    intentFilter.addAction(DietExerciseConstant.ACTION_UPDATE_FOOD_RECORD);
    intentFilter.addAction(DietExerciseConstant.ACTION_ADD_QUICK_FOOD_LIST);
    // Registration happens outside the try, so the receiver is also registered when the activity
    // finishes from the catch; onDestroy unregisters it in either case.
    LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);

    wheelLv.setLayoutManager(new LinearLayoutManager(this));
    try {
      // The data comes from the application-wide map filled by getCallIntent, not from the intent.
      // A missing entry makes calendarPlanItemClickedDataModel null and lands in the catch.
      CalendarPlanItemClickedDataModel calendarPlanItemClickedDataModel = (CalendarPlanItemClickedDataModel) BaseApplication.params.get("key_plan_wheel_all_data");
      planWheelDataModel = calendarPlanItemClickedDataModel.planWheelDataModel;
      planPerDayDetailModels = calendarPlanItemClickedDataModel.planPerDayDetailModelList;
      weights = calendarPlanItemClickedDataModel.weights;
      // Clears the whole shared map, not just this key, so the data must be read into fields
      // before this line.
      BaseApplication.params.clear();

      // Six divisions give wheel positions 0 to 5, matching the food branch in onClickAddFood.
      wheelView.setDivCount(6);
      wheelView.setWheelImage(R.drawable.measure_wheel);
      wheelView.setWheelChangeListener(new WheelMenu.WheelChangeListener() {
        @Override
        public void onSelectionChange(int position) {
          curPosition = position;
          setLeftRightBg();
          presenter.changeCategoryPosition(curPosition);
        }
      });
      // setView must come before initData so the presenter has a view to call back.
      presenter.setView(this);
      presenter.initData(planWheelDataModel);
    } catch (Exception e) {
      e.printStackTrace();
      finish();
      CrashReport.postCatchedException(e);
    }


  }


  @Override
  protected void initThemeColor() {
    getTitleBar().setCaptionText("计划进行中").initThemeColor(getThemeColor());

    wheelHint.setTextColor(getThemeColor());

    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.mutate();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    gradientDrawable.setCornerRadius(UIUtils.dpToPx(10));
    gradientDrawable.setStroke(UIUtils.dpToPx(1),getThemeColor());
    kcalEd.setBackground(gradientDrawable);
    unitTv.setTextColor(getThemeColor());

    //食物片段
    GradientDrawable foodFragment = new GradientDrawable();
    foodFragment.mutate();
    foodFragment.setShape(GradientDrawable.RECTANGLE);
    foodFragment.setCornerRadius(UIUtils.dpToPx(15));
    foodFragment.setColor(getResources().getColor(R.color.color_gray_50c9c9c9));
    wheelFoodFragment.setBackground(foodFragment);

    GradientDrawable frameLayoutDrawable = new GradientDrawable();
    frameLayoutDrawable.mutate();
    frameLayoutDrawable.setShape(GradientDrawable.RECTANGLE);
    // Eight radii as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
    // top two corners are rounded by 10dp.
    frameLayoutDrawable.setCornerRadii(new float[]{UIUtils.dpToPx(10),UIUtils.dpToPx(10),
        UIUtils.dpToPx(10),UIUtils.dpToPx(10),0,0,0,0});
    // Alpha 127 of 255 draws the theme colour at roughly half opacity.
    frameLayoutDrawable.setColor(Color.argb(127,Color.red(getThemeColor()),Color.green(getThemeColor()),Color.blue(getThemeColor())));
    wheelFrameLayout.setBackground(frameLayoutDrawable);
    detailBtn.setSolidColorTextColor(getThemeColor(),Color.WHITE, UIUtils.dpToPx(8));
  }


  @OnClick(R.id.wheelleftIv)
  public void onClickWheelLeft(){
    // Position 6 lies outside the wheel's 0–5 range and so selects the sport side in
    // onClickAddFood and in the quick-record dialog.
    curPosition = 6;
    setLeftRightBg();
    presenter.changeCategoryPosition(curPosition);
  }

  @OnClick(R.id.wheelrightIv)
  public void onClickWheelRight(){
    curPosition = 7;
    setLeftRightBg();
    presenter.changeCategoryPosition(curPosition);
  }

  @OnClick(R.id.food_quick_addIv)
  public void onClickAddFood(){
    // Positions 0–5 open the food search and 6–7 open the sport search, which also needs the
    // weight from the day's data.
    if (curPosition <= 5){
      //记录饮食
      startActivity(FoodFirstQueryActivity.getCallIntent(this,curPosition, DietExerciseConstant.FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT));
    }else {
      //搜索运动
      startActivity(SportFirstQueryActivity.getCallIntent(this,curPosition,planWheelDataModel.weight,DietExerciseConstant.FROM_USER_EXECUTE_PLAN_OR_MEASURE_FRAGMENT));
    }
  }

  @OnClick(R.id.details_planBtn)
  public void onClickDetailsPlan(){
    // Opens the day detail screen with index 0 and the plan's full per-day list and weights.
    startActivity(PlanPerDayDetailActivity.getCallIntent(this,planPerDayDetailModels,0,weights));
  }

  /**
   * Highlights only the button matching position 6 or 7. A wheel position clears both buttons.
   */
  private void setLeftRightBg(){
    if (curPosition == 6){
      wheelLeftIv.setBackground(getResources().getDrawable(R.drawable.plan_wheel_ivbg));
      wheelRightIv.setBackground(null);
    }else if (curPosition == 7){
      wheelRightIv.setBackground(getResources().getDrawable(R.drawable.plan_wheel_ivbg));
      wheelLeftIv.setBackground(null);
    }else {
      wheelRightIv.setBackground(null);
      wheelLeftIv.setBackground(null);
    }
  }


  /**
   * Only the field and the wheel are updated here; the left and right highlights are not
   * refreshed.
   */
  @Override
  public void setDefaultPosition(int selectPosition) {
    curPosition = selectPosition;
    wheelView.setDefaultPosition(curPosition);
  }

  @Override
  public void showMiddleText(String text) {
    wheelHint.setText(text);
  }

  @Override
  public void showIntakeCal(int currentTotalCal) {
    this.currentTotalCal = currentTotalCal;
    kcalEd.setText(currentTotalCal+"");
  }

  /**
   * A new adapter and listener are created on every call, and the broadcast receiver then
   * refreshes whichever adapter was set last.
   */
  @Override
  public void showRecordFoodList(List<FoodModel> foodModelList) {
    operationFoodModelList.clear();
    operationFoodModelList.addAll(foodModelList);
    planWheelAdapter = new PlanWheelAdapter();
    planWheelAdapter.foodModelList(operationFoodModelList);
    wheelLv.setAdapter(planWheelAdapter);

    planWheelAdapter.listener(new PlanWheelAdapter.PlanWheelAdapterListener() {
      @Override
      public void onClickRecordFood(int position) {
        // Set before leaving so a delete or update broadcast from the record screen applies to
        // this row.
        recordPosition = position;
        startActivity(FoodAddRecordActivity.getCallIntent(getCtx(),operationFoodModelList.get(position),planWheelDataModel.weight,DietExerciseConstant.FROM_DIET_EXERCISE_FRAGMENT));
      }

      @Override
      public void onClickHandAdd() {
        startActivity(FoodQuickAddActivity.getCallIntent(getCtx(),curPosition));
      }

      @Override
      public void onClickQuickRecordFood(int position) {
        recordPosition = position;
        FoodQuickAddFoodDialog.Builder builder = new FoodQuickAddFoodDialog.Builder();
        builder.showDeleteIv(true).foodModel(operationFoodModelList.get(recordPosition)).foodQuickAddListener(new FoodQuickAddFoodDialog.FoodQuickAddListener() {
          @Override
          public void onClickSureBtn(String name, int calorie) {
            // Edits the list's own object in place, so the list already holds the new name and
            // calories before the presenter answers.
            updateFood = operationFoodModelList.get(recordPosition);
            int originalCal =  updateFood.recordCal;
            updateFood.name = name;
            updateFood.recordCal = calorie;
            updateFood.perCalorie = calorie;
            // Positions below 6 are food and go to the food update; 6 and 7 are sent as a sport
            // update built from the row.
            if (curPosition < 6){
              //修改快速食物
              presenter.updateQuickAddFood(updateFood,originalCal);

            }else {
              //修改快速运动
              AjaxParams ajaxParams = updateFood.transformDietExerQuickAddSport(curPosition);
              presenter.updateQuickAddSport(ajaxParams,originalCal);
            }
          }

          @Override
          public void onDelete() {
            presenter.deleteQuickAddFood(operationFoodModelList.get(recordPosition).recordId,curPosition);
          }
        }).setContext(getCtx()).build().show();
      }
    });
  }

  @Override
  public void showChooseText(String text) {
    wheelInfoTv.setText(text);
  }

  @Override
  public void showQueryText(String text) {
    addFood.setText(text);
  }

  @Override
  public void updateQuickAddFoodSuccess(int originalCal) {
    // Because the row was already edited in place, the value read here is the new calorie figure.
    // For example, 500 total, original 120, new 200 gives 580.
    currentTotalCal -= originalCal;
    currentTotalCal += operationFoodModelList.get(recordPosition).recordCal;
    kcalEd.setText(currentTotalCal+"");
    ToastMaker.show(getCtx(),"更新成功");
    operationFoodModelList.remove(recordPosition);
    operationFoodModelList.add(recordPosition,updateFood);
    planWheelAdapter.foodModelList(operationFoodModelList);
  }

  @Override
  public void deleteQuickAddSuccess() {
    // Subtracts the row's calories before removing it. For example, 580 total and a 200 kcal row
    // give 380.
    currentTotalCal -= operationFoodModelList.get(recordPosition).recordCal;
    kcalEd.setText(currentTotalCal+"");
    ToastMaker.show(getCtx(),"删除成功");
    operationFoodModelList.remove(recordPosition);
    planWheelAdapter.foodModelList(operationFoodModelList);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in initData so the local broadcast manager does not keep this
    // activity after it is destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
  }

  @Override
  protected int getResId() {
    return R.layout.plan_wheel_activity;
  }

  /**
   * The model travels through the shared application map rather than as an intent extra, and
   * initData reads and clears it there.
   */
  public static Intent getCallIntent(Context ctx, CalendarPlanItemClickedDataModel planItemClickedDataModel) {
    Intent intent = new Intent(ctx, PlanWheelActivity.class);
    BaseApplication.params.put("key_plan_wheel_all_data",planItemClickedDataModel);
    return intent;
  }
}
