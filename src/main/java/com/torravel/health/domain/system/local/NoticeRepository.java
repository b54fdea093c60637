/*
 * Keeps notices in the local database and changes their read state. The constructor wires a remote
 * API, the notice DAO, a JSON parser and prebuilt queries. markNoticeRead then looks up a visible
 * notice by message id and writes it back as read.
 */
package com.torravel.health.domain.system.local;

import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.system.Notice;
import com.torravel.health.domain.system.dao.NoticeDao;
import com.torravel.health.domain.system.parser.NoticeParser;
import com.torravel.health.domain.system.remote.NoticeApi;
import com.torravel.health.domain.system.remote.impl.NoticeApiImpl;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;

public class NoticeRepository {
    NoticeApi remoteApi;
    NoticeDao noticeDao;
    NoticeParser parser;
    PrefsManager sessionManager;
    Query<Notice> visibleNotices;
    DeleteQuery<Notice> deleteQuery;

    /**
     * DatabaseManager.daoSession must already be set up before this runs, because the DAO is taken
     * from it here.
     */
    public NoticeRepository() {
        this.remoteApi = new NoticeApiImpl(HttpClientManager.getInstance());
        noticeDao = DatabaseManager.daoSession.getNoticeDao();
        parser = new NoticeParser();
        sessionManager = PrefsManager.getInstanceOrNull();
        // Built once and reusable; it selects every notice whose status is anything but -1.
        visibleNotices = noticeDao
                .queryBuilder()
                .where(NoticeDao.Properties.Status.notEq(-1))
                .build();

        deleteQuery = noticeDao.queryBuilder()
                .where(NoticeDao.Properties.DeleteFlag.eq(1))
                .buildDelete();
    }

    public void markNoticeRead(Long serverId) {
        // At most one visible notice may have this message id. If there is none, unique() returns
        // null and nothing is changed. If there are several, unique()
        // throws.
        Notice notice = noticeDao.queryBuilder().where(NoticeDao.Properties.Status.notEq(-1),NoticeDao.Properties.MessageId.eq(serverId)).build().unique();
        if (notice == null) {
            return;
        }
        // Both flags are set so the row reads as read under either name, and status 1 keeps it
        // inside the visible query.
        notice.setStatus(1);
        notice.setIsRead(1);
        noticeDao.update(notice);
    }
}
