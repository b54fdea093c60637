/*
 * Presenter contract for a paged list of BeanTaskModel records shown in an IBeanRecordView;
 * initFlag chooses which record kind later refresh and loadMore requests fetch.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.BeanTaskModel;
import com.torravel.health.user.view.behavior.IBeanRecordView;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface BeanRecordPresenter extends SetViewPresenter<IBeanRecordView>, IAsyncDataSource<List<BeanTaskModel>> {

    void initFlag(int flag);

}
