/*
 * Shows circle ranking comparisons in four cached categories: measurement, score for gender 1,
 * score for other genders, and a default bucket for any other request. initData serves a cached
 * result when one exists; otherwise it fetches from the server. Each result is a Data4 holding the
 * user rows, current rank, previous rank and a state value. initShowViewData turns a result into a
 * headline sentence and a list, and it stores the result in the matching cache field. A second
 * call with the same request and gender therefore skips the network. setView must come first,
 * because every display step reads the view's context.
 */
package com.torravel.health.airhealth.presentation.impl;

import com.torravel.health.R;
import com.torravel.health.airhealth.bizcase.CircleCase;
import com.torravel.health.airhealth.model.CircleCompareUserDataModel;
import com.torravel.health.airhealth.presentation.CircleComparePresenter;
import com.torravel.health.airhealth.view.behavior.CircleCompareView;
import com.torravel.health.base.TitleBarSubscriber;
import com.torravel.health.user.model.CurUser;
import com.shizhefei.mvc.data.Data4;

import java.util.List;

public class CircleComparePresenterImpl implements CircleComparePresenter {

    CircleCompareView circleCompareView;
    CircleCase circleCase = CircleCase.INSTANCE;
    CurUser curUser = CurUser.INSTANCE;

    /**
     * value1 holds the rows, value2 the current rank, value3 the previous rank, and value4 a state
     * value. A state value of zero selects an explanatory resource text instead of a rank line.
     */
    Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> measureData4;

    /**
     * Cache for every request other than "measurement" and "score", including "kicked".
     */
    Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> gotCareData4;

    /**
     * Cache for "score" when gender is 1.
     */
    Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> manHealthData4;

    /**
     * Cache for "score" for any gender other than 1, for example 0 or 2.
     */
    Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> womanHealthData4;

    @Override
    public void setView(CircleCompareView circleCompareView) {
        this.circleCompareView = circleCompareView;
    }

    @Override
    public void initData(long clubServerId, String request, int gender) {
        // A switch on a String throws NullPointerException for a null request.
        switch (request) {
            case "measurement":
                if (measureData4 == null) {
                    getDataFromServer(clubServerId, request, gender);
                } else {
                    initShowViewData(measureData4, request, gender);
                }
                break;
            case "score":
                if (gender == 1) {
                    if (manHealthData4 == null) {
                        getDataFromServer(clubServerId, request, gender);
                    } else {
                        initShowViewData(manHealthData4, request, gender);
                    }
                } else {
                    if (womanHealthData4 == null) {
                        getDataFromServer(clubServerId, request, gender);
                    } else {
                        initShowViewData(womanHealthData4, request, gender);
                    }
                }
                break;
            default:
                if (gotCareData4 == null) {
                    getDataFromServer(clubServerId, request, gender);
                } else {
                    initShowViewData(gotCareData4, request, gender);
                }
                break;
        }
    }

    /**
     * The server result goes through initShowViewData, which also fills the cache. No onError is
     * overridden here, so failures are left to TitleBarSubscriber.
     */
    private void getDataFromServer(long clubServerId, final String request, final int gender){
        circleCase.getCircleCompareData(clubServerId, request, gender)
                .subscribe(new TitleBarSubscriber<Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float>>(circleCompareView) {
                    @Override
                    public void onNext(Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> listIntegerIntegerFloatData4) {
                        initShowViewData(listIntegerIntegerFloatData4, request, gender);
                    }
                });
    }

    private void initShowViewData(Data4<List<CircleCompareUserDataModel>, Integer, Integer, Float> listIntegerIntegerFloatData4, final String request, int gender) {
        String isTenThounsand = "";
        // Unboxing a null Integer or Float from the Data4 would throw NullPointerException.
        int curNum = listIntegerIntegerFloatData4.getValue2();
        int lastNum = listIntegerIntegerFloatData4.getValue3();
        float stateValue = listIntegerIntegerFloatData4.getValue4();

        // Compares the logged-in master user's gender byte with the requested category gender.
        byte curGender = curUser.getMasterUser().gender;

        // A state value of exactly 0 shows a message keyed by request. Any request not listed
        // here, other than "kicked", leaves the text empty.
        if (stateValue == 0) {
            switch (request) {
                case "measurement":
                    isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.your_do_not_measure_in_some_day);
                    break;
                case "score":
                    if (curGender != gender) {
                        isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.your_are_not_in_this_gender_category);
                    } else {
                        isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.your_has_not_current_measure_score);
                    }
                    break;
                case "kicked":
                    isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.nobody_take_care_of_you);
                    break;
            }
        } else {
            // Ranks of 10000 or more show the out-of-ranking text. Examples: current 5 and last 8
            // reports a rise of 3; current 8 and last 5 reports a drop of 3; equal ranks report no
            // change; last 0 reports only the current rank.
            if (curNum < 10000) {
                if (lastNum == 0) {
                    isTenThounsand = "您当前在第" + curNum + "名!";
                } else {
                    if (lastNum > curNum) {
                        isTenThounsand = "您当前在第" + curNum + "名,比上一次提升了" + (lastNum - curNum) + "名!";
                    } else if (lastNum == curNum) {
                        isTenThounsand = "您当前在第" + curNum + "名,排名没有变化!";
                    } else {
                        isTenThounsand = "您当前在第" + curNum + "名,比上一次下降了" + (curNum - lastNum) + "名!";
                    }
                }
            } else {
                isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.you_is_out_of_ten_thousand_ranking);
            }
            // For score, a gender mismatch replaces whatever rank text was built above.
            if (request.equals("score")) {
                if (curGender != gender) {
                    isTenThounsand = circleCompareView.getContext().getResources().getString(R.string.your_are_not_in_this_gender_category);
                }
            }
        }
        // This runs on every display, so a cached result is simply reassigned to its own field.
        switch (request) {
            case "measurement":
                measureData4 = listIntegerIntegerFloatData4;
                break;
            case "score":
                if (gender == 1) {
                    manHealthData4 = listIntegerIntegerFloatData4;
                } else {
                    womanHealthData4 = listIntegerIntegerFloatData4;
                }
                break;
            default:
                gotCareData4 = listIntegerIntegerFloatData4;
                break;
        }
        circleCompareView.showTopTextString(isTenThounsand);
        // The top text is set before the list, and both come from the same Data4.
        circleCompareView.showRecycleView(listIntegerIntegerFloatData4.getValue1());
    }
}
