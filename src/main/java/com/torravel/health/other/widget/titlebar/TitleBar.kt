/*
 * A title bar layout whose child views (title, avatar, back button, left and right text, two
 * icons, a tab strip, a bottom line and a progress bar) are built lazily and added to this layout
 * on first access. Each flagged lazy view sets its flag when built, and showWithThemeColor,
 * progressBar and setRightClickAction check those flags so they restyle or target only views that
 * already exist. Tabs are built by setRadios, styled by selectRadio and switched by clicks that
 * update curRadioIndex and notify onTabChangeListener. As a scroll listener it measures how far
 * the header has scrolled under the bar and, on crossing thresholdValue, swaps the theme colour,
 * fades the white background and calls isTopChangeListener. Most setters return this so calls can
 * be chained.
 */
package com.torravel.health.other.widget.titlebar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.drawable.RowDividerDrawable
import com.torravel.health.base.view.behavior.OnTabChangeListener
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.getTitleColor
import com.torravel.health.extension.themeColorBitmap
import com.torravel.health.extension.themeColorResourceId
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.badgeview.BadgeView
import com.torravel.health.other.widget.imageview.CircleImageView
import com.torravel.health.other.widget.scrollview.ScrollViewListener
import com.torravel.health.user.model.UserModel
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, style: Int = 0) : RelativeLayout(context, attrs, style), ScrollViewListener {
    /**
     * Pixel height from the dimension resource, truncated to Int; used as the minimum height, the
     * back button and icon size, and subtracted from scrollHeadHeight in onScrollChanged.
     */
    val TITLE_BAR_HEIGHT by lazy { context.resources.getDimension(R.dimen.title_bar_height).toInt() }

    private var titleTvFlag = false
    /**
     * These flags turn true inside the matching lazy initializer. Setting one by hand makes
     * showWithThemeColor and setRightClickAction touch, and so create, that view.
     */
    var backBtnFlag = false
    var rightIvFlag = false
    var rightTvFlag = false
    var avatarIvFlag = false
    var leftTvFlag = false
    var secondRightIvFlag = false
    var tabBarLyFlag = false

    /**
     * Null or fewer than two labels hides the tab strip instead of building tabs.
     */
    private var radios: Array<out String>? = null
    /**
     * Reset to 0 by initRadios when it is not below the new number of tabs.
     */
    var curRadioIndex: Int = 0
        internal set
    var radioTvs: Array<TextView>? = null

    /**
     * The renames are needed because the property setters would otherwise take the JVM names
     * setTopChangeListener and setScrollHeadHeight, clashing with the builder methods below.
     */
    @set:JvmName("assignIsTopChangeListener")
    var isTopChangeListener: ((Boolean) -> Unit)? = null
    @set:JvmName("assignScrollHeadHeight")
    var scrollHeadHeight = 0

    fun setTopChangeListener(listener: (Boolean) -> Unit): TitleBar {
        isTopChangeListener = listener
        return this
    }

    fun setScrollHeadHeight(height: Int): TitleBar {
        scrollHeadHeight = height
        return this
    }

    /**
     * WHITE selects the overlay look in showWithThemeColor; any other value selects the coloured
     * look.
     */
    var themeColor = Color.WHITE
    /**
     * Set by initThemeColor and reapplied by onScrollChanged when the header scrolls past the
     * threshold; it is 0 until initThemeColor runs.
     */
    var originThemeColor = 0
    val animDuration = 200L
    //判断是否达到阈值
    var thresholdValue = 0.9f
    //判断滑动方向
    var lastOffset = 0f
    /**
     * One slot per tab, filled by showRedDot; cleared whenever the tabs are rebuilt.
     */
    var badgeViews: Array<BadgeView?>? = null



    /**
     * Gets a generated id so the progress bar can be placed RIGHT_OF it.
     */
    val titleTv: TextView by lazy {
        titleTvFlag = true
        textView {
            id = viewId()
            textSize = 16f
        }.lparams(init = { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    val avatarIv: CircleImageView by lazy {
        avatarIvFlag = true
        circleImageView {
            id = viewId()
        }.lparams(width = dip(30), height = dip(30), init = {
            addRule(RelativeLayout.CENTER_VERTICAL)
            marginStart = dip(20)
        })
    }


    /**
     * Has no position rules, so it sits at the top start corner; starts with the gray icon, which
     * matches a non-white theme.
     */
    val backBtn: ImageView by lazy {
        backBtnFlag = true
        imageView {
            imageResource = R.mipmap.title_bar_logo_back_gray
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            rightPadding = context.dip(10)
        }.lparams(width = dip(60), height = TITLE_BAR_HEIGHT)
    }

    val leftTv: TextView by lazy {
        leftTvFlag = true
        textView {
            id = R.id.leftTv
            textSize = 16f
        }.lparams(init = {
            addRule(RelativeLayout.CENTER_VERTICAL)
            marginStart = dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_START)
        })
    }

    /**
     * Starts with no drawable; showWithThemeColor and setRightIvColor cast its drawable to
     * BitmapDrawable, so an image must be set before either runs.
     */
    val rightIv: ImageView by lazy {
        rightIvFlag = true
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(width = TITLE_BAR_HEIGHT, height = TITLE_BAR_HEIGHT, init = {
            marginEnd = dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })
    }

    val rightTv: TextView by lazy {
        rightTvFlag = true
        textView {
            id = R.id.rightImage
            textSize = 16f
        }.lparams(init = {
            addRule(RelativeLayout.CENTER_VERTICAL)
            marginEnd = dip(10)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })
    }

    /**
     * The 45dp end margin keeps it toward the end of the bar, offset from rightIv's 10dp margin.
     */
    val secondRightIv: ImageView by lazy {
        secondRightIvFlag = true
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(width = TITLE_BAR_HEIGHT, height = TITLE_BAR_HEIGHT, init = {
            marginEnd = dip(45)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })
    }

    /**
     * Centred along the bottom with a 10dp divider between tabs; its generated id lets the
     * progress bar sit to its right.
     */
    val tabBarLy: LinearLayout by lazy {
        tabBarLyFlag = true
        linearLayout {
            id = viewId()
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = RowDividerDrawable(context.dip(10))
            bottomPadding = context.dip(1)
        }.lparams(init = {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        })
    }

    /**
     * Has no flag, so the first showWithThemeColor call creates it.
     */
    val bottomLineView: View by lazy {
        view {
            backgroundColor = 0xFFB3B3B3.toInt()
        }.lparams(matchParent, dip(0.5f)) {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    init {
        minimumHeight = TITLE_BAR_HEIGHT
        id = R.id.titleBar
    }

    //lparams未指定初始化时使用的空配置
    private val defaultInit: Any.() -> Unit = {}

    /**
     * Reading or writing creates the title view if it does not exist yet.
     */
    var title: CharSequence
        get() = titleTv.text
        set(value) {
            titleTv.text = value
        }

    fun getTitleTvFlag(): Boolean {
        return titleTvFlag
    }

    fun setTitleTvFlag(titleTvFlag: Boolean) {
        this.titleTvFlag = titleTvFlag
    }

    /**
     * The icon is tinted with the current themeColor. A null action leaves any earlier click
     * listener in place.
     */
    fun rightResourceAndAction(resourceId: Int, action: (() -> Unit)? = null) {
        rightIv.themeColorResourceId(themeColor, resourceId)
        if (action != null) {
            rightIv.onClick { action() }
        }
    }

    fun rightTextAndAction(text: CharSequence, action: (() -> Unit)? = null) {
        rightTv.text = text
        if (action != null) {
            rightTv.onClick { action() }
        }
    }

    fun secondRightResourceAndAction(resourceId: Int, action: (() -> Unit)? = null) {
        secondRightIv.themeColorResourceId(themeColor, resourceId)
        if (action != null) {
            secondRightIv.onClick { action() }
        }
    }

    /**
     * The avatar is loaded even when it is hidden.
     */
    fun setShowHead(showHead: Boolean, user: UserModel): TitleBar {
        avatarIv.visibility = if (showHead) View.VISIBLE else View.GONE
        user.setAvatarInImageView(avatarIv)
        return this
    }

    /**
     * Returns screen x, y and the avatar radius. getLocationOnScreen fills only the first two
     * slots, and the third is set to half the width after the log call, e.g. a 90px-wide avatar
     * gives 45.
     */
    val pos: IntArray
        get() {
            val locations = IntArray(3)
            avatarIv.getLocationOnScreen(locations)
            LogUtils.log("hd", "avatarIvr的位置:", locations[0],",", locations[1], "圆心位置:" + locations[2])
            locations[2] = avatarIv.width / 2
            return locations

        }

    //-----------------------------标签栏

    private fun initRadios() {
        // Hides the strip but keeps existing tab views and radioTvs untouched.
        if (this.radios == null || radios!!.size < 2) {
            tabBarLy.visibility = View.GONE
            return

        }
        tabBarLy.visibility = View.VISIBLE
        // Old tabs and their badges are dropped together, since each badge targets a removed
        // TextView.
        tabBarLy.removeAllViews()
        badgeViews = null
        if (curRadioIndex >= radios!!.size) {
            curRadioIndex = 0
        }
        // Each tab is 70dp wide and carries its index as its tag, which the click listener reads
        // back.
        val rs = radios!!.mapIndexed { i, radio ->
            tabBarLy.textView {
                layoutParams = LinearLayout.LayoutParams(context.dip(70), wrapContent)
                gravity = Gravity.CENTER
                tag = i
                textSize = 16f
                compoundDrawablePadding = context.dip(2)
                // Clicking the selected tab does nothing; otherwise the index is stored before
                // restyling and before the listener runs, so the listener sees the new
                // curRadioIndex. Building the tabs never calls the listener.
                setOnClickListener {
                    val index = tag as Int
                    if (index == curRadioIndex) {
                        return@setOnClickListener
                    }
                    curRadioIndex = index
                    selectRadio()
                    onTabChangeListener?.invoke(index)
                }
                text = radio

            }
        }.toTypedArray()
        radioTvs = rs
        selectRadio()
    }

    /**
     * The selected tab gets the theme-tinted indicator as its bottom drawable and themeColor text;
     * every other tab loses its drawable and takes the title colour. The bitmap is rebuilt on each
     * call, so theme changes reach the indicator.
     */
    fun selectRadio() {
        if (radioTvs == null) {
            return
        }
        val bitmap = context.themeColorBitmap(themeColor, R.mipmap.title_bar_cur_tab)
        val bd = BitmapDrawable(context.resources, bitmap)
        radioTvs!!.forEachIndexed { i, textView ->
            if (i != curRadioIndex) {
                //未选中的标签使用标题颜色
                textView.setCompoundDrawablesRelative(null, null, null, null)
                textView.textColor = context.getTitleColor()
            } else {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, bd)
                textView.textColor = themeColor

            }
        }
    }

    /**
     * Out-of-range indexes are ignored. A badge is created only for a positive count. For example
     * showRedDot(1, 3) creates a badge showing 3, showRedDot(1, 0) hides it and showRedDot(1, 5)
     * shows it again with 5.
     */
    fun showRedDot(index: Int, count: Int) {
        if (radioTvs == null) {
            return
        }
        if (index in 0..radioTvs!!.size - 1) {
            val show = count > 0
            if (badgeViews == null) {
                badgeViews = arrayOfNulls<BadgeView>(radioTvs!!.size)
            }
            var badgeView = badgeViews!![index]
            if (badgeView != null) {
                if (show) {
                    badgeView.visibility = View.VISIBLE
                    badgeView.badgeCount = count
                } else {
                    badgeView.visibility = View.GONE
                }
            } else {
                if (show) {
                    badgeView = BadgeView(context)
                    badgeView.setTargetView(radioTvs!![index])
                    badgeView.gravity = Gravity.TOP or Gravity.END
                    badgeView.badgeCount = count
                    badgeViews!![index] = badgeView
                }

            }

        }
    }
    /**
     * 设置标签文字
     */
    fun setRadios(vararg radios: String): TitleBar {
        // Replaces any previous labels and rebuilds the whole strip.
        this.radios = radios
        initRadios()
        return this
    }


    var onTabChangeListener: ((Int) -> Unit)? = null


    /**
     * Wraps the interface in a lambda and stores it through the overload below.
     */
    fun setOnTabChangeListener(onTabChangeListener: OnTabChangeListener): TitleBar {
        return setOnTabChangeListener { onTabChangeListener.onTabChange(it) }
    }

    /**
     * Java callers reach this overload under the name setOnTabChangeListener_2.
     */
    @JvmName("setOnTabChangeListener_2")
    fun setOnTabChangeListener(onTabChangeListener: (Int) -> Unit): TitleBar {
        this.onTabChangeListener = onTabChangeListener
        return this
    }

    /**
     * RecyclerView reports its position through computeVerticalScrollOffset rather than scrollY.
     * Example: scrollHeadHeight 600 and TITLE_BAR_HEIGHT 150 give diff 450. At yOffset 405,
     * currOffset is 1 - 45/450 = 0.9, still not above 0.9. From 450 on it is 1, which crosses the
     * threshold.
     */
    override fun onScrollChanged(who: View, l: Int, t: Int, oldl: Int, oldt: Int) {
        val offset: Float = if (who is RecyclerView) {
            who.computeVerticalScrollOffset().toFloat()
        } else {
            who.scrollY.toFloat()
        }
        var yOffset = offset

        // Overscroll can report negative offsets; clamping keeps currOffset at 0 rather than
        // negative.
        if (yOffset < 0) {
            yOffset = 0f
        }
        //头部高度与标题栏高度之差
        val diff = scrollHeadHeight - TITLE_BAR_HEIGHT
        //判断被顶部遮住的距离占总头部的百分比
        val currOffset = 1 - Math.max((diff - yOffset) / diff, 0f)

        // Entering the top region restores the original theme colour and fades the background from
        // transparent to opaque white.
        if (currOffset > thresholdValue) {
            if (lastOffset <= thresholdValue) {
                //达到阈值
                //背景变色
                showWithThemeColor(originThemeColor)
                //改变背景
                val anim = ValueAnimator.ofFloat(0f, 1f)
                anim.duration = animDuration
                anim.addUpdateListener {
                    // The alpha byte is shifted into the top of the colour and joined with white;
                    // at 0.5 it is 127, giving 0x7FFFFFFF.
                    val alpha = ((it.animatedValue as Float * 255).toInt()) shl 24
                    backgroundColor = 0xFFFFFF or alpha
                }
                anim.start()
                isTopChangeListener?.invoke(false)
            }
        } else if(currOffset<=thresholdValue) {
            if(lastOffset>thresholdValue){
                showWithThemeColor(Color.WHITE)
                //改变背景
                val anim = ValueAnimator.ofFloat(1f, 0f)
                anim.duration = animDuration
                anim.addUpdateListener {
                    val alpha = ((it.animatedValue as Float * 255).toInt()) shl 24
                    backgroundColor = 0xFFFFFF or alpha
                }
                anim.start()
                isTopChangeListener?.invoke(true)
            }
        }
        // Stored each time so the next call fires only when the threshold is crossed again.
        lastOffset = currOffset
    }

    fun getCaptionTv(): TextView {
        return titleTv
    }

    /**
     * Makes the background opaque white before applying the colour, and records the colour that
     * scrolling later restores.
     */
    fun initThemeColor(themeColor: Int): TitleBar {
        originThemeColor = themeColor
        backgroundColor = Color.WHITE
        showWithThemeColor(themeColor)
        return this
    }

    /**
     * With WHITE, the title turns white, the back button uses its light icon and the bottom line
     * hides. Any other colour uses the title colour, the gray back icon and a visible line. Left
     * and right text always take the colour as given.
     */
    fun showWithThemeColor(themeColor: Int) {
        this.themeColor = themeColor
        if (themeColor == Color.WHITE) {
            bottomLineView.visibility = View.GONE
        } else {
            bottomLineView.visibility = View.VISIBLE
        }
        if (titleTvFlag) {
            if (themeColor == Color.WHITE) {
                titleTv.textColor = Color.WHITE
            } else {
                titleTv.textColor = context.getTitleColor()
            }
        }
        if (backBtnFlag) {
            if (themeColor == Color.WHITE) {
                backBtn.imageResource = R.mipmap.title_bar_logo_back
            } else {
                backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            }

        }
        if (leftTvFlag) {
            leftTv.textColor = themeColor
        }
        if (rightTvFlag) {
            rightTv.textColor = themeColor
        }
        if (rightIvFlag) {
            // Fails if rightIv has no drawable or a non-bitmap one, so its image must be set
            // before the theme is applied.
            val oldBitmap = (rightIv.drawable as BitmapDrawable).bitmap
            val newBitmap = ImageUtils.replaceColorPix(themeColor, oldBitmap)
            rightIv.setImageBitmap(newBitmap)
        }
        if (secondRightIvFlag) {
            val oldBitmap = (secondRightIv.drawable as BitmapDrawable).bitmap
            val newBitmap = ImageUtils.replaceColorPix(themeColor, oldBitmap)
            secondRightIv.setImageBitmap(newBitmap)
        }
        // Recolours the selected tab and its indicator with the new theme.
        if (tabBarLyFlag) {
            selectRadio()
        }

    }

    fun setCaptionText(captionText: String): TitleBar {
        titleTv.text = captionText
        return this
    }

    fun setCaption(caption: String): TitleBar = setCaptionText(caption)

    /* Property forms of the setters, for assignments such as `captionText = ...` in a layout. */

    var captionText: String
        /**
         * The renamed accessors keep the property setters from clashing with setCaptionText,
         * setRightText and setLeftText on the JVM.
         */
        @JvmName("captionTextValue") get() = titleTv.text.toString()
        @JvmName("assignCaptionText") set(value) {
            setCaptionText(value)
        }

    var rightText: String
        @JvmName("rightTextValue") get() = rightTv.text.toString()
        @JvmName("assignRightText") set(value) {
            setRightText(value)
        }

    var leftText: String
        @JvmName("leftTextValue") get() = leftTv.text.toString()
        @JvmName("assignLeftText") set(value) {
            setLeftText(value)
        }

    /**
     * Holds the last assigned id, which the ImageView itself does not expose.
     */
    private var rightIvResIdValue = 0

    var rightIvResId: Int
        @JvmName("rightIvResIdValue") get() = rightIvResIdValue
        @JvmName("assignRightIvResId") set(value) {
            rightIvResIdValue = value
            setRightIvResId(value)
        }

    private var rightIvColorValue = 0

    /**
     * Recolours the current bitmap using replaceColorPixExceptWhite instead of the theme colour.
     */
    var rightIvColor: Int
        @JvmName("rightIvColorValue") get() = rightIvColorValue
        @JvmName("assignRightIvColor") set(value) {
            rightIvColorValue = value
            setRightIvColor(value)
        }

    private var rightClickActionValue: ((View?) -> Unit)? = null

    /**
     * Assigning null stores it but leaves any listener already on the view.
     */
    var rightClickAction: ((View?) -> Unit)?
        @JvmName("rightClickActionValue") get() = rightClickActionValue
        @JvmName("assignRightClickAction") set(value) {
            rightClickActionValue = value
            if (value != null) setRightClickAction(value)
        }

    /**
     * The first call creates the progress bar, fixing its position from the flags at that moment.
     */
    fun showProgress(): TitleBar {
        progressBar.visibility = View.VISIBLE
        return this
    }

    fun hideProgress(): TitleBar {
        progressBar.visibility = View.GONE
        return this
    }

    /**
     * Placement is chosen once. If it is built before the title or tab strip exists, it stays
     * centred even after those appear.
     */
    val progressBar: ProgressBar by lazy {
        progressBar().lparams(width = dip(30), height = dip(30)) {
            if (titleTvFlag) {
                //显示在标题右边
                val id = titleTv.id
                addRule(RelativeLayout.RIGHT_OF, id)
                addRule(RelativeLayout.CENTER_VERTICAL)
            } else if (tabBarLyFlag) {
                val id = tabBarLy.id
                addRule(RelativeLayout.RIGHT_OF, id)
                addRule(RelativeLayout.CENTER_VERTICAL)
            } else {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }


    fun setRightText(rightText: String): TitleBar {
        rightTv.text = rightText
        return this
    }

    /**
     * Hides the back button, creating it first if it has never been shown.
     */
    fun setLeftText(leftText: String): TitleBar {
        backBtn.visibility = View.GONE
        leftTv.text = leftText
        return this
    }

    fun setRightIvResId(rightIvResId: Int): TitleBar {
        rightIv.setImageResource(rightIvResId)
        return this
    }

    /**
     * mutate() comes before taking the bitmap, and the result is set as a new bitmap.
     */
    fun setRightIvColor(color: Int): TitleBar {
        val db = rightIv.drawable.mutate() as BitmapDrawable
        rightIv.setImageBitmap(ImageUtils.replaceColorPixExceptWhite(db.bitmap, color))
        return this
    }

    fun setSecondRightIvResId(secondRightIvResId: Int): TitleBar {
        secondRightIv.setImageResource(secondRightIvResId)
        return this
    }

    /**
     * Checks the flag first, so asking does not build the tab strip.
     */
    val isShowRadios: Boolean
        get() = tabBarLyFlag && tabBarLy.visibility == View.VISIBLE

    fun setRightClickAction(rightClickAction: Runnable?): TitleBar {
        return setRightClickAction { rightClickAction?.run() }
    }

    /**
     * Uses rightIv when it exists, else rightTv. If neither has been created it does nothing, so
     * call it after setting the icon or text.
     */
    fun setRightClickAction(rightClickAction: (View?) -> Unit): TitleBar {
        val v: View = if (rightIvFlag)
            rightIv
        else if (rightTvFlag) {
            rightTv
        } else return this
        v.onClick(rightClickAction)
        return this
    }

    fun setSecondRightClickAction(secondRightClickAction: (View?) -> Unit): TitleBar {
        if (secondRightIvFlag) {
            secondRightIv.onClick(secondRightClickAction)
        }
        return this
    }

    fun setSecondRightClickAction(secondRightClickAction: Runnable): TitleBar {
        return setSecondRightClickAction { secondRightClickAction.run() }
    }

    /**
     * A null Runnable still installs a listener that does nothing.
     */
    fun setCaptionClickAction(captionClickAction: Runnable?): TitleBar {
        titleTv.onClick { captionClickAction?.run() }
        return this
    }

    fun setLeftAction(leftClickAction: Runnable): TitleBar {
        leftTv.onClick { leftClickAction.run() }
        return this
    }

    fun setBackClickAction(backClickAction: (View?) -> Unit): TitleBar {
        backBtn.onClick(backClickAction)
        return this
    }

    fun setBackClickAction(backClickAction: Runnable): TitleBar {
        return setBackClickAction { v -> backClickAction.run() }
    }

    /**
     * The back button is hidden only if it already exists.
     */
    fun setAvatarClickAction(avatarClickAction: Runnable): TitleBar {
        if (backBtnFlag) {
            backBtn.visibility = View.GONE
        }
        avatarIv.onClick { avatarClickAction.run() }
        return this
    }


    /**
     * Unlike the Runnable overload below, this one leaves the back button visible.
     */
    fun setLeftTvClickAction(backClickAction: (View?) -> Unit): TitleBar {
        leftTv.onClick(backClickAction)
        return this
    }


    fun setLeftTvClickAction(leftClickAction: Runnable): TitleBar {
        if (backBtnFlag) {
            backBtn.visibility = View.GONE
        }
        leftTv.onClick { leftClickAction.run() }
        return this
    }

    /**
     * The lazy views call these member extensions. Each builds fresh RelativeLayout params,
     * applies the rules from init and assigns them to the view.
     */
    fun <T : View> T.lparams(
            width: Int = wrapContent,
            height: Int = wrapContent,
            init: RelativeLayout.LayoutParams.() -> Unit = defaultInit
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        this.layoutParams = params
        return this
    }

    fun <T : View> T.lparams(
            source: ViewGroup.LayoutParams?,
            init: RelativeLayout.LayoutParams.() -> Unit = defaultInit
    ): T {
        // A null source throws NullPointerException here.
        val params = RelativeLayout.LayoutParams(source!!)
        params.init()
        this.layoutParams = params
        return this
    }

    fun <T : View> T.lparams(
            source: ViewGroup.MarginLayoutParams?,
            init: RelativeLayout.LayoutParams.() -> Unit = defaultInit
    ): T {
        val params = RelativeLayout.LayoutParams(source!!)
        params.init()
        this.layoutParams = params
        return this
    }

}
