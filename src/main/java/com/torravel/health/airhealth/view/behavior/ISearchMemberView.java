/*
 * Navigation view with two member-search keys and a callback that reports the list position of a
 * member whose deletion succeeded.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface ISearchMemberView extends INavigateView{
    String KEY_SEARCH_MEMBER= "key_search_member";
    String KEY_SEARCH_MEMBER_CIRCLE_MODEL= "key_search_member_circle_model";

    void deleteMemberSuccessBack(int position);
}
