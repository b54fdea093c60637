/*
 * Click listener that ignores the clicked view, which may be null, and asks the converter to open
 * its more menu.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.view.View
import org.jetbrains.anko._LinearLayout

internal class MoreMenuClick(private val index:Int, private val linearLayout: _LinearLayout, private val converter: TopicHolderConverter, private val context: Context) : (View?) -> Unit { override fun invoke(v: View?) {
    converter.showMoreMenu()
} }
