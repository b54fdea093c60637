/*
 * Combines navigation and data-loading behavior with one rend callback for a CircleModel. It
 * defines four string keys: a circle detail, a notice, and a system variant with its flag.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;

public interface ICircleDetailOtherView extends INavigateView , ILoadDataView {
    String KEY_CIRCLE_DETAIL = "key_circle_detail";
    String KEY_NOTICE = "key_notice";
    String KEY_CIRCLE_DETAIL_SYSTEM = "key_circle_detail_system";
    String KEY_CIRCLE_DETAIL_SYSTEM_FLAG = "key_circle_detail_system_flag";

    void rend(CircleModel value);
}
