/*
 * Title-bar view that only holds two keys, one for a tag and one for a circle id.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.Presenter;

public interface IChooseTagView  extends Presenter.TitleBarView{
    String KEY_TAG = "key_tag";
    String KEY_CIRCLE_ID = "circle_id";
}
