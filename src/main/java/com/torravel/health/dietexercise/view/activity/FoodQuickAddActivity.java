/*
 * Lists quick-add food or sport records and lets the user create, edit, upload, delete and add the
 * selected ones to today's diet. The category index from the intent picks the mode, with values
 * above 5 meaning sport, and both go into presenter requests. The presenter's results arrive
 * through the FoodQuickAddView callbacks, which update foodModelList and the adapter. type and
 * itemPosition are shared by the click handlers, the dialog, the upload receiver and those
 * callbacks, so they are set before each dialog or upload. onResume reloads the list with
 * getAllBaseFoodList every time the screen comes back.
 */
package com.torravel.health.dietexercise.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodQuickAddPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodQuickAddAdapter;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddView;
import com.torravel.health.dietexercise.widget.dialog.FoodQuickAddFoodDialog;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:快速添加頁面
 */

public class FoodQuickAddActivity extends BaseActivity implements FoodQuickAddView {

    @Bind(R.id.addRecordIv)
    ImageView addRecordIv;
    @Bind(R.id.foodLv)
    RecyclerView foodLv;
    @Bind(R.id.deleteBtn)
    SolidBgBtnTextView deleteBtn;
    @Bind(R.id.addBtn)
    SolidBgBtnTextView addBtn;

    FoodQuickAddPresenter presenter = new FoodQuickAddPresenterImpl();


    /**
     * Read in onAddRecordCommitClick to get the day's record id.
     */
    SpHelper spHelper = SpHelper.getInstance();

    private FoodQuickAddAdapter addAdapter;
    private List<FoodModel> foodModelList;
    private FoodModel updateFood; //更新或添加的FoodMdoel
    /**
     * Set in initData: 1 for sport, 0 for food. updateFoodSuccess maps it to foodType 2 or 0.
     */
    private int foodOrSport; // 食物 or 運動的 代號
    private int categoryPosition;    // 种类的編號
    /**
     * Tells showQuickAddDialog and updateFoodSuccess whether updateFood is a new model or the item
     * at itemPosition.
     */
    private int type = 0;  // 0 添加、 1 修改


    /**
     * Written by the upload and edit callbacks and read later by the receiver, the dialog and
     * updateFoodSuccess, so it always refers to the last row touched.
     */
    private int itemPosition; //当前操作条目的位置
    /**
     * Kept so addFoodListSuccess can broadcast the same list that was sent to the presenter.
     */
    private List<FoodModel> addFoodList; //将要添加的FoodMdoel


    /**
     * The category index is stored under key_food_or_sport and read back in initData with a
     * default of 0.
     */
    public static Intent getCallIntent(Context context, int categoryPosition) {
        Intent intent = new Intent(context, FoodQuickAddActivity.class);
        intent.putExtra("key_food_or_sport", categoryPosition);
        return intent;
    }

