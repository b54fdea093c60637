/*
 * Builds an Anko-style layout DSL for the app's own widgets, plus view styling helpers. Each
 * builder gets a view from a shared factory lambda or a direct constructor. It runs the caller's
 * init block on that view, passes the view to AnkoInternals.addView on the receiver and returns
 * it. Context receivers use the context itself, while ViewManager receivers take the context from
 * the parent. The rest of the file adds write-only ImageView URL properties that load images with
 * a placeholder, rounded Button backgrounds, and LinearLayout dividers and spacing.
 */
package com.torravel.health.extension

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.drawable.RowDividerDrawable
import com.torravel.health.base.drawable.SectionBgDrawable
import com.torravel.health.base.drawable.SpaceDrawable
import com.torravel.health.base.widget.HeaderLayout
import com.torravel.health.clubcircle.widget.HorizontalThreeHeadView
import com.torravel.health.clubcircle.widget.ThreeHeadView
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.appraise.ExpertStarView
import com.torravel.health.other.widget.appraise.RatingBarView
import com.torravel.health.other.widget.dashedline.DashedLineView
import com.torravel.health.other.widget.gridview.ExpandGridView
import com.torravel.health.other.widget.headtab.HeadTabs
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.progress.ProgressView
import com.torravel.health.other.widget.searchview.SearchView
import com.torravel.health.other.widget.switchbutton.SwitchButton
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.wristband.view.widget.BubbleSeekBar
import com.torravel.health.wristband.view.widget.HoloCircleSeekBar

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.dip
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Every ptrClassicFrameLayout builder gets the same refresh settings from here: a 200 ms close
 * animation, a 1000 ms header close, the header kept visible while refreshing, pull-to-refresh
 * mode off and a pull resistance of 1.7.
 */
val `$$Anko$Factories$PtrClassicFrameLayout` = { ctx: Context ->
    val ptrClassicFrameLayout = AnkoPtrClassicFrameLayout(ctx)
    ptrClassicFrameLayout.setDurationToClose(200)
    ptrClassicFrameLayout.setDurationToCloseHeader(1000)
    ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true)
    ptrClassicFrameLayout.setPullToRefresh(false)
    ptrClassicFrameLayout.setResistance(1.7F)
    ptrClassicFrameLayout
}

val `$$Anko$Factories$circleImageView` = { ctx: Context ->
    CircleImageView(ctx)
}

val `$$Anko$Factories$threeHeadView` = { ctx: Context ->
    ThreeHeadView(ctx)
}

val `$$Anko$Factories$horizontalThreeHeadview` = { ctx: Context ->
    HorizontalThreeHeadView(ctx)
}

val `$$Anko$Factories$titleBar` = { ctx: Context ->
    TitleBar(ctx)
}

/**
 * Anko's _LinearLayout is used so that children declared in init can call lparams with
 * LinearLayout params. Orientation is set here, before init runs, so an init block can still
 * override it.
 */
val `$$Anko$Factories$HorizontalLayout` = { ctx: Context ->
    val layout = _LinearLayout(ctx)
    layout.orientation = LinearLayout.HORIZONTAL
    layout
}

/**
 * Init runs before addView, so the caller's settings and children are already in place when the
 * view joins its parent.
 */
