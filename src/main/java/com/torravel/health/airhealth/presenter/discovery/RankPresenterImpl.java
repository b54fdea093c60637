/*
 * Shows the user's ranking within a club for one ranking type, with the score ranking split by
 * gender. Each result is cached in a field when it is shown, so loadRank fetches from
 * CircleService only on the first request for a slot and replays the cache afterwards, for as long
 * as this presenter lives. showRank builds the text and passes it with the list to the attached
 * CircleSearchView.
 */
package com.torravel.health.airhealth.presenter.discovery;

import com.shizhefei.mvc.data.Data4;
import com.torravel.health.airhealth.circle.CircleCompareInfo;
import com.torravel.health.airhealth.presenter.RankPresenter;
import com.torravel.health.airhealth.service.CircleService;
import com.torravel.health.airhealth.view.presenter.CircleSearchView;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.user.model.UserManager;
import com.dravanex.health.R;

import java.util.List;

public class RankPresenterImpl implements RankPresenter {


    /**
     * Cache slots: score for gender 1, score for any other gender, measurement, and every other
     * type; each stays null until its first successful fetch.
     */
    Data4<List<CircleCompareInfo>, Integer, Integer, Float> scoreRankMale;
    Data4<List<CircleCompareInfo>, Integer, Integer, Float> scoreRankFemale;
    Data4<List<CircleCompareInfo>, Integer, Integer, Float> measurementRank;
    Data4<List<CircleCompareInfo>, Integer, Integer, Float> kickedRank;
    CircleSearchView view;
    CircleService model = CircleService.INSTANCE;
    UserManager userInfo = UserManager.INSTANCE;

    @Override

    public void attachView(Object view) {
        // The raw Presenter interface passes an Object, so this cast throws ClassCastException for
        // anything but a CircleSearchView.
        attachView((CircleSearchView) view);
    }

    public void attachView(CircleSearchView view) {
        this.view = view;
    }

    public void loadRank(long clubId, String type, int gender) {


        // type must be non-null, because a switch on a null String throws; any type besides score
        // and measurement shares the kickedRank slot.
        switch (type) {
            case "score":
                if (gender == 1) {
                    if (scoreRankMale == null)
                        fetchRank(clubId, type, gender);
                    else
                        showRank(scoreRankMale, type, gender);

                } else {
                    if (scoreRankFemale == null)
                        fetchRank(clubId, type, gender);
                    else
                        showRank(scoreRankFemale, type, gender);
                }
                break;
            case "measurement":
                if (measurementRank == null)
                    fetchRank(clubId, type, gender);
                else
                    showRank(measurementRank, type, gender);

                break;
            default:
                if (kickedRank == null)
                    fetchRank(clubId, type, gender);
                else
                    showRank(kickedRank, type, gender);

                break;
        }


    }

    private void fetchRank(long clubId, final String type, final int gender) {
        model.getCompareRanking(clubId, type, gender)
                .subscribe(new TitleBarSubscriber<Data4<List<CircleCompareInfo>, Integer, Integer, Float>>(view) {
                    @Override
                    public void onNext(Data4<List<CircleCompareInfo>, Integer, Integer, Float> rankData) {
                        showRank(rankData, type, gender);
                    }
                });
    }

    private void showRank(Data4<List<CircleCompareInfo>, Integer, Integer, Float> rankData, String type, int gender) {
        // c() is used as the current ranking and d() as the previous one; a() is used as the
        // user's value, where 0 means no data for this type.
        int ranking = rankData.c(),
                lastRanking = rankData.d();
        float value = rankData.a();
        String message = "";
        // gender is compared with the signed-in user's own gender to tell whether the user belongs
        // in this score category.
        byte selfGender = userInfo.getMasterUser().gender;

        if (value == 0)// 该用户的类别数据没有
            switch (type) {
                case "score":
                    if (selfGender != gender)//不是该性别
                        message = view.getContext().getResources().getString(R.string.your_are_not_in_this_gender_category);
                    else
                        message = view.getContext().getResources().getString(R.string.your_has_not_current_measure_score);
                    break;
                case "measurement":
                    message = view.getContext().getResources().getString(R.string.your_do_not_measure_in_some_day);
                    break;
                case "kicked":
                    message = view.getContext().getResources().getString(R.string.nobody_take_care_of_you);
                    break;
            }
        else {
            // Below 10000 the text compares with lastRanking, where 0 means no earlier rank, so
            // only the current one is stated. Example: ranking 5 with lastRanking 8 reads as up 3
            // places, 8 with 5 as down 3, 5 with 5 as unchanged. Rankings of 10000 or more get the
            // out-of-range string.
            message = ranking < 10000 ? lastRanking == 0 ?
                    "您当前在第" + ranking + "名!" :
                    lastRanking > ranking ?
                            "您当前在第" + ranking + "名," + "比上一次提升了" + (lastRanking - ranking) + "名!" :
                            lastRanking == ranking ?
                                    "您当前在第" + ranking + "名," + "排名没有变化!"
                                    :
                                    "您当前在第" + ranking + "名," + "比上一次下降了" + (ranking - lastRanking) + "名!" :
                    view.getContext().getResources().getString(R.string.you_is_out_of_ten_thousand_ranking);

            // A score ranking for the other gender replaces the computed text even when a value
            // exists.
            if (type.equals("score") && selfGender != gender)//不是该性别
            {
                message = view.getContext().getResources().getString(R.string.your_are_not_in_this_gender_category);
            }
        }
        // The result goes into the same slot loadRank checks, so showing a cached result writes it
        // back unchanged.
        switch (type) {
            case "score":
                if (gender == 1)
                    this.scoreRankMale = rankData;
                else
                    this.scoreRankFemale = rankData;
                break;
            case "measurement":
                this.measurementRank = rankData;
                break;
            default:
                this.kickedRank = rankData;
                break;
        }
        view.showMessage(message);
        view.showCircles(rankData.b());
    }


}
