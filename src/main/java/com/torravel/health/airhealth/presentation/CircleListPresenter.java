/*
 * Circle list presenter that is also the list's IAsyncDataSource of CircleModel lists, so the list
 * widget pulls its pages from it. initRequest takes a name before loading begins.
 */
package com.torravel.health.airhealth.presentation;

import android.widget.Button;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.ICircleListView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface CircleListPresenter extends SetViewPresenter<ICircleListView>,IAsyncDataSource<List<CircleModel>>{

    void initRequest(String name);

    /**
     * This overload receives the Button tied to the circle, while the overload below takes an
     * INavigateView for moving to other screens.
     */
    void getCircleJoinOrExit(int circlePermission, CircleModel circleModel, Button imageButton);

    void getCircleDetail(long serverId, INavigateView iNavigateView);

    void getCircleJoinOrExit(int circlePermission, CircleModel circleModel, INavigateView iNavigateView);
}