    /**
     * 上传完成的广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(FoodConstant.ACTION_UPLOAD_FOOD_OR_SPORT_SUCCESS)) {
                int foodOrSportType = intent.getIntExtra(FoodConstant.KEY_UPLOAD_FOOD_TYPE, 0);
                // Marks whichever row itemPosition holds when the broadcast arrives. This needs
                // foodModelList to be set and itemPosition to be in range.
                foodModelList.get(itemPosition).upLoadStatus = 1;
                foodModelList.get(itemPosition).foodType = foodOrSportType;
                addAdapter.notifyItemChanged(itemPosition);
            }
        }
    };

    @Override
    protected int getResId() {
        return R.layout.food_quick_add_fragment;
    }

    @Override
    protected void initData() {
        //注册上传完成的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FoodConstant.ACTION_UPLOAD_FOOD_OR_SPORT_SUCCESS);
        // Registered here and unregistered in onDestroy, so it only receives while the activity
        // exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

        foodLv.setLayoutManager(new LinearLayoutManager(this));
        addAdapter = new FoodQuickAddAdapter();
        foodLv.setAdapter(addAdapter);
        categoryPosition = getIntent().getIntExtra("key_food_or_sport", 0);
        // For example, categoryPosition 6 gives foodOrSport 1 (sport), while 0 to 5 give 0 (food).
        foodOrSport = (categoryPosition > 5) ? 1 : 0;
        presenter.setView(this);
        presenter.initData(foodOrSport, 1);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().setCaptionText("快速添加").initThemeColor(getThemeColor());
        deleteBtn.setStrokeColorTextColor(getResources().getColor(R.color.color_gray_b3b3b3), getThemeColor(), UIUtils.dpToPx(20));
        addBtn.setSolidColorTextColor(getThemeColor(), Color.WHITE, UIUtils.dpToPx(20));
    }

    //添加记录
    @OnClick(R.id.addRecordIv)
    public void onAddRecordClick() {
        // Resetting type to 0 makes the dialog create a new model instead of editing the last
        // selected row.
        type = 0;
        showQuickAddDialog();
    }


    //删除记录
    @OnClick(R.id.deleteBtn)
    public void onAddRecordDeleteClick() {
        final String choseFoodString = addAdapter.getChoseFoodListString();

        // An empty string means no row is selected, so only a toast is shown and nothing is sent.
        if (StringUtils.isEmpty(choseFoodString)) {
            ToastMaker.show(this, "您还没有选中需要删除的记录");
        } else {
            MessageDialog dialog = new MessageDialog.Builder()
                    .setMessage("您确定要删除该记录吗?")
                    .setContext(this)
                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // Rows are only removed locally in deleteFoodListSuccess, after the
                            // presenter reports success.
                            presenter.deleteMultipleFood(choseFoodString);

                        }
                    })
                    .build();
            dialog.show();
        }
    }


    //添加到饮食中
    @OnClick(R.id.addBtn)
    public void onAddRecordCommitClick() {
        //取出需要添加的 食物列表
        addFoodList = addAdapter.getChoseFoodList();
        if (addFoodList.size() == 0) {
            ToastMaker.show(this, "您还没有选中要添加的记录");
        } else {

            //取出当天缓存的 perDayRecordId
            String date = DateUtils.dateToString(DateUtils.getCurrentDate());
            // The day's record id is read from SpHelper under the constant key plus today's date
            // string, and is 0 when nothing is stored for today.
            long perDayRecordId = spHelper.getLong(DietExerciseConstant.KEY_PER_DAY_RECORD_ID + date, 0);
            // The chosen models are turned into the request form together with the category and
            // the day id; addFoodListSuccess handles the reply.
            presenter.addMultipleFoodList(FoodQueryConstant.transformFoodAddQuickFood(addFoodList, categoryPosition, perDayRecordId), categoryPosition);
        }
    }


    @Override
    public void showFoodModelList(final List<FoodModel> foodModelList) {
        // A reference is kept so that the callbacks and the receiver work on the same list the
        // adapter shows.
        this.foodModelList = foodModelList;
        addAdapter.foodModelList(foodModelList);

        //上传、修改
        addAdapter.listener(new FoodQuickAddAdapter.QuickAddListener() {

            @Override
            public void onClickUpload(int position) {
                itemPosition = position;
                List<FoodModel> foodModelList = FoodQuickAddActivity.this.foodModelList;
                // A negative position, a null list or an empty list is ignored. A position past
                // the end is clamped to the last row: with 3 items, position 5 becomes 2.
                if (itemPosition >= 0 && foodModelList != null && foodModelList.size() != 0) {
                    if (itemPosition >= foodModelList.size()) {
                        itemPosition = foodModelList.size() - 1;
                    }
                    FoodModel foodModel = foodModelList.get(itemPosition);
                    // There are three branches. A row that is already uploaded queries its status
                    // by recordId, cast to int. foodType 2 opens the sport upload screen. Any
                    // other row opens the food upload screen.
                    if (foodModel.upLoadStatus == 1) {  //重新查看详情
                        presenter.getUploadFoodStatus((int) foodModel.recordId, foodModel.foodType);
                    } else if (foodModel.foodType == 2) {  //  自定义运动食物
                        startActivity(SportUploadActivity.getCallIntent(getCtx(), foodModel));
                    } else {  // 自定义饮食
                        startActivity(FoodQuickAddNewFoodActivity.getCallIntent(getCtx(), foodModel));
                    }
                }
            }

            //修改
            @Override
            public void onClickUpdate(int position) {
                // type 1 and itemPosition let the dialog prefill this row and let
                // updateFoodSuccess replace it.
                type = 1;
                itemPosition = position;
                showQuickAddDialog();
            }
        });
    }

    //添加或修改食物成功
    @Override
    public void updateFoodSuccess(long id) {
        // For a new record, the returned id becomes both recordId and quickAddId. foodType is set
        // from the mode, and the model is appended and saved through putFoodToBase.
        if (type == 0) {  //添加
            ToastMaker.show(this, "添加成功");
            updateFood.recordId = id;   //添加成功后存入返回的 id
            updateFood.quickAddId = id;
            if (foodOrSport == 1) {
                updateFood.foodType = 2;
            } else {
                updateFood.foodType = 0;
            }
            foodModelList.add(updateFood);
            presenter.putFoodToBase(updateFood); //将FoodModel 添加到 base 表
            addAdapter.foodModelList(foodModelList);
        } else {   //修改
            ToastMaker.show(this, "更新成功");
            // updateFood is the object already at itemPosition, taken in the dialog, so removing
            // and reinserting keeps its place in the list.
            foodModelList.remove(itemPosition);
            foodModelList.add(itemPosition, updateFood);
            addAdapter.foodModelList(foodModelList);
        }
    }

    //删除指定Food 成功
    @Override
    public void deleteFoodListSuccess() {
        // The selection is read before deleteChoseListFood clears it, so the base-table delete
        // sees the same rows the adapter removes.
        List<FoodModel> foodModels = addAdapter.getChoseFoodList();
        presenter.deleteFoodListFromBase(foodModels);  //从base表中删除选中的 FoodModel
        addAdapter.deleteChoseListFood();
    }

    //添加一个 或多个
    @Override
    public void addFoodListSuccess() {
        ToastMaker.show(this, "添加成功");
        Intent intent = new Intent(DietExerciseConstant.ACTION_ADD_QUICK_FOOD_LIST);
        // The cast requires the adapter's chosen list to be an ArrayList.
        intent.putParcelableArrayListExtra(DietExerciseConstant.KEY_BACK_ADD_QUICK_FOOD_LIST, (ArrayList<? extends Parcelable>) addFoodList);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * 自定义饮食的Dialog
     */
    private void showQuickAddDialog() {
        FoodQuickAddFoodDialog.Builder builder = (FoodQuickAddFoodDialog.Builder) new FoodQuickAddFoodDialog.Builder()
                .showDeleteIv(false)
                .foodQuickAddListener(new FoodQuickAddFoodDialog.FoodQuickAddListener() {
                    @Override
                    public void onClickSureBtn(String name, int recordCal) {
                        // Returning early when offline leaves updateFood and the list untouched.
                        if (!isNetworkAvailable(getCtx())) {
                            ToastMaker.show(getCtx(), "网络不给力，请检查网络设置");
                            return;
                        }
                        // In edit mode the row's object itself is changed, so its name and
                        // calories update in the list before the server replies.
                        if (type == 1) {
                            updateFood = foodModelList.get(itemPosition);
                        } else {
                            updateFood = new FoodModel();
                        }
                        //更新数据
                        updateFood.name = name;
                        updateFood.recordCal = recordCal;
                        if (isNetworkAvailable(getCtx())) {
                            // transformUpdateQuickAdd builds the request parameters from the model
                            // and the category index.
                            AjaxParams ajaxParams = updateFood.transformUpdateQuickAdd(updateFood, categoryPosition);
                            presenter.updateFood(ajaxParams, foodOrSport);
                        } else {
                            ToastMaker.show(getCtx(), "网络不给力，请检查网络设置");
                        }
                    }

                    @Override
                    public void onDelete() {
                    }
                })
                .setContext(getCtx());

        // In edit mode the builder gets the current row so the dialog opens prefilled.
        if (type == 0) {
            builder.build().show();
        } else {
            builder.foodModel(foodModelList.get(itemPosition)).build().show();
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the manager exists and an active network reports being connected.
        // A null manager or no active network gives false.
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the receiver outlives neither the activity nor
        // its list.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新数据
        foodModelList = presenter.getAllBaseFoodList(foodOrSport == FoodConstant.REQUEST_SPORT ? 2 : 0);
        addAdapter.foodModelList(foodModelList);
        addAdapter.notifyDataSetChanged();
    }
}
