/*
 * Loads the entries under the my_club key of the getAttentionList reply and passes them as
 * CircleModel objects to the attached CircleMembersView, which must be attached first.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.presenter.MyClubPresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.presenter.CircleMembersView;
import com.torravel.health.base.TitleBarSubscriber;

import java.util.ArrayList;
import java.util.List;

public class MyClubPresenterImpl implements MyClubPresenter {

    CircleMembersView view;
    CircleService clubModel = CircleService.INSTANCE;


    @Override
    public void attachView(CircleMembersView view) {
        this.view = view;
    }

    @Override
    public void loadMyClubs(long userId) {
        clubModel.getAttentionList(userId)
                .subscribe(new TitleBarSubscriber<JsonObject>(view) {
                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // A missing my_club key throws here; an empty array gives an empty list,
                        // which is still passed to the view.
                        JsonArray jsonArray = jsonObject.get("my_club").getAsJsonArray();
                        List<CircleModel> circleModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject myClub = jsonArray.get(i).getAsJsonObject();
                            // Only club_id, club_name and member_count are copied; every other
                            // CircleModel field keeps its default. Example: an entry with club_id
                            // 7, club_name "Run" and member_count 12 becomes a model holding just
                            // those three values.
                            CircleModel circleModel = new CircleModel();
                            circleModel.setClubId(myClub.get("club_id").getAsLong());
                            circleModel.setClubName(myClub.get("club_name").getAsString());
                            circleModel.setMemberCount(myClub.get("member_count").getAsInt());
                            circleModels.add(circleModel);
                        }
                        view.showCircleMembers(circleModels);
                    }
                });
    }
}
