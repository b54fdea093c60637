package com.torravel.health.base.view.behavior

import android.content.Context
import android.content.Intent

/**
 * A screen that presenters can navigate from: it gives its context and theme colour, starts
 * intents and can close itself.
 */
interface INavigateView {

    fun getContext(): Context

    val themeColor: Int

    fun navigate(intent: Intent)

    fun navigateAndFinish(intent: Intent)

    fun finish()
}
