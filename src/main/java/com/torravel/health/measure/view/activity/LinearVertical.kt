/*
 * Switches the owning LinearLayout to vertical orientation and leaves the child's params
 * untouched.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

internal class LinearVertical(private val layout: _LinearLayout) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        layout.orientation=LinearLayout.VERTICAL
    }
}
