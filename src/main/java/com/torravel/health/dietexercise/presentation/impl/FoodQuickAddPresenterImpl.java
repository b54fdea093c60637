/*
 * Runs the quick-add list screen: it loads, edits, deletes and bulk-adds quick-add entries on the
 * server and reports each success to FoodQuickAddView. The list shown after initData comes from
 * the local store, which is read only after the network request succeeds. getUploadFoodStatus
 * turns a server review status into a message dialog. The local-store methods pass straight
 * through to GetFoodQueryDataCase. setView must run before any callback fires, since every onNext
 * uses the view field.
 */
package com.torravel.health.dietexercise.presentation.impl;

import com.google.gson.JsonObject;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodQuickAddPresenter;
import com.torravel.health.dietexercise.view.behavior.FoodQuickAddView;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.other.widget.dialog.MessageDialog;

import java.util.List;

public class FoodQuickAddPresenterImpl implements FoodQuickAddPresenter {

    /**
     * Each presenter creates its own data case; nothing in this class shares it.
     */
    GetFoodQueryDataCase getFoodQueryDataCase = new GetFoodQueryDataCase();
    FoodQuickAddView foodQuickAddView;

    @Override
    public void initData(final int foodOrSport, int quickAddFlag) {
        getFoodQueryDataCase.getQuickAddFoodModelList(foodOrSport, quickAddFlag)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The response body is ignored, and the list is read from the local store
                        // instead. A sport request reads flag 2 and anything else reads flag 0, so
                        // REQUEST_SPORT gives 2.
                        List<FoodModel> quickAddFoodModelList = getFoodQueryDataCase.getQuickAddFoodModelFromBase(foodOrSport == FoodConstant.REQUEST_SPORT ? 2 : 0);
                        // Each entry's recordId is copied into quickAddId, so the view can use
                        // quickAddId for every item in this list.
                        for (int i = 0; i < quickAddFoodModelList.size(); i++) {
                            quickAddFoodModelList.get(i).quickAddId = quickAddFoodModelList.get(i).recordId;
                        }
                        foodQuickAddView.showFoodModelList(quickAddFoodModelList);
                    }
                });
    }

    @Override
    public void updateFood(AjaxParams ajaxParams, int recordId) {
        getFoodQueryDataCase.updateQuickAddFoodAtyFood(ajaxParams, recordId).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // This expects data_id_ary to hold at least one id and uses only the first one.
                // For example, a data_id_ary of [57, 58] reports 57 to the view.
                long quickAddId = jsonObject.get("data_id_ary").getAsJsonArray().get(0).getAsLong();
                foodQuickAddView.updateFoodSuccess(quickAddId);
            }
        });
    }

    @Override
    public void deleteMultipleFood(String quickAddIdArys) {
        getFoodQueryDataCase.deleteMulFoodList(quickAddIdArys)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        foodQuickAddView.deleteFoodListSuccess();
                    }
                });
    }

    @Override
    public void addMultipleFoodList(AjaxParams ajaxParams, int quickAddFlag) {
        getFoodQueryDataCase.addMultipleFoodList(ajaxParams, quickAddFlag)
                .subscribe(new TitleBarSubscriber<JsonObject>(foodQuickAddView) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        foodQuickAddView.addFoodListSuccess();
                    }
                });
    }

    @Override
    public void getUploadFoodStatus(int status, final int checkStatus) {
        getFoodQueryDataCase.getUploadStatus(status, checkStatus).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // check_status 3 shows the fixed approved text, and 2 shows the server's own
                // check_demo text. Any other value, for example 1, shows the in-review text.
                int upLoadStatus = jsonObject.get("check_status").getAsInt();
                String message = "";

                if (upLoadStatus == 3) {
                    message = "审核已通过";
                } else if (upLoadStatus == 2) {
                    message = jsonObject.get("check_demo").getAsString();
                } else {
                    message = "正在审核中";
                }
                // The dialog is built on the view's context when the response arrives, so the view
                // must still be attached at that point.
                MessageDialog messageDialog = new MessageDialog.Builder().setMessage(message).setContext(foodQuickAddView.getContext()).build();
                messageDialog.show();
            }
        });
    }

    @Override
    public void putFoodToBase(FoodModel FoodModel) {
        getFoodQueryDataCase.putFoodToBase(FoodModel);
    }

    @Override
    public List<FoodModel> getAllBaseFoodList(int quickAddFlag) {
        // The flag is passed through unchanged, unlike initData, which maps foodOrSport to 2 or 0
        // itself.
        return getFoodQueryDataCase.getQuickAddFoodModelFromBase(quickAddFlag);
    }

    @Override
    public void deleteFoodListFromBase(List<FoodModel> deleteFoodModelList) {
        getFoodQueryDataCase.deleteFoodListFromBase(deleteFoodModelList);
    }

    @Override
    public void setView(FoodQuickAddView view) {
        this.foodQuickAddView = view;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
