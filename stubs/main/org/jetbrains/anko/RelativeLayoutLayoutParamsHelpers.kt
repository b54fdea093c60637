// Stand-in for the Anko library (org.jetbrains.anko): rule helpers on RelativeLayout.LayoutParams.
@file:JvmName("RelativeLayoutLayoutParamsHelpersKt")

package org.jetbrains.anko

import android.view.View
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams

/** A view that is anchored to needs an id; views without one can't be referred to by rules. */
private fun anchorId(view: View): Int {
    val id = view.id
    if (id == View.NO_ID) throw AnkoException("Id is not set for $view")
    return id
}

fun LayoutParams.above(view: View) = addRule(RelativeLayout.ABOVE, anchorId(view))
fun LayoutParams.below(view: View) = addRule(RelativeLayout.BELOW, anchorId(view))
fun LayoutParams.leftOf(view: View) = addRule(RelativeLayout.LEFT_OF, anchorId(view))
fun LayoutParams.rightOf(view: View) = addRule(RelativeLayout.RIGHT_OF, anchorId(view))
fun LayoutParams.sameLeft(view: View) = addRule(RelativeLayout.ALIGN_LEFT, anchorId(view))
fun LayoutParams.sameTop(view: View) = addRule(RelativeLayout.ALIGN_TOP, anchorId(view))
fun LayoutParams.sameRight(view: View) = addRule(RelativeLayout.ALIGN_RIGHT, anchorId(view))
fun LayoutParams.sameBottom(view: View) = addRule(RelativeLayout.ALIGN_BOTTOM, anchorId(view))
/** Same rule as sameBottom(...); some callers write it under this name. */
fun LayoutParams.alignBottom(view: View) = addRule(RelativeLayout.ALIGN_BOTTOM, anchorId(view))

fun LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)
fun LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun LayoutParams.sameLeft(id: Int) = addRule(RelativeLayout.ALIGN_LEFT, id)
fun LayoutParams.sameTop(id: Int) = addRule(RelativeLayout.ALIGN_TOP, id)
fun LayoutParams.sameRight(id: Int) = addRule(RelativeLayout.ALIGN_RIGHT, id)
fun LayoutParams.sameBottom(id: Int) = addRule(RelativeLayout.ALIGN_BOTTOM, id)
/** Same rule as sameBottom(id); some callers write it under this name. */
fun LayoutParams.alignBottom(id: Int) = addRule(RelativeLayout.ALIGN_BOTTOM, id)
/** Same rule as sameRight(id); some callers write it under this name. */
fun LayoutParams.alignRight(id: Int) = addRule(RelativeLayout.ALIGN_RIGHT, id)

fun LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)
fun LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
/** Same rule as centerVertically(); some callers write it under this name. */
fun LayoutParams.centerVertical() = addRule(RelativeLayout.CENTER_VERTICAL)
fun LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
