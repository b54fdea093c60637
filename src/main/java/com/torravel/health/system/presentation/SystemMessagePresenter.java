package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.NoticeModel;
import com.torravel.health.system.view.behavior.ISystemMessageView;

import java.util.List;

/**
 * 系统消息
 */
public interface SystemMessagePresenter extends InitDataPresenter, SetViewPresenter<ISystemMessageView>,LifeCyclePresenter{

    /**
     * 查看通知
     * @param noticeModel
     */
    void viewNotice(NoticeModel noticeModel);

    /**
     * 更新读取通知的列表
     */
    void updateReadNoticeList();

    /**
     * 清空所有的系统消息
     * @param noticeModelList
     */
    void clearAllNotice(List<NoticeModel> noticeModelList);

    /**
     * 删除指定系统消息
     * @param noticeModelList
     * @param noticeID
     */
    void deleteNotice(String noticeModelList, long noticeID);

    /**
     * 通过主题名和通知ID在当前通知List中获取该通知
     * @param noticeCount
     * @param topicName
     * @param noticeID
     */
    void getTopicWithNotice(int noticeCount, String topicName, long noticeID);
}
