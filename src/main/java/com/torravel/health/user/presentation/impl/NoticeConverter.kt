/*
 * Builds a domain Notice from one server NoticeResult by copying its fields across one for one,
 * with the date parsed by DateUtils.parseDate; NoticeListPresenter uses it before saving notices
 * locally.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.system.Notice

class NoticeConverter {


    fun convert(result: NoticeResult) = Notice().apply {
        this.messageId = result.serverId
        this.content = result.hostName
        this.url = result.pathName
        this.title = result.accountName
        this.isRead = result.finishOpeFlag
        this.status = result.viewFlag
        this.deleteFlag = result.operateFlag
        this.type = result.noticeType
        this.imageUrl = result.content
        this.createdDate = DateUtils.parseDate(result.date)
        this.userId = result.relationId
    }
}
