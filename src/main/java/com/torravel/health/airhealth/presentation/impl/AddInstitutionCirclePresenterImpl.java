/*
 * Joins the user to an institution circle. Each method starts a CircleCase request and, in its
 * subscriber's onNext, pushes the result to the bound view. setView must be called first, since
 * every callback dereferences addInstitutionCircleView. getPermission reduces the server's
 * premise_purview object to five integer flags. getCircleJoin either opens the circle home or
 * returns to the main screen, depending on the circle's permission.
 */
package com.torravel.health.airhealth.presentation.impl;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.airhealth.presentation.AddInstitutionCirclePresenter;
import com.torravel.health.airhealth.view.activity.CircleHomeActivity;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.main.view.activity.MainActivity;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.user.view.behavior.IAddInstitutionCircleView;

import java.util.List;

public class AddInstitutionCirclePresenterImpl implements AddInstitutionCirclePresenter {
    IAddInstitutionCircleView addInstitutionCircleView;
    /**
     * This is the shared CircleCase singleton, not an instance owned by this presenter.
     */
    CircleCase circleCase = CircleCase.INSTANCE;


    @Override
    public void setView(IAddInstitutionCircleView iAddInstitutionCircleView) {
        this.addInstitutionCircleView = iAddInstitutionCircleView;
    }

    @Override
    public void getAddCircleCondition(long serverId) {
        circleCase.getAddCircleCondition(serverId).subscribe(new DefaultSubscriber<CircleModel>() {
            @Override
            public void onNext(CircleModel circleModel) {
                addInstitutionCircleView.rend(circleModel);
            }
        });
    }

    @Override
    public void getPermission(long serverId) {
        circleCase.getPermission(serverId).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // Each key must be present. Gson's JsonObject.get returns null for a missing
                // member, so the chained getAsJsonObject or getAsInt call would throw inside
                // onNext.
                JsonObject circleObject = jsonObject.get("premise_purview").getAsJsonObject();
                // The order fixes what each index means for the view: 0 info, 1 measuring, 2
                // topic, 3 notice, 4 attention.
                int[] premisePurview={
                        circleObject.get("my_info").getAsInt(),
                        circleObject.get("my_measuring").getAsInt(),
                        circleObject.get("my_topic").getAsInt(),
                        circleObject.get("my_notice").getAsInt(),
                        circleObject.get("my_attention").getAsInt()
                };
                addInstitutionCircleView.getPermission(premisePurview);
            }
        });
    }


    @Override
    public void getCircleJoin(int circlePermission, final CircleModel circleModel, List<ListPermissionModel> permissionData) {
        // The int argument is forwarded to CircleCase as the permission code, along with the
        // circle's server id and the chosen permission list.
        circleCase.getCircleJoin(circlePermission,circleModel.getServerId(),permissionData).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                // The branch tests the circle's own permission field, not the int passed in. With
                // value 1 the join message is shown, the circle home opens with the circle as
                // key_circle, and this screen finishes.
                if (circleModel.getCirclePermission() == 1) {
                    ToastMaker.show(addInstitutionCircleView.getContext(), "加入成功");
                    addInstitutionCircleView.navigate(new Intent(addInstitutionCircleView.getContext(), CircleHomeActivity.class)
                            .putExtra("key_circle", circleModel));
                    addInstitutionCircleView.finish();
                } else {
                    // Any other permission value only reports that a request was sent. The app
                    // returns to MainActivity's call intent built with 1, and
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity.
                    // Unlike the first branch, this screen is not finished here.
                    ToastMaker.show(addInstitutionCircleView.getContext(), "请求发送成功");
                    Intent intent = MainActivity.getCallIntent(addInstitutionCircleView.getContext(),1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    addInstitutionCircleView.getContext().startActivity(intent);
                }
            }
        });
    }
}
