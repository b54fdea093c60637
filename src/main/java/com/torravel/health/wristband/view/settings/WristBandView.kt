/*
 * Title-bar view that receives link info and a firmware download URL from WristBandPresenter.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.result.LinkInfoResult

interface WristBandView : BasePresenter.TitleBarView {
    fun showLinkInfo(linkInfo: LinkInfoResult)
    fun showDownloadUrl(downloadUrl: String)
}
