/*
 * Contract for a presenter attached to a CountView that updates a member's status within a club.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.view.presenter.CountView;
import com.torravel.health.base.presenter.Presenter;

public interface ClubMemberPresenter extends Presenter<CountView> {
    //更新成员状态
    void updateMemberStatus(long clubId,long memberId,int joinType);
}
