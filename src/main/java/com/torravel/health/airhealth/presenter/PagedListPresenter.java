package com.torravel.health.airhealth.presenter;

import com.d.a.a_2;
import com.torravel.health.airhealth.view.presenter.CircleMemberView;
import com.torravel.health.base.presenter.Presenter;

import java.util.List;

public interface PagedListPresenter extends a_2<List<String>>, Presenter<CircleMemberView> {


    /**
     * Must be set before the first page request, because the implementation sends this id with
     * every page.
     */
    void setClubId(long clubId);
}
