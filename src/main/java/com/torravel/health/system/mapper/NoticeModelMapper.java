package com.torravel.health.system.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.system.NoticeModel;

/**
 * Stored notice to screen model. The notice's status is the view flag (-1 hidden, 0 unread,
 * 1 read), its delete flag marks a notice that needs the user's action (operate flag 1) and its
 * read flag that this action is done.
 */
public class NoticeModelMapper extends BaseModelMapper<NoticeModel, Notice> {

    @Override
    public NoticeModel transform(Notice notice) {
        if (notice == null) {
            return null;
        }
        NoticeModel model = new NoticeModel();
        model.serverId = notice.getMessageId();
        model.viewFlag = notice.getStatus();
        model.operateFlag = notice.getDeleteFlag();
        model.finishOpeFlag = notice.getIsRead();
        model.noticeType = notice.getType();
        model.hostName = notice.getTitle();
        model.pathName = notice.getUrl();
        model.date = notice.getCreatedDate();
        model.content = notice.getContent();
        model.relationId = notice.getUserId();
        return model;
    }
}
