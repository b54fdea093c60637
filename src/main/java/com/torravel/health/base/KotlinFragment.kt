/*
 * Base fragment bound to a presenter. It builds its view through initView using the host activity.
 * It forwards resume, pause and destroy to the presenter, each after super and, for resume and
 * pause, after reporting page start or end to ThirdSdkUtils under the class's simple name.
 */
package com.torravel.health.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torravel.health.other.utils.ThirdSdkUtils

abstract class KotlinFragment<out P : Presenter<V>, out V : Presenter.View> : Fragment() {

    /**
     * Throws if first read while the fragment is not attached to an activity.
     */
    val ctx by lazy { activity!! }

    val themeColor: Int by lazy { (activity!!.application as BaseApplication).themeColor }

    /**
     * Falls back to the application context, so this never returns null even when detached.
     */
    override fun getContext(): Context = super.getContext() ?: BaseApplication.getAppContext()

    abstract val presenter: P

    abstract fun initView(context: Context): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater and container are ignored; the subclass builds the whole view in code.
        return initView(ctx)
    }

    override fun onResume() {
        super.onResume()
        ThirdSdkUtils.mobclickAgentOnPageStart(javaClass.simpleName)
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        ThirdSdkUtils.mobclickAgentOnPageEnd(javaClass.simpleName)
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
