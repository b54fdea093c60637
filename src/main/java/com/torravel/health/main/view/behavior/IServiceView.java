package com.torravel.health.main.view.behavior;

import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.main.model.ServiceData;

import java.util.List;

/**
 * The service tab: shows the list of services.
 */
public interface IServiceView extends NavigableView {
    void showServiceData(List<ServiceData> dataList);
}
