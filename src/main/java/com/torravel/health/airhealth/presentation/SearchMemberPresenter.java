/*
 * Member search presenter. deleteMember removes a user from a circle by circle server id, together
 * with a circle permission code.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.view.behavior.ISearchMemberView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface SearchMemberPresenter extends SetViewPresenter<ISearchMemberView>{

    void deleteMember(long circleServerId, long userId, int circlePermission);
}
