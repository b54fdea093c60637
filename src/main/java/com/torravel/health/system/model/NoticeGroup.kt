/*
 * Groups notice models under a single operate flag value.
 */
package com.torravel.health.system.model

import com.torravel.health.system.NoticeModel

data class NoticeGroup(val operateFlag: Int, val datas: MutableList<NoticeModel> = ArrayList())