public inline fun ViewManager.myBubbleSeekBar(init: BubbleSeekBar.() -> Unit): BubbleSeekBar {
    val view = BubbleSeekBar(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}


/**
 * 自定义控件的扩展
 */

public inline fun Context.ptrClassicFrameLayout(init: PtrClassicFrameLayout.() -> Unit): PtrClassicFrameLayout {
    val view = `$$Anko$Factories$PtrClassicFrameLayout`(this)
    view.init()
    AnkoInternals.addView(this, view)
    // This is called last, after init has added children and the view has been attached, so it
    // sees the finished content. Moving it before init would run it on an empty layout.
    view.prepareContentView()
    return view
}

public inline fun ViewManager.ptrClassicFrameLayout(init: PtrClassicFrameLayout.() -> Unit): PtrClassicFrameLayout {
    val view = `$$Anko$Factories$PtrClassicFrameLayout`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    // Same order as the Context variant: build, init, attach, then prepareContentView, which needs
    // the children that init added.
    view.prepareContentView()
    return view
}

public inline fun Context.circleImageView(init: CircleImageView.() -> Unit): CircleImageView {
    val view = `$$Anko$Factories$circleImageView`(this)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Builds the view with the parent's context, so it picks up the parent's theme and resources.
 */
public inline fun ViewManager.circleImageView(init: CircleImageView.() -> Unit): CircleImageView {
    val view = `$$Anko$Factories$circleImageView`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun Context.threeHeadView(init: ThreeHeadView.() -> Unit): ThreeHeadView {
    val view = `$$Anko$Factories$threeHeadView`(this)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.threeHeadView(init: ThreeHeadView.() -> Unit): ThreeHeadView {
    val view = `$$Anko$Factories$threeHeadView`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}


/**
 * Uses the same build, init, attach order as the other builders; only the factory lambda differs.
 */
public inline fun Context.horizontalThreeHeadview(init: HorizontalThreeHeadView.() -> Unit): HorizontalThreeHeadView {
    val view = `$$Anko$Factories$horizontalThreeHeadview`(this)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.horizontalThreeHeadview(init: HorizontalThreeHeadView.() -> Unit): HorizontalThreeHeadView {
    val view = `$$Anko$Factories$horizontalThreeHeadview`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Only a ViewManager variant exists, so a TitleBar can be built only inside a parent layout.
 */
public inline fun ViewManager.titleBar(init: TitleBar.() -> Unit): TitleBar {
    val view = `$$Anko$Factories$titleBar`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Unlike the builders above, this one and the ones below call the widget constructor directly
 * instead of a shared factory lambda, so no settings are applied before init.
 */
public inline fun ViewManager.mySwitchButton(init: SwitchButton.() -> Unit): SwitchButton {
    val view = SwitchButton(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.myProgressView(init: ProgressView.() -> Unit): ProgressView {
    val view = ProgressView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.myExpandGridView(init: ExpandGridView.() -> Unit): ExpandGridView {
    val view = ExpandGridView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.mySearchView(init: SearchView.() -> Unit): SearchView {
    val view = SearchView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.myHeadTabs(init: HeadTabs.() -> Unit): HeadTabs {
    val view = HeadTabs(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
public inline fun ViewManager.myDashedLine(init: DashedLineView.() -> Unit): DashedLineView {
    val view = DashedLineView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}


public inline fun ViewManager.myExpertStarView(init: ExpertStarView.() -> Unit): ExpertStarView {
    val view = ExpertStarView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
public inline fun ViewManager.myRatingBarView(init: RatingBarView.() -> Unit): RatingBarView {
    val view = RatingBarView(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
public inline fun ViewManager.myHoloCircleSeekBar(init: HoloCircleSeekBar.() -> Unit): HoloCircleSeekBar {
    val view = HoloCircleSeekBar(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}


/**
 * Returns the _LinearLayout rather than the view's base type, so callers can go on nesting DSL
 * children inside it.
 */
public inline fun Context.horizontalLayout(init: _LinearLayout.() -> Unit): _LinearLayout {
    val view = `$$Anko$Factories$HorizontalLayout`(this)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.horizontalLayout(init: _LinearLayout.() -> Unit): _LinearLayout {
    val view = `$$Anko$Factories$HorizontalLayout`(AnkoInternals.getContext(this))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

public inline fun ViewManager.headerLayout(init: HeaderLayout.() -> Unit): HeaderLayout {
    val view = HeaderLayout(AnkoInternals.getContext(this))
    // Vertical orientation is set before init, so init may switch it to horizontal.
    view.orientation = LinearLayout.VERTICAL
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * The view comes from the converter's createViewForAdapter, but init runs on the converter (hc),
 * not on that view, and only after the view exists. The result is typed as plain View.
 */
public inline fun ViewManager.holderConverter(hc:HolderConverter<*>,init:HolderConverter<*>.() -> Unit): View {
    val view = hc.createViewForAdapter(AnkoInternals.getContext(this))
    hc.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Same as the variant above but without an init block: creates the converter's view and attaches
 * it.
 */
public inline fun ViewManager.holderConverter(hc:HolderConverter<*>): View {
    val view = hc.createViewForAdapter(AnkoInternals.getContext(this))
    AnkoInternals.addView(this, view)
    return view
}




/**
 * Write-only property: reading it always throws. Assigning passes the value, which may be null, to
 * ImageUtils.displayImage with image_default as the placeholder.
 */
var ImageView.webUrl: String?
    get() = throw RuntimeException("不支持操作")
    set(value) {
        ImageUtils.displayImage(value, this, R.drawable.image_default)
    }

/**
 * Uses the same avatar_circle placeholder as circleAvatarUrl, so the two setters behave the same.
 */
var ImageView.classUrl: String?
    get() = throw RuntimeException("不支持操作")
    set(value) {
        ImageUtils.displayImage(value, this, R.drawable.avatar_circle)
    }

/**
 * Write-only like webUrl; only the placeholder drawable differs.
 */
var ImageView.pictureUrl: String?
    get() = throw RuntimeException("不支持操作")
    set(value) {
        ImageUtils.displayImage(value, this, R.drawable.default_picture_image)
    }

var ImageView.circleAvatarUrl: String?
    get() = throw RuntimeException("不支持操作")
    set(value) {
        ImageUtils.displayImage(value, this, R.drawable.avatar_circle)
    }

/**
 * 按钮显示边框背景
 */
public fun Button.strokeBg(color: Int = Color.LTGRAY) {
    val bg = GradientDrawable()
    // dip converts 15 dp to pixels with the button's display density, so at density 2.0 the corner
    // radius is 30 px and the stroke below is 2 px.
    bg.cornerRadius = dip(15).toFloat()
    bg.setColor(Color.WHITE)
    // The white fill and the coloured 1 dp stroke give an outlined button; the stroke colour
    // defaults to light grey.
    bg.setStroke(dip(1), color)
    background = bg
}

/**
 * 按钮显示纯色边框背景
 */
public fun Button.themeColorBg(color: Int = Color.LTGRAY) {
    val bg = GradientDrawable()
    bg.cornerRadius = dip(15).toFloat()
    // Fill and stroke share one colour, so the outline blends into a solid rounded button.
    bg.setColor(color)
    bg.setStroke(dip(1), color)
    background = bg
}

/**
 * 提供方法快速更改一个线性布局分割线为指定宽度和颜色,水平或垂直由布局的方向决定
 * @param size 分割线宽度,单位为px
 * @param color 分割线的颜色
 * @param padding 分割线的边距
 */
public fun LinearLayout.divider(size: Int, color: Int = getDividerColor(context), padding: Int = 0) {
    // Horizontal layouts pass size first with -1 second, and padding fifth. Vertical layouts swap
    // size and -1 and pass padding fourth. The divider's thickness therefore follows the layout's
    // orientation.
    if (orientation == LinearLayout.HORIZONTAL) {
        dividerDrawable = RowDividerDrawable(size, -1, color, 0, padding)
    } else {
        dividerDrawable = RowDividerDrawable(-1, size, color, padding)
    }
    // Dividers are drawn only between children, not before the first or after the last, so three
    // children get two dividers.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

/**
 * Sets a SectionBgDrawable background and a middle divider. leftPadding is passed to
 * RowDividerDrawable, and the default height is dip(1). The divider is always built the vertical
 * way, whatever the layout's orientation.
 */
public fun LinearLayout.sectionBg(leftPadding: Int = 0, height: Int = dip(1), color: Int = Color.LTGRAY) {
    background = SectionBgDrawable(context)
    dividerDrawable = RowDividerDrawable(-1, height, color, leftPadding)
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

/**
 * 提供方法快速更改一个线性布局分割线为指定宽度SpaceView,水平或垂直由布局的方向决定
 * @param space 分割线宽度,单位为px
 */
public fun LinearLayout.itemSpace(space: Int) {
    // A vertical layout gets a gap of space px in height and a horizontal layout gets one in
    // width. With space = 20 and four children there are three gaps, 60 px in all.
    if (orientation == LinearLayout.VERTICAL) {
        dividerDrawable = SpaceDrawable(0, space)
    } else {
        dividerDrawable = SpaceDrawable(space, 0)
    }
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}
