// Stand-in for the Anko library (org.jetbrains.anko): the view factories and the DSL builders
// (textView { }, verticalLayout { }, ...) on layouts, contexts and activities.
@file:JvmName("Sdk15ViewsKt")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SearchView
import android.widget.Space
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/** Factories of the plain widgets. */
object `$$Anko$Factories$Sdk15View` {
    val VIEW: (Context) -> View = { ctx -> View(ctx) }
    val TEXT_VIEW: (Context) -> TextView = { ctx -> TextView(ctx) }
    val IMAGE_VIEW: (Context) -> ImageView = { ctx -> ImageView(ctx) }
    val BUTTON: (Context) -> Button = { ctx -> Button(ctx) }
    val EDIT_TEXT: (Context) -> EditText = { ctx -> EditText(ctx) }
    val SPACE: (Context) -> Space = { ctx -> Space(ctx) }
    val PROGRESS_BAR: (Context) -> ProgressBar = { ctx -> ProgressBar(ctx) }
    val SEARCH_VIEW: (Context) -> SearchView = { ctx -> SearchView(ctx) }
}

/** Factories of the layouts; each gives the "_" class so children can call lparams(...). */
object `$$Anko$Factories$Sdk15ViewGroup` {
    val FRAME_LAYOUT: (Context) -> _FrameLayout = { ctx -> _FrameLayout(ctx) }
    val LINEAR_LAYOUT: (Context) -> _LinearLayout = { ctx -> _LinearLayout(ctx) }
    val RELATIVE_LAYOUT: (Context) -> _RelativeLayout = { ctx -> _RelativeLayout(ctx) }
    val SCROLL_VIEW: (Context) -> _ScrollView = { ctx -> _ScrollView(ctx) }
}

/** Factories of the layouts that are a preset of another one. */
object `$$Anko$Factories$CustomViews` {
    val VERTICAL_LAYOUT: (Context) -> _LinearLayout = { ctx ->
        val layout = _LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        layout
    }
}

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(`$$Anko$Factories$Sdk15View`.VIEW, 0, init)
inline fun Context.view(init: View.() -> Unit = {}): View = ankoView(`$$Anko$Factories$Sdk15View`.VIEW, 0, init)
inline fun Activity.view(init: View.() -> Unit = {}): View = ankoView(`$$Anko$Factories$Sdk15View`.VIEW, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0, init)
inline fun Context.textView(init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0, init)
inline fun Activity.textView(init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0, init)
inline fun Context.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0, init)
inline fun Activity.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0, init)

inline fun ViewManager.button(init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0, init)
inline fun Context.button(init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0, init)
inline fun Activity.button(init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0, init)

inline fun ViewManager.editText(init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0, init)
inline fun Context.editText(init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0, init)
inline fun Activity.editText(init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0, init)

inline fun ViewManager.space(init: Space.() -> Unit = {}): Space = ankoView(`$$Anko$Factories$Sdk15View`.SPACE, 0, init)
inline fun Context.space(init: Space.() -> Unit = {}): Space = ankoView(`$$Anko$Factories$Sdk15View`.SPACE, 0, init)
inline fun Activity.space(init: Space.() -> Unit = {}): Space = ankoView(`$$Anko$Factories$Sdk15View`.SPACE, 0, init)

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView(`$$Anko$Factories$Sdk15View`.PROGRESS_BAR, 0, init)
inline fun Context.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView(`$$Anko$Factories$Sdk15View`.PROGRESS_BAR, 0, init)
inline fun Activity.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView(`$$Anko$Factories$Sdk15View`.PROGRESS_BAR, 0, init)

inline fun ViewManager.searchView(init: SearchView.() -> Unit = {}): SearchView = ankoView(`$$Anko$Factories$Sdk15View`.SEARCH_VIEW, 0, init)
inline fun Context.searchView(init: SearchView.() -> Unit = {}): SearchView = ankoView(`$$Anko$Factories$Sdk15View`.SEARCH_VIEW, 0, init)
inline fun Activity.searchView(init: SearchView.() -> Unit = {}): SearchView = ankoView(`$$Anko$Factories$Sdk15View`.SEARCH_VIEW, 0, init)

/**
 * The text or image argument is set before init runs, here and in every overload below that takes
 * one, so a setText or setImage call inside init replaces it. Anko runs init first, so there the
 * argument wins.
 */
inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}
inline fun Context.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}
inline fun Activity.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}
inline fun Context.textView(text: Int, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}
inline fun Activity.textView(text: Int, init: TextView.() -> Unit = {}): TextView = ankoView(`$$Anko$Factories$Sdk15View`.TEXT_VIEW, 0) {
    setText(text)
    init()
}

inline fun ViewManager.button(text: CharSequence?, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}
inline fun Context.button(text: CharSequence?, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}
inline fun Activity.button(text: CharSequence?, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}

inline fun ViewManager.button(text: Int, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}
inline fun Context.button(text: Int, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}
inline fun Activity.button(text: Int, init: Button.() -> Unit = {}): Button = ankoView(`$$Anko$Factories$Sdk15View`.BUTTON, 0) {
    setText(text)
    init()
}

inline fun ViewManager.editText(text: CharSequence?, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}
inline fun Context.editText(text: CharSequence?, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}
inline fun Activity.editText(text: CharSequence?, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}

inline fun ViewManager.editText(text: Int, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}
inline fun Context.editText(text: Int, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}
inline fun Activity.editText(text: Int, init: EditText.() -> Unit = {}): EditText = ankoView(`$$Anko$Factories$Sdk15View`.EDIT_TEXT, 0) {
    setText(text)
    init()
}

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageResource(imageResource)
    init()
}
inline fun Context.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageResource(imageResource)
    init()
}
inline fun Activity.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageResource(imageResource)
    init()
}

inline fun ViewManager.imageView(imageDrawable: Drawable?, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageDrawable(imageDrawable)
    init()
}
inline fun Context.imageView(imageDrawable: Drawable?, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageDrawable(imageDrawable)
    init()
}
inline fun Activity.imageView(imageDrawable: Drawable?, init: ImageView.() -> Unit = {}): ImageView = ankoView(`$$Anko$Factories$Sdk15View`.IMAGE_VIEW, 0) {
    setImageDrawable(imageDrawable)
    init()
}

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.FRAME_LAYOUT, 0, init)
inline fun Context.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.FRAME_LAYOUT, 0, init)
inline fun Activity.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.FRAME_LAYOUT, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT, 0, init)
inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT, 0, init)
inline fun Activity.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.LINEAR_LAYOUT, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT, 0, init)
inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT, 0, init)
inline fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.RELATIVE_LAYOUT, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.SCROLL_VIEW, 0, init)
inline fun Context.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.SCROLL_VIEW, 0, init)
inline fun Activity.scrollView(init: _ScrollView.() -> Unit = {}): ScrollView = ankoView(`$$Anko$Factories$Sdk15ViewGroup`.SCROLL_VIEW, 0, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT, 0, init)
inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT, 0, init)
inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout = ankoView(`$$Anko$Factories$CustomViews`.VERTICAL_LAYOUT, 0, init)
