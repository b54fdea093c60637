package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.NoticeModel;

import java.util.List;

public interface ISystemMessageView extends INavigateView {

    /** Notices that wait for the user's answer (requests). */
    void showOperateMessage(List<NoticeModel> operates);

    /** Plain notices. */
    void showNoticeMessage(List<NoticeModel> notices);
}
