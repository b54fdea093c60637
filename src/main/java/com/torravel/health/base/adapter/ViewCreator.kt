/*
 * Lets a caller build a view on demand from a given context.
 */
package com.torravel.health.base.adapter

import android.content.Context
import android.view.View

interface ViewCreator {
    fun createView(context: Context): View

}
