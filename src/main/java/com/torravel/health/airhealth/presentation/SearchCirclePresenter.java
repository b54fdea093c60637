/*
 * Circle search presenter that is also the result list's IAsyncDataSource of CircleModel lists.
 * initRequest and initSearchKey take the query string. getCircleJoinOrExit joins or leaves a
 * result circle and navigates through the given INavigateView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.ISearchCircleView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface SearchCirclePresenter extends SetViewPresenter<ISearchCircleView>,IAsyncDataSource<List<CircleModel>>{

    void initRequest(String str);

    void getCircleJoinOrExit(int circlePermission, CircleModel circleModel, INavigateView iNavigateView);

    void initSearchKey(String str);
}
