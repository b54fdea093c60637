/*
 * Topic tag picker presenter that is also the IAsyncDataSource of tag strings. initData sets the
 * circle id whose tags are loaded.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.IChooseTagView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface TopicTagListPresenter extends SetViewPresenter<IChooseTagView>,IAsyncDataSource<List<String>>{

    void initData(long circleId);
}
