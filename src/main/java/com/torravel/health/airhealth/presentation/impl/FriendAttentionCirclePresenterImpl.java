/*
 * Loads the circles a user follows. It asks the CircleCase singleton for the attention list of the
 * given user id and converts each element of the reply's my_club array into a CircleModel. The
 * complete list then goes to the view in a single rendCircle call. setView must be called first.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.presentation.FriendAttentionCirclePresenter;
import com.torravel.health.airhealth.view.behavior.IFriendAttentionCircleView;
import com.torravel.health.base.TitleBarSubscriber;

import java.util.ArrayList;
import java.util.List;

public class FriendAttentionCirclePresenterImpl implements FriendAttentionCirclePresenter {
    IFriendAttentionCircleView friendAttentionCircleView;
    CircleCase circleCase=CircleCase.INSTANCE;

    @Override
    public void getAttentionList(long userid) {
        circleCase.getAttentionList(userid)
                .subscribe(new TitleBarSubscriber<JsonObject>(friendAttentionCircleView) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The reply must contain a my_club array. An empty array yields an empty
                        // list, which is still passed to rendCircle.
                        JsonArray my_club=jsonObject.get("my_club").getAsJsonArray();
                        List<CircleModel> circleModels=new ArrayList<>();//定义一个List封装好全部的圈子
                        for (int i=0;i<my_club.size();i++){
                            JsonObject o=my_club.get(i).getAsJsonObject();

                            CircleModel circleModel=new CircleModel();

                            // Only club_id, club_name and member_count are copied; other fields
                            // are left as the CircleModel constructor sets them.
                            circleModel.setServerId(o.get("club_id").getAsLong());
                            circleModel.setName(o.get("club_name").getAsString());
                            circleModel.setPeopleNumber(o.get("member_count").getAsInt());

                            circleModels.add(circleModel);
                        }
                        friendAttentionCircleView.rendCircle(circleModels);

                    }
                });
    }

    @Override
    public void setView(IFriendAttentionCircleView friendAttentionCircleView) {
        this.friendAttentionCircleView=friendAttentionCircleView;
    }
}
