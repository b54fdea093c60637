/*
 * Builds and fills one row of an address list: a details panel with a check mark on the left, and
 * a white panel holding a recoloured edit icon on the right. buildLayout creates the views once
 * and stores them in the lateinit fields. bind then writes an AddressModel into those views.
 * iconWidth is shared by both: it sets the edit panel's width and the distance bind scrolls the
 * row to show that panel.
 */
package com.torravel.health.user.presentation.address

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.CommonUtils
import com.torravel.health.other.image.ImageLoader
import com.torravel.health.user.model.AddressModel
import com.dravanex.health.R

import org.jetbrains.anko.*

class AddressItemView(private val selectedColor: Int) : BaseItemView<AddressModel>() {
    override fun createView(ctx: Context): View = buildLayout(ctx)

    lateinit var contactNameTv: TextView
    lateinit var detailTv: TextView
    lateinit var contactPhoneTv: TextView

    lateinit var editIcon: ImageView
    lateinit var chooseIv: ImageView

    lateinit var infoLayout: ViewGroup
    lateinit var iconLayout: ViewGroup

    // Set only inside buildLayout, so it stays 0 until the layout has been built.
    private var iconWidth=0
    fun buildLayout(context: Context): LinearLayout {
        return with(context) {
            linearLayout {
                iconWidth=dip(50)
                // Because this panel fills the whole row width, the fixed-width icon panel after
                // it starts past the right edge and stays hidden until the row is scrolled.
                infoLayout = relativeLayout {
                    padding = dip(10)
                    chooseIv = imageView(R.drawable.user_address_selected_logo) {
                        // Ids are created at runtime so the RelativeLayout rules below (leftOf,
                        // below) can refer to sibling views.
                        id= CommonUtils.generateViewId()
                    }.lparams {
                        alignParentEnd()
                        centerVertically()
                    }
                    contactNameTv = textView {
                        id= CommonUtils.generateViewId()
                    }
                    contactPhoneTv = textView {
                        id=CommonUtils.generateViewId()
                    }.lparams {
                        leftOf(chooseIv)
                        marginEnd=dip(10)
                    }
                    detailTv = textView {
                        id=CommonUtils.generateViewId()
                    }.lparams(matchParent,wrapContent) {
                        below(contactNameTv)
                        leftOf(chooseIv)
                    }
                }.lparams(matchParent, wrapContent)
                iconLayout= frameLayout {
                    backgroundColor=Color.WHITE
                    editIcon = imageView {
                        // The edit bitmap is decoded and its white replaced with selectedColor
                        // once per built row, not on every bind.
                        setImageDrawable(BitmapDrawable(resources,
                                ImageLoader.replaceColor(
                                        BitmapFactory.decodeResource(resources, R.drawable.diary_logo_edit),
                                        Color.WHITE,
                                        selectedColor)))
                        id=CommonUtils.generateViewId()
                    }.lparams(dip(24), dip(24)){
                        gravity = Gravity.CENTER
                    }
                }.lparams(iconWidth, matchParent)
            }
        }
    }

    override fun bind(data: AddressModel, position: Int) {
        contactNameTv.text = data.contactName
        contactPhoneTv.text = data.contactPhone
        detailTv.text=data.province+" "+data.city+" "+data.area+" "+data.street
        // Only the value 1 counts as default; any other value gets the plain styling.
        if (data.isDefault==1){
            contactNameTv.textColor=Color.WHITE
            contactPhoneTv.textColor=Color.WHITE
            detailTv.textColor=Color.WHITE
            rootView.backgroundColor=selectedColor
            chooseIv.visibility=View.VISIBLE
        }else{
            // Both branches set every colour and visibility, so a row bound again with different
            // data keeps none of its earlier styling.
            contactNameTv.textColor=Color.BLACK
            contactPhoneTv.textColor=Color.BLACK
            detailTv.textColor=Color.GRAY
            rootView.backgroundColor=Color.WHITE
            // INVISIBLE rather than GONE keeps the check mark's space, so texts placed leftOf it
            // keep the same width in both states.
            chooseIv.visibility=View.INVISIBLE
        }
        // Shift the row left to reveal the edit icon
        if (data.isSelected) {
            (rootView as _LinearLayout).scrollTo(iconWidth, 0)
        } else {
            (rootView as _LinearLayout).scrollTo(0, 0)
        }
    }
}
