/*
 * Callback the notice list screen implements to learn that deletions finished.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter

interface NoticeListView : BasePresenter.TitleBarView {
    fun onNoticesDeleted(ids: String, isDeleted: Boolean)
}
