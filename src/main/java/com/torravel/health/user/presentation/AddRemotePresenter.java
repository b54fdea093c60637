/*
 * Contract for the add-remote screen's presenter, which is bound to an IAddRemoteView through
 * setView and also serves as a paged IAsyncDataSource of UserModel lists. A list helper drives
 * that paging with refresh, loadMore and hasMore.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.behavior.IAddRemoteView;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface AddRemotePresenter extends SetViewPresenter<IAddRemoteView>, IAsyncDataSource<List<UserModel>> {

    void doAdd(int uid, String remark,INavigateView navigateView,List<ListPermissionModel> list);

    void getPermission(int uid);

    /**
     * Sets the search text that later refresh and loadMore requests use.
     */
    void getUserList(String nickname);

}
