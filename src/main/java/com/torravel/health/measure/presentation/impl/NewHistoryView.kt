/*
 * Declares the view callbacks a history screen implements to show measured-data rows and learn
 * when a deletion succeeded.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.base.Presenter
import com.torravel.health.measure.model.MeasuredDataModel

interface NewHistoryView : Presenter.TitleBarView {
    //渲染列表数据
    fun renderListData(datas: List<MeasuredDataModel>)

    fun deleteListSuccess()
}
