/*
 * Turns the notice results from the server into Notice entities for the local database. Each field
 * is copied as it is, except the date string, which DateUtils.stringToDate converts.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.system.Notice

class NoticeMap {
    fun resultToNotice(result: NoticeResult): Notice {
        var notice = Notice()
        notice.serverId = result.serverId
        notice.hostName = result.hostName
        notice.pathName = result.pathName
        notice.accountName = result.accountName
        notice.finOpeFlag = result.finishOpeFlag
        notice.viewFlag = result.viewFlag
        notice.operateFlag = result.operateFlag
        notice.noticeType = result.noticeType
        notice.content = result.content
        notice.date = DateUtils.stringToDate(result.date)
        notice.relationId = result.relationId
        return notice
    }

    /**
     * Keeps the input order and maps one result to one Notice; an empty input gives an empty list.
     */
    fun resultListToNoticeList(resultList: List<NoticeResult>): List<Notice> {
        var noticeList = ArrayList<Notice>()
        resultList.forEach { noticeList.add(resultToNotice(it)) }
        return noticeList
    }
}
