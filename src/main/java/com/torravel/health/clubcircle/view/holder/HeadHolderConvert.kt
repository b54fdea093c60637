/*
 * Builds a section-header row: a light grey RelativeLayout holding a 14sp grey title with 20-dip
 * side margins and 5-dip top and bottom margins. initData puts the given string into that title.
 */
package com.torravel.health.clubcircle.view.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.torravel.health.base.adapter.HolderConverter
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

//列表的头
class HeadHolderConvert : HolderConverter<String>() {

    lateinit var titleTv: TextView

    override fun createView(context: Context): View {
        return  with(context){
            relativeLayout {
                setBackgroundColor(Color.parseColor("#F4F4F4"))
                titleTv =  textView{
                    textSize = 14f
                    // 0xff999999 is a Long literal, so toInt() is needed to get an Int colour; the
                    // leading ff byte makes the colour fully opaque.
                    textColor = 0xff999999.toInt()
                }.lparams {
                    horizontalMargin = dip(20)
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }
            }
        }
    }

    override fun initData(data: String, index: Int) {
        titleTv.text = data
    }
}
