/*
 * Builds the whole head in code, with no layout file: createView stacks the avatar row, the info
 * texts, the measure-data row and a hidden button row, and stores each part in a public field.
 * Those fields are lateinit, so createView has to run before anything reads them or calls
 * initButtonText. initButtonText rebuilds the button row from a list of texts, and each button
 * calls back through the listener with its own text. The dp helper turns every density-independent
 * size into pixels for the current screen.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.ViewCreator

/**
 * The head of a user's or a circle's detail page: the avatar (with the institution mark on its corner) beside
 * three counts, the info rows (nickname, number, gender, grade, age, height, role, signature), the measure-data
 * row and a row of buttons. The holder converters fill the fields on each bind; a button tap reports the
 * button's text to the listener set with setListener.
 */
class HeadView(val themeColor: Int) : ViewCreator {
    /**
     * Each of these is assigned only inside createView. Reading one before that throws
     * UninitializedPropertyAccessException, and a second createView call repoints them at the
     * newest views.
     */
    lateinit var avatarView: ImageView
    lateinit var institutionLogoIv: ImageView
    lateinit var rightThree: HorizontalThreeHeadView
    lateinit var remarkTv: TextView
    lateinit var clubTv: TextView
    lateinit var gradleLinear: LinearLayout
    lateinit var genderTv: TextView
    lateinit var gradleTv: TextView
    lateinit var ageTv: TextView
    lateinit var heightTv: TextView
    lateinit var superManageTv: TextView
    lateinit var signTv: TextView
    lateinit var permissionLinearLayout: LinearLayout
    lateinit var measureDataRly: RelativeLayout
    lateinit var buttonLayout: LinearLayout

    /**
     * This is null until setListener is called, and taps before then do nothing. Each button looks
     * the listener up at tap time, so a listener set after initButtonText still receives the taps.
     */
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /** One button per text, side by side; no texts leaves the row empty. */
    fun initButtonText(texts: Array<String>) {
        // Clearing first makes each call replace the previous buttons rather than add to them.
        buttonLayout.removeAllViews()
        buttonLayout.visibility = if (texts.isEmpty()) View.GONE else View.VISIBLE
        val ctx = buttonLayout.context
        for (text in texts) {
            val button = Button(ctx)
            button.text = text
            button.setTextColor(Color.WHITE)
            button.background = GradientDrawable().apply {
                setColor(themeColor)
                // A 20dp radius is half of the 40dp button height, which gives fully rounded ends.
                cornerRadius = dp(ctx, 20).toFloat()
            }
            // Each lambda captures its own loop text, so a tap reports the label of the button
            // that was tapped.
            button.setOnClickListener { listener?.invoke(text) }
            // Zero width with weight 1 splits the row equally. With two texts, each button gets
            // half of the width that is left after the 10dp side margins.
            val lp = LinearLayout.LayoutParams(0, dp(ctx, 40), 1f)
            lp.setMargins(dp(ctx, 10), 0, dp(ctx, 10), 0)
            buttonLayout.addView(button, lp)
        }
    }

    override fun createView(context: Context): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val pad = dp(context, 15)
        root.setPadding(pad, pad, pad, pad)

        val top = LinearLayout(context)
        top.orientation = LinearLayout.HORIZONTAL
        top.gravity = Gravity.CENTER_VERTICAL
        val avatarFrame = FrameLayout(context)
        avatarView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        avatarFrame.addView(avatarView, FrameLayout.LayoutParams(dp(context, 70), dp(context, 70)))
        // The logo is hidden until a binder shows it. It is sized 20dp and pinned to the
        // bottom-end corner of the 70dp avatar, so it overlaps the avatar.
        institutionLogoIv = ImageView(context).apply { visibility = View.GONE }
        avatarFrame.addView(institutionLogoIv, FrameLayout.LayoutParams(dp(context, 20), dp(context, 20), Gravity.END or Gravity.BOTTOM))
        top.addView(avatarFrame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rightThree = HorizontalThreeHeadView(context)
        // Zero width with weight 1 lets the counts take all the width left after the avatar and
        // the 15dp gap.
        top.addView(rightThree, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(context, 15) })
        root.addView(top)

        remarkTv = infoText(context, root)
        clubTv = infoText(context, root)
        // Gender, grade, age and height sit side by side in this one row, spaced by the 12dp end
        // margin that infoText sets.
        gradleLinear = LinearLayout(context)
        gradleLinear.orientation = LinearLayout.HORIZONTAL
        genderTv = infoText(context, gradleLinear)
        gradleTv = infoText(context, gradleLinear)
        ageTv = infoText(context, gradleLinear)
        heightTv = infoText(context, gradleLinear)
        root.addView(gradleLinear)
        superManageTv = infoText(context, root)
        signTv = infoText(context, root)

        permissionLinearLayout = LinearLayout(context)
        permissionLinearLayout.orientation = LinearLayout.VERTICAL
        measureDataRly = RelativeLayout(context)
        val measureTv = TextView(context).apply {
            text = "测量数据"
            setTextColor(0xff333333.toInt())
            textSize = 15f
        }
        measureDataRly.addView(measureTv, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        })
        permissionLinearLayout.addView(measureDataRly, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 45)))
        root.addView(permissionLinearLayout)

        buttonLayout = LinearLayout(context)
        buttonLayout.orientation = LinearLayout.HORIZONTAL
        // The row stays hidden until initButtonText receives at least one text.
        buttonLayout.visibility = View.GONE
        root.addView(buttonLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(context, 15)
        })
        return root
    }

    /**
     * The new text view is added to the parent before it is returned, so the order of calls in
     * createView is the order on screen.
     */
    private fun infoText(context: Context, parent: LinearLayout): TextView {
        val tv = TextView(context)
        tv.setTextColor(0xff666666.toInt())
        tv.textSize = 13f
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = dp(context, 6)
        lp.marginEnd = dp(context, 12)
        parent.addView(tv, lp)
        return tv
    }

    /**
     * The result is rounded to the nearest pixel by adding 0.5 before truncating. At density 2.75,
     * 15dp gives 41.25 + 0.5 = 41.75, which becomes 41 px.
     */
    private fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()
}
