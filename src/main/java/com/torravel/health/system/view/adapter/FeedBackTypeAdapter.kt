/*
 * Builds the rows for choosing a feedback type. Each row is a 50dp-high relative layout with a
 * label on the left and an arrow image on the right. A tap on a row passes its item and position
 * to the constructor's listener.
 */
package com.torravel.health.system.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font3
import com.torravel.health.system.view.behavior.FeedBackData
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView

/**
 * Starts with an empty item list. Each holder fills its two lateinit views in createView, so
 * initData must only run after createView for that holder.
 */
class FeedBackTypeAdapter(context: Context, clickListener: (FeedBackData, Int) -> Unit) : AmazingAdapter<FeedBackData, Any>(emptyList(), {
    object : HolderConverter<FeedBackData>() {
        lateinit var chooseIv: ImageView
        lateinit var nameTv: TextView
        override fun initData(data: FeedBackData, index: Int) {
            nameTv.text = data.name
        }

        override fun createView(context: Context) = context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(50))
            chooseIv = imageView {
                // RelativeLayout rules point to views by id, so the arrow needs one before the
                // label can be placed with leftOf.
                id = View.generateViewId()
                imageResource = R.drawable.system_item_arrow
            }.lparams {
                marginEnd = dip(30)
                centerVertically()
                alignParentRight()
            }

            nameTv = textView {
                font3()
            }.lparams {
                marginStart = dip(30)
                centerVertically()
                leftOf(chooseIv)
            }

            space().lparams(dip(1), matchParent) {}
        }

        /**
         * Forwards the tapped item and its index unchanged.
         */
        override fun onClick(data: FeedBackData, index: Int) {
            clickListener.invoke(data, index)
        }
    }
})
