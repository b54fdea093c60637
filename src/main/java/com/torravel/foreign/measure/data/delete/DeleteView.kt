/*
 * Callbacks the delete presenter uses to report a finished timed or untimed delete.
 */
package com.torravel.foreign.measure.data.delete

import com.torravel.health.base.BasePresenter

interface DeleteView : BasePresenter.TitleBarView, BasePresenter.ViewContext{
    fun onDeleteSucceeded()
    fun onDeleteAllSucceeded()
}
