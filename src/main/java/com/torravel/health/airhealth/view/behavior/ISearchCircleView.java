/*
 * Navigation view that only declares three string keys: a keyword, a request string and a list of
 * circles.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface ISearchCircleView extends INavigateView {
    String KEY_KEY_WORD = "key_key_word";
    String KEY_REQUEST_STRING = "key_request_string";
    String KEY_LIST_CIRCLES = "key_list_circles";

}
