/*
 * Joins the IAsyncDataSource paging contract over string lists with a presenter; setClubId picks
 * which club's list gets paged.
 */
package com.torravel.health.airhealth.presenter;

import com.shizhefei.mvc.IAsyncDataSource;
import com.torravel.health.airhealth.view.presenter.CircleMemberView;
import com.torravel.health.base.presenter.Presenter;

import java.util.List;

public interface PagedListPresenter extends IAsyncDataSource<List<String>>, Presenter<CircleMemberView> {


    void setClubId(long clubId);
}
