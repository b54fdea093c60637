/*
 * Shows one day's diet and exercise record: a calorie ring with base, intake and consumed totals,
 * a category list on the left and, when a category is chosen, a sliding right panel listing that
 * category's records. The fragment is the view of a DietExercisePresenter. onResume and the date
 * buttons ask the presenter to load a day, and it calls back the show* methods;
 * showDietExerciseData stores the model that the click handlers read. Adds, edits and deletes made
 * in other activities arrive as local broadcasts that keep foodModelList, the model's per-category
 * list and the category calorie total in step. categoryPosition and recordPosition remember the
 * last tapped category and record, and later updates index with them.
 */
package com.torravel.health.dietexercise.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.DietExerciseDataModel;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.DietExercisePresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExercisePresenterImpl;
import com.torravel.health.dietexercise.view.activity.DietExerciseEncourageActivity;
import com.torravel.health.dietexercise.view.activity.FoodAddRecordActivity;
import com.torravel.health.dietexercise.view.activity.FoodFirstQueryActivity;
import com.torravel.health.dietexercise.view.activity.FoodQuickAddActivity;
import com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity;
import com.torravel.health.dietexercise.view.adapter.DietExerciseCategoryAdapter;
import com.torravel.health.dietexercise.view.adapter.DietExerciseFoodModelAdapter;
import com.torravel.health.dietexercise.view.behavior.DietExerciseInputView;
import com.torravel.health.dietexercise.widget.FoodCaloryShow;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DietExerciseInputFragment extends BaseFragment implements DietExerciseInputView {
    @Bind(R.id.prevBtn)
    ImageView prevBtn;

    @Bind(R.id.dateTitle)
    TextView dateTitle;

    @Bind(R.id.nextBtn)
    ImageView nextBtn;

    @Bind(R.id.scroll)
    ScrollView scroll;

    @Bind(R.id.caloryShow)
    FoodCaloryShow caloryShow;

    @Bind(R.id.leftTv)
    TextView leftTv;

    @Bind(R.id.rightTv)
    TextView rightTv;

    @Bind(R.id.foodIv)
    ImageView foodIv;

    @Bind(R.id.baseTv)
    TextView baseTv;
    @Bind(R.id.baseUnitTv)
    TextView baseUnitTv;

    @Bind(R.id.intakeTv)
    TextView intakeTv;
    @Bind(R.id.intakeUnitTv)
    TextView intakeUnitTv;

    @Bind(R.id.consumeTv)
    TextView consumeTv;
    @Bind(R.id.consumeUnitTv)
    TextView consumeUnitTv;

    @Bind(R.id.categoryList)
    RecyclerView categoryList;
    @Bind(R.id.rightFrame)
    FrameLayout rightFrame;
    @Bind(R.id.checkFoodBankBtn)
    TextView checkFoodBankBtn;
    @Bind(R.id.detailList)
    RecyclerView detailLv;

    @Bind(R.id.categoryEndBtn)
    ImageView categoryRightBtn;

    @Bind(com.dravanex.health.R.id.logoutBtn)
    SolidBgBtnTextView encourageBtn;


    /**
     * Created with the fragment, but it only gets its view in initData through setView, so
     * presenter callbacks depend on initData having run.
     */
    DietExercisePresenter presenter = new DietExercisePresenterImpl();

    /**
     * Created in initData rather than at construction, so initThemeColor and showCategoryList need
     * initData to have run first.
     */
    private DietExerciseCategoryAdapter categoryAdapter;
    /**
     * Stays null until the presenter calls showDietExerciseData. The date buttons and the
     * encourage button return early while it is null, and setDate and onResume use it to decide
     * which date to load.
     */
    private DietExerciseDataModel model;
    /**
     * Used only for the first load, while model is still null. After that, onResume reloads
     * model.curDate instead.
     */
    private Date requestDate;
    /**
     * The category whose panel was last opened. showRightFrame sets it to the same value as
     * categoryPosition, and the broadcast handlers use it to pick which of the model's
     * per-category lists to rewrite.
     */
    private int extendCategoryPos;
    private int categoryPosition;
    /**
     * Index into foodModelList of the record last tapped in the panel. The delete and update
     * broadcasts, and deleteQuickAddSuccess, act on this index, so it must still point at the same
     * record when they arrive.
     */
    private int recordPosition;

    /**
     * Holds the same item objects the presenter passed in, so assigning to an item's calory here
     * changes what the category adapter shows.
     */
    private final List<DietExerciseItemModel> categoryItemModelList = new ArrayList<>();
    /**
     * This same list instance is handed to foodDetailAdapter. Adds and removes on it are what the
     * panel shows once the adapter is given the list again.
     */
    private final List<FoodModel> foodModelList = new ArrayList<>();

    private DietExerciseFoodModelAdapter foodDetailAdapter = new DietExerciseFoodModelAdapter();

    /**
     * If a day has already been loaded, the new date is fetched right away. Otherwise it is only
     * stored, and the first load in onResume uses it.
     */
    public void setDate(Date date) {
        requestDate = date;
        if (model != null) {
            presenter.initData(date, null);
        }
    }


    /**
     * 注册广播接收者（接收食物参数）、填充数据
     */
    @Override
    protected void initData() {
        // Both lists use ExtendLinearLayoutManager, and the detail list is placed inside the
        // ScrollView.
        categoryList.setLayoutManager(new ExtendLinearLayoutManager(getCtx()));
        detailLv.setLayoutManager(new ExtendLinearLayoutManager(getCtx()));

        categoryAdapter = new DietExerciseCategoryAdapter();
        // The presenter must have its view before any load is requested, and the first request
        // comes from onResume.
        presenter.setView(this);

        IntentFilter recordFilter = new IntentFilter();
        recordFilter.addAction(DietExerciseConstant.ACTION_FOOD_RECORD);
        recordFilter.addAction(DietExerciseConstant.ACTION_DELETE_FOOD_RECORD);
        recordFilter.addAction(DietExerciseConstant.ACTION_UPDATE_FOOD_RECORD);
        recordFilter.addAction(DietExerciseConstant.ACTION_ADD_QUICK_FOOD_LIST);
        // The receiver listens for four actions and stays registered until onDestroy. Events
        // therefore arrive even while other activities are in front, which is how records added or
        // edited in those screens reach this list.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, recordFilter);


        if (requestDate == null) {
            requestDate = DateUtils.getCurrentDate();
        }
        // Starts the ring at zero until the presenter's first showKcalProgressPart replaces the
        // values.
        caloryShow.initData(0, 0, 0);
    }

    /**
     * Uses categoryAdapter, so it has to run after initData has created it.
     */
    @Override
    protected void initThemeColor() {
        prevBtn.setBackgroundColor(themeColor);
        nextBtn.setBackgroundColor(themeColor);


        dateTitle.setTextColor(themeColor);

        categoryAdapter.themeColor(themeColor);

        encourageBtn.setSolidColorTextColor(getResources().getColor(R.color.button_red), Color.WHITE, UIUtils.dpToPx(5.0F));

    }

    @OnClick(R.id.prevBtn)
    public void onPrevClicked() {
        if (model == null) {
            return;
        }
        // The earliest day with data is model.firstDate. Going back from that day only shows a
        // toast and makes no request.
        if (model.curDate.getTime() <= model.firstDate.getTime()) {
            ToastMaker.show(getCtx(), "没数据了，点后一天看看");
            return;
        }
        // The panel is hidden at once, with no slide animation, so the new day's data does not
        // appear under a panel that was opened for the old day.
        if (rightFrame.getVisibility() == View.VISIBLE) {
            rightFrame.setVisibility(View.GONE);
        }
        presenter.initData(model.curDate, 0); //加减去一天
    }

    @OnClick(R.id.nextBtn)
    public void onNextClicked() {
        if (model == null) {
            return;
        }
        // Moving forward stops at today. This is an exact millisecond comparison with
        // DateUtils.getCurrentDate, so it relies on both dates being normalised the same way.
        if (model.curDate.getTime() == DateUtils.getCurrentDate().getTime()) {
            ToastMaker.show(getCtx(), "没数据了，点前一天看看");
            return;
        }
        if (rightFrame.getVisibility() == View.VISIBLE) {
            rightFrame.setVisibility(View.GONE);
        }
        presenter.initData(model.curDate, 1); //加去一天
    }

    //收起右侧栏
    @OnClick(R.id.categoryEndBtn)
    public void onCategoryRightClicked() {
        slideRight();
    }


    //右边侧边栏，无实质内容
    @OnClick(R.id.rightFrame)
    public void onRightFrameClicked() {

    }


    //跳转查询运动食物详情
    @OnClick(R.id.checkFoodBankBtn)
    public void onQuickAddClicked() {
        // Category positions 0 to 5 are food categories, and 6 and up are exercise. The same split
        // is used in showRightFrame, getRightPos and the quick-add dialog (< 6).
        if (categoryPosition > 5) {
            //查询运动库
            startActivity(SportFirstQueryActivity.getCallIntent(getCtx(), categoryPosition, model.weight, DietExerciseConstant.FROM_DIET_EXERCISE_FRAGMENT));
        } else {
            //查询食物库
            startActivity(FoodFirstQueryActivity.getCallIntent(getCtx(), categoryPosition, DietExerciseConstant.FROM_DIET_EXERCISE_FRAGMENT));
        }

    }

    //跳转，鼓励自己
    @OnClick(com.dravanex.health.R.id.logoutBtn)
    public void onEncourageClicked() {
        if (model == null) {
            return;
        }

        // Works only when the shown day is today. The value passed on is base minus intake plus
        // consumed: for example 1800 − 1200 + 300 = 900.
        if (model.curDate.getTime() == DateUtils.getCurrentDate().getTime()) {
            int caloryEncourage = model.baseCalorie - model.totalIntakeCalorie + model.totalConsumeCalorie;
            startActivity(DietExerciseEncourageActivity.getCallIntent(getCtx(), caloryEncourage, model.weight));
        }
    }

    @Override
    public void showDietExerciseData(DietExerciseDataModel model) {
        // Only stores the model. The visible parts are refreshed by the presenter's other show*
        // calls.
        this.model = model;
    }

    /**
     * 展示昨日、次日按钮颜色，鼓励自己按钮颜色和激活状态，以及标题
     */
    @Override
    public void showPreNextEncourageBtn(boolean isPreEnable, boolean isNextEnable, boolean isEncourageEnable, String dateStr) {

        // A disabled date button only turns gray and still receives clicks. onPrevClicked and
        // onNextClicked do their own boundary checks against the model.
        prevBtn.setBackgroundColor(isPreEnable ? themeColor : getCtx().getResources().getColor(R.color.color_gray_666666));
        nextBtn.setBackgroundColor(isNextEnable ? themeColor : getCtx().getResources().getColor(R.color.color_gray_666666));

        encourageBtn.setEnabled(isEncourageEnable);
        encourageBtn.setSolidColorTextColor((isEncourageEnable ? getResources().getColor(R.color.button_red) : getResources().getColor(R.color.color_gray_666666)), Color.WHITE, UIUtils.dpToPx(8.0F));

        dateTitle.setText(dateStr);

    }

    //展示上方饼状图，以及基础、摄入、消耗热量
    @Override
    public void showKcalProgressPart(int totalKcal, int intakeKcal, int consumeKcal) {
        // The ring and the three number labels take the same values. Adding an empty string turns
        // each int into its decimal text.
        caloryShow.initData(totalKcal, intakeKcal, consumeKcal);


        baseTv.setText(totalKcal + "");
        intakeTv.setText(intakeKcal + "");
        consumeTv.setText(consumeKcal + "");
    }

    //展示左右文字和食物图标
    @Override
    public void showLeftRightFoodIV(String leftContent, String rightContent, int resId) {
        leftTv.setText(leftContent);
        rightTv.setText(rightContent);
        // The color is read from caloryShow at this moment, so it follows whatever values the ring
        // was last given in showKcalProgressPart.
        rightTv.setTextColor(caloryShow.getProgressColor());

        // A resId of 0 means no image, so the previously set icon stays as it was.
        if (resId != 0) {
            foodIv.setImageResource(resId);
        }
    }

    //展示左边类别列表
    @Override
    public void showCategoryList(List<DietExerciseItemModel> itemModelList) {
        categoryItemModelList.clear();
        categoryItemModelList.addAll(itemModelList);

        categoryAdapter.itemModelList(itemModelList);
        // The presenter handles category taps. showRightFrame is the view method that opens the
        // panel for a category.
        categoryAdapter.setItemClickListener(presenter);
        categoryList.setAdapter(categoryAdapter);

    }

    //右边添加的食物详情列表以及相关操作
    @Override
    public void showFoodDetailList(List<FoodModel> foodModelList) {
        this.foodModelList.clear();
        this.foodModelList.addAll(foodModelList);

        // The adapter receives the field list, not the argument, so later edits to foodModelList
        // through the broadcasts and callbacks reach the adapter.
        foodDetailAdapter.foodModelList(this.foodModelList);
        detailLv.setAdapter(foodDetailAdapter);

        // A new listener replaces the previous one each time the list is shown. Its positions
        // index foodModelList.
        foodDetailAdapter.listener(new DietExerciseFoodModelAdapter.RecordFoodDetailListener() {
            @Override
            public void onClickRecordFood(int pos) {
                // This position is stored before the record screen opens, so the delete or update
                // broadcast that screen sends back knows which row to change.
                recordPosition = pos;
                startActivity(FoodAddRecordActivity.getCallIntent(getCtx(), DietExerciseInputFragment.this.foodModelList.get(pos), model.weight, DietExerciseConstant.FROM_DIET_EXERCISE_FRAGMENT));
            }


            @Override
            public void onClickHandAdd() {
                startActivity(FoodQuickAddActivity.getCallIntent(getCtx(), categoryPosition));
            }

            @Override
            public void onClickQuickRecordFood(int pos) {
                // A position past the end returns without opening the dialog.
                if (pos >= DietExerciseInputFragment.this.foodModelList.size()) {
                    return;
                }
                recordPosition = pos;
                //修改或删除快捷添加的食物或运动
                final FoodModel beDeleteFoodModel = DietExerciseInputFragment.this.foodModelList.get(recordPosition);
                new FoodQuickAddFoodDialog.Builder()
                        .showDeleteIv(true)
                        .foodModel(beDeleteFoodModel)
                        .foodQuickAddListener(new FoodQuickAddFoodDialog.FoodQuickAddListener() {
                            @Override
                            public void onClickSureBtn(String name, int calory) {
                                // The dialog's values are written into the shared FoodModel before
                                // the request is sent. updateQuickAddFoodSuccess then re-sums the
                                // list and relies on those edited values.
                                beDeleteFoodModel.name = name;
                                beDeleteFoodModel.recordCal = calory;
                                if (categoryPosition < 6) {
                                    presenter.updateQuickAddFood(beDeleteFoodModel, true);
                                } else {
                                    //运动快捷添加
                                    AjaxParams ajaxParams = beDeleteFoodModel.transformDietExerQuickAddSport(categoryPosition);
                                    presenter.updateQuickAddSport(ajaxParams);
                                }
                            }

                            @Override
                            public void onDelete() {
                                // The category is sent with the record's id. On success,
                                // deleteQuickAddSuccess removes the row at recordPosition.
                                presenter.deleteQuickAddFood(beDeleteFoodModel.recordId, categoryPosition);
                            }
                        })
                        .setContext(getCtx())
                        .build()
                        .show();
            }

        });

    }

    /**
     * These view methods have empty bodies, so presenter errors and loading states produce no
     * visible change here.
     */
    @Override
    public void showError(String errMsg) {


    }

    @Override
    public void showLoading() {


    }

    @Override
    public void showRetry() {


    }

    @Override
    public void hideRetry() {


    }

    @Override
    public void hideLoading() {


    }

    @Override
    public void showRightFrame(int categoryPosition) {
        this.categoryPosition = categoryPosition;
        // A second tap on the open category starts the slide-out. Because slideRight sets GONE
        // only when its animation ends, the check below still sees VISIBLE and does not reopen the
        // panel. Tapping a different category while the panel is open just keeps it open.
        if (categoryPosition == extendCategoryPos && rightFrame.getVisibility() == View.VISIBLE) {
            slideRight();

        }
        if (rightFrame.getVisibility() == View.GONE) {
            slideLeft();
        }
        extendCategoryPos = categoryPosition;
        // Moves the collapse button next to the chosen category row. See getRightPos.
        categoryRightBtn.setY(getRightPos(extendCategoryPos));

        if (categoryPosition > 5) {
            checkFoodBankBtn.setText("查找运动库");
        } else {
            checkFoodBankBtn.setText("查找食物库");
        }
    }

    @Override
    public void updateQuickAddFoodSuccess() {
        ToastMaker.show(getCtx(), "更新成功");
        int foodSum = 0;
        for (FoodModel foodModel : foodModelList) {
            foodSum += foodModel.recordCal;
        }
        // The sum is taken over the whole panel list, which already holds the dialog's edited
        // calories. For example, records of 200, 150 and 100 give a category total of 450.
        categoryItemModelList.get(categoryPosition).calory = foodSum;

        categoryAdapter.itemModelList(categoryItemModelList);
        foodDetailAdapter.foodModelList(foodModelList);

        // onResume reloads the current day from the presenter, so the ring and the totals pick up
        // the change.
        onResume();
    }

    @Override
    public void deleteQuickAddSuccess() {
        ToastMaker.show(getCtx(), "删除成功");
        //删除成功，从左边和列表中同时删除
        categoryItemModelList.get(categoryPosition).calory -= foodModelList.get(recordPosition).recordCal;
        categoryAdapter.itemModelList(categoryItemModelList);

        foodModelList.remove(recordPosition);
        foodDetailAdapter.foodModelList(foodModelList);


        onResume();
    }


    //展示右侧
    private void slideLeft() {
        // The panel is made visible before the slide-in starts, so the animation has something to
        // draw.
        rightFrame.setVisibility(View.VISIBLE);
        rightFrame.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_in));
    }


    //收起右侧
    private void slideRight() {

        // The panel is set to GONE only when the slide-out ends. Until then it reports VISIBLE,
        // which showRightFrame depends on.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rightFrame.startAnimation(animation);

    }

    /**
     * Returns the Y offset in pixels for the collapse button: 45dp per row, minus 5dp, plus a base
     * of 34dp, which doubles to 68dp for exercise rows. Position 2 gives 90 − 5 + 34 = 119dp, and
     * position 6 gives 270 − 5 + 68 = 333dp.
     */
    private float getRightPos(int position) {
        float base = UIUtils.dpToPx(34.0F);
        if (position > 5) {
            base *= 2;
        }
        return UIUtils.dpToPx(45.0F) * position - UIUtils.dpToPx(5.0F) + base;
    }

    /**
     * Each branch updates three things together: foodModelList (re-given to the detail adapter),
     * the model's list for extendCategoryPos (cleared and refilled from foodModelList), and the
     * calory of the category at categoryPosition. After showRightFrame, categoryPosition and
     * extendCategoryPos hold the same value.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a new record, the row is appended and its calories are added to the category
            // total.
            if (action.equals(DietExerciseConstant.ACTION_FOOD_RECORD)) {
                //添加成功，新增食物列表
                FoodModel foodModel = intent.getParcelableExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL);
                foodModelList.add(foodModel);
                foodDetailAdapter.foodModelList(foodModelList);

                model.totalCategoryModelList.get(extendCategoryPos).clear();
                model.totalCategoryModelList.get(extendCategoryPos).addAll(foodModelList);

                categoryItemModelList.get(categoryPosition).calory += foodModel.recordCal;
                categoryAdapter.itemModelList(categoryItemModelList);

            } else if (action.equals(DietExerciseConstant.ACTION_DELETE_FOOD_RECORD)) {
                //删除已经添加的食物
                categoryItemModelList.get(categoryPosition).calory -= foodModelList.get(recordPosition).recordCal;
                categoryAdapter.itemModelList(categoryItemModelList);
                foodModelList.remove(recordPosition);
                foodDetailAdapter.foodModelList(foodModelList);

                model.totalCategoryModelList.get(extendCategoryPos).clear();
                model.totalCategoryModelList.get(extendCategoryPos).addAll(foodModelList);
            } else if (action.equals(DietExerciseConstant.ACTION_UPDATE_FOOD_RECORD)) {
                //修改已经添加的食物
                categoryItemModelList.get(categoryPosition).calory -= foodModelList.get(recordPosition).recordCal;
                FoodModel updateFoodModel = intent.getParcelableExtra(DietExerciseConstant.KEY_BACK_FOOD_SECOND_MODEL_UPDATE);

                foodModelList.remove(recordPosition);
                foodModelList.add(recordPosition, updateFoodModel);
                foodDetailAdapter.foodModelList(foodModelList);

                model.totalCategoryModelList.get(extendCategoryPos).clear();
                model.totalCategoryModelList.get(extendCategoryPos).addAll(foodModelList);

                categoryItemModelList.get(categoryPosition).calory += updateFoodModel.recordCal;
                categoryAdapter.itemModelList(categoryItemModelList);
            } else if (action.equals(DietExerciseConstant.ACTION_ADD_QUICK_FOOD_LIST)) {
                //批量添加快捷食物
                if (categoryItemModelList.size() == 0) {
                    return;
                }
                // This local list shadows the field, so the field is reached through
                // DietExerciseInputFragment.this.
                List<FoodModel> foodModelList = intent.getParcelableArrayListExtra(DietExerciseConstant.KEY_BACK_ADD_QUICK_FOOD_LIST);
                DietExerciseInputFragment.this.foodModelList.addAll(foodModelList);
                foodDetailAdapter.foodModelList(DietExerciseInputFragment.this.foodModelList);

                model.totalCategoryModelList.get(extendCategoryPos).clear();
                model.totalCategoryModelList.get(extendCategoryPos).addAll(DietExerciseInputFragment.this.foodModelList);

                for (FoodModel foodModel : foodModelList) {
                    categoryItemModelList.get(categoryPosition).calory += foodModel.recordCal;
                }
                categoryAdapter.itemModelList(categoryItemModelList);
            }

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that was registered in initData, so no further broadcasts reach
        // this fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onResume() {
        // updateQuickAddFoodSuccess and deleteQuickAddSuccess also call this method directly to
        // force a reload.
        super.onResume();
        // The first load (after initData) and every later one load the shown day, so the header
        // and 鼓励自己 follow added, edited and deleted records.
        presenter.initData(model == null ? requestDate : model.curDate, null);
    }

    @Override
    protected int getResId() {
        return R.layout.diet_exercise_input_fragment;
    }


}
