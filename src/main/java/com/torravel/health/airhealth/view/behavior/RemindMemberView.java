/*
 * Only holds two string keys, for the full and the chosen member lists.
 */
package com.torravel.health.airhealth.view.behavior;

public interface RemindMemberView {
    String KEY_CIRCLE_All_MEMBER_LIST = "key_circle_member_list";
    String KEY_CHOSE_REMIND_MEMBER_LIST = "key_chose_remind_member_list";
}
