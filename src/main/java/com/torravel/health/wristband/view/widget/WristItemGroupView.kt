/*
 * Builds a horizontally centred stack inside a RelativeLayout: a thin top colour bar, two rows of
 * two small text views, and a thin bottom colour bar, each placed BELOW the one before it by
 * generated id. Both bars start GONE, and setColorViewsVisible and setViewThemeColor show and tint
 * them. bindLines uses three flags to pick which text views take part and appends them to tvList.
 * When heart data is flagged, it writes strs into those views in list order, choosing size and
 * highlighting for each slot.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.StyleHelpers
import com.torravel.health.di.ViewFactories
import com.torravel.health.domain.format.text.StringUtils
import org.jetbrains.anko.`$$Anko$Factories$Sdk15View`
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class WristItemGroupView(context: Context) :_RelativeLayout(context){
    /**
     * Only appended to in this class. Each bindLines call adds its selection after any earlier
     * entries, and strs is always indexed from the start of the list.
     */
    var tvList=ArrayList<TextView>()
    //上颜色
    var topColorView:View
    //内部
    lateinit var firstLineFirstTv:TextView
    lateinit var firstLineSecondTv:TextView
    lateinit var secondLineFirstTv:TextView
    lateinit var secondLineSecondTv:TextView
    //下颜色
    var bottomColorView:View


    init {
        // top
        val topView = `$$Anko$Factories$Sdk15View`.VIEW.invoke(AnkoInternals.getContext(this))
        // A generated id is required because firstLine is anchored BELOW this view by id.
        topView.id=CommonUtils.generateViewId()
        // Starts GONE, so a hidden bar takes no space; only setColorViewsVisible shows it.
        topView.visibility= View.GONE
        AnkoInternals.addView(this, topView)
        // lparams returns the view itself, so topColorView is this same 40x5 dip bar, centred
        // horizontally.
        topColorView = topView.lparams(context.dip(40), context.dip(5)){
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        // inner
        val firstLine = ViewFactories.linearLayoutFactory.invoke(AnkoInternals.getContext(this))
        // The id is required because secondLine is anchored BELOW this row through view.id.
        firstLine.id=CommonUtils.generateViewId()

        // Each text view starts with the small text style and centred gravity; bindLines later
        // overrides the size and colour of the views it writes.
        firstLineFirstTv=`$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.getContext(firstLine)).apply{
            id=CommonUtils.generateViewId()
            StyleHelpers.setSmallTextStyle(this)
            gravity=Gravity.CENTER_HORIZONTAL
            AnkoInternals.addView(firstLine, this)
        }

        firstLineSecondTv=`$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.getContext(firstLine)).apply{
            id=CommonUtils.generateViewId()
            StyleHelpers.setSmallTextStyle(this)
            gravity=Gravity.CENTER_HORIZONTAL
            AnkoInternals.addView(firstLine, this)
        }

        AnkoInternals.addView(this, firstLine)
        // view is firstLine itself, kept so that secondLine can refer to its id.
        val view=firstLine.lparams{
            addRule(RelativeLayout.BELOW,topColorView.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val secondLine = ViewFactories.linearLayoutFactory.invoke(AnkoInternals.getContext(this))
        secondLine.id=CommonUtils.generateViewId()

        secondLineFirstTv=`$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.getContext(secondLine)).apply{
            id=CommonUtils.generateViewId()
            StyleHelpers.setSmallTextStyle(this)
            gravity=Gravity.CENTER_HORIZONTAL
            AnkoInternals.addView(secondLine, this)
        }

        secondLineSecondTv=`$$Anko$Factories$Sdk15View`.TEXT_VIEW.invoke(AnkoInternals.getContext(secondLine)).apply{
            id=CommonUtils.generateViewId()
            StyleHelpers.setSmallTextStyle(this)
            gravity=Gravity.CENTER_HORIZONTAL
            AnkoInternals.addView(secondLine, this)
        }

        AnkoInternals.addView(this, secondLine)
        // bView is secondLine itself, and it anchors the bottom bar; the 5 dip top margin
        // separates the two rows.
        val bView=secondLine.lparams{
            addRule(RelativeLayout.BELOW,view.id)
            topMargin = context.dip(5)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        // bottom
        val bottomView = `$$Anko$Factories$Sdk15View`.VIEW.invoke(AnkoInternals.getContext(this))
        // Gets no generated id, since no view in this class is positioned relative to it.
        bottomView.visibility = View.GONE
        AnkoInternals.addView(this, bottomView)
        bottomColorView = bottomView.lparams(context.dip(40), context.dip(5)){
            addRule(RelativeLayout.BELOW,bView.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }


    }

    /**
     * Each bar switches between VISIBLE and GONE independently.
     */
    fun setColorViewsVisible(showTop: Boolean, showBottom: Boolean) {
        topColorView.visibility = if (showTop) View.VISIBLE else View.GONE
        bottomColorView.visibility = if (showBottom) View.VISIBLE else View.GONE
    }

    /**
     * One colour tints both bars, whether or not they are visible.
     */
    fun setViewThemeColor(themeColor: Int) {
        topColorView.backgroundColor = themeColor
        bottomColorView.backgroundColor = themeColor
    }

    /**
     * strs must be no longer than tvList, or tvList[index] throws. With alarm only, it uses both
     * first-row views and the first second-row view. With both flags, it uses all four. With
     * sit-long only, it uses the first first-row view and both second-row views. With neither, it
     * uses one view per row.
     */
    fun bindLines(strs: Array<String?>, firstGetAlarmData: Boolean, firstGetSitLongData: Boolean
                  , firstGetHeartData: Boolean, themeColor: Int) {
        if (firstGetAlarmData && !firstGetSitLongData) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineFirstTv)
        } else if (firstGetAlarmData && firstGetSitLongData) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineFirstTv)
            tvList.add(secondLineSecondTv)
        } else if (!firstGetAlarmData && firstGetSitLongData) {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineFirstTv)
            tvList.add(secondLineSecondTv)
        } else {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineFirstTv)
        }
        // Without heart data the views are still selected, but no text, size or colour is written.
        if (firstGetHeartData) {
            strs.forEachIndexed { index, str ->
                if (firstGetAlarmData && firstGetSitLongData) {
                    tvList[index].textSize = 11f
                    tvList[index].text = StringUtils.highlightLeadingNumberWithColor(str, Color.BLACK, 1.8f)
                } else if (firstGetAlarmData && (index == 0 || index == 1)) {
                    tvList[index].textSize = 11f
                    tvList[index].text = StringUtils.highlightLeadingNumberWithColor(str, Color.BLACK, 1.8f)
                } else if (firstGetSitLongData && (index == 1 || index == 2)) {
                    tvList[index].textSize = 11f
                    tvList[index].text = StringUtils.highlightLeadingNumberWithColor(str, Color.BLACK, 1.8f)
                } else {
                    tvList[index].textSize = 13f
                    // A null str is passed straight to the TextView, which then shows empty text.
                    tvList[index].text = str
                }
                // The theme colour is set on every written view after its text, whichever branch
                // was taken.
                tvList[index].textColor = themeColor
            }
        }
    }


}
