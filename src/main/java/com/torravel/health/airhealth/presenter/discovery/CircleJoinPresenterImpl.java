/*
 * Drives the join-circle screen through the shared CircleService: it fetches club details and
 * entry conditions for display, then sends the join request and routes the user afterwards.
 * Results go to the attached CircleJoinView, so attachView must come first; the subscribers get no
 * view, so error handling is whatever SimpleSubscriber does.
 */
package com.torravel.health.airhealth.presenter.discovery;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.circle.PermissionItem;
import com.torravel.health.airhealth.presenter.CircleJoinPresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.user.view.presenter.CircleJoinView;

import java.util.List;

public class CircleJoinPresenterImpl implements CircleJoinPresenter {

    CircleJoinView view;
    CircleService clubModel = CircleService.INSTANCE;

    @Override
    public void attachView(CircleJoinView view) {
        this.view = view;
    }


    @Override
    public void loadClubInfo(long clubId) {
        clubModel.getCircleDetail(clubId)
                .subscribe(new SimpleSubscriber<CircleModel>() {
                    @Override
                    public void onNext(CircleModel clubModel) {
                        view.showClubInfo(clubModel);
                    }
                });
    }

    @Override
    public void loadPremisePurview(long clubId) {
        clubModel.getAddCircleCondition(clubId)
                .subscribe(new SimpleSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JsonObject premisePurview = jsonObject.get("premise_purview").getAsJsonObject();
                        // The flags are placed in a fixed order: my_info, my_measuring, my_topic,
                        // my_notice, my_attention. An int array carries no names, so reordering
                        // here changes what each slot means to the view. Every key must be present
                        // or getAsInt throws on null.
                        int[] purviews = {
                                premisePurview.get("my_info").getAsInt(),
                                premisePurview.get("my_measuring").getAsInt(),
                                premisePurview.get("my_topic").getAsInt(),
                                premisePurview.get("my_notice").getAsInt(),
                                premisePurview.get("my_attention").getAsInt()};
                        view.showPremisePurview(purviews);
                    }
                });
    }

    @Override
    public void joinCircle(int styleType, final CircleModel circleModel, List<PermissionItem> permitItemList) {
        clubModel.joinCircle(styleType, circleModel.getClubId(), permitItemList)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // A club purview of 1 lets the join take effect at once: the circle home
                        // screen opens with the circle as the key_circle extra and this screen
                        // closes. Any other value sends the user back to tab 1 of MainActivity
                        // instead.
                        if (circleModel.getClubPurview() == 1) {//无需确认
                            ToastUtil.showToast(view.getContext(), "加入成功");
                            view.navigate(new Intent(view.getContext(), CircleHomeActivity.class)
                                    .putExtra("key_circle", circleModel));
                            view.finish();
                        } else {
                            ToastUtil.showToast(view.getContext(), "请求发送成功");
                            Intent data = MainActivity.newTabIntent(view.getContext(), 1);
                            // CLEAR_TOP removes activities stacked above an existing MainActivity
                            // instead of pushing a second one.
                            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            view.getContext().startActivity(data);
                        }
                    }
                });
    }
}
