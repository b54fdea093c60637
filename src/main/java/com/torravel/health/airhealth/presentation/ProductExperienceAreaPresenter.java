/*
 * Product experience area presenter that is also the IAsyncDataSource of TopicModel lists.
 * initCircleId fixes the circle whose topics are loaded, and doSearch applies a search key.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.airhealth.view.behavior.ProductExperienceAreaView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.shizhefei.mvc.IAsyncDataSource;

import java.util.List;

public interface ProductExperienceAreaPresenter extends SetViewPresenter<ProductExperienceAreaView>,IAsyncDataSource<List<TopicModel>> {

    void initCircleId(long circleId);

    void doSearch(String key);
}
