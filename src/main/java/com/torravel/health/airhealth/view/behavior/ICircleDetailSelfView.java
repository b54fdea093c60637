/*
 * Navigation and title-bar view that carries one key and two fixed width and height pairs, 480 by
 * 160 and 1080 by 750.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

public interface ICircleDetailSelfView extends INavigateView , Presenter.TitleBarView{
    String KEY_CIRCLE_DETAIL_SELF = "key_circle_detail_self";
    int CIRCLE_BG_WIDTH = 480;
    int CIRCLE_BG_HEIGHT = 160;
    int CIRCLE_BACKGROUND_WIDTH = 1080;
    int CIRCLE_BACKGROUDN_HEIGHT = 750;
}
