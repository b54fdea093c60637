/*
 * Navigation view that renders one CircleModel through rend. Its two string constants are keys,
 * one for the model and one for a flag.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.behavior.INavigateView;

public interface ICircleDetailInstitutionView extends INavigateView {
    String KEY_CIRCLE_DETAIL_INSTITUTION = "key_circle_detail_institution";
    String KEY_CIRCLE_DETAIL_INSTITUTION_FLAG = "key_circle_detail_institution_flag";

    void rend(CircleModel value);
}
