/*
 * Builds and fills one row of an address list: a full-width address panel followed by a narrow
 * edit strip holding a theme-tinted edit icon. createView must run first, because it assigns the
 * lateinit views and editLogoWidth that initData later reads. initData writes the contact fields
 * and the joined address, and styles the row by whether the address is the default. It then
 * scrolls the row horizontally so the edit strip is either shown or hidden.
 */
package com.torravel.health.user.presentation.holder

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

import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.user.model.AddressModel

import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._LinearLayout

/**
 * themeColor colours the default row's background and is also passed to ImageUtils.replaceColor
 * along with white when the edit icon is prepared.
 */
class AddressHolderConverter(val themeColor: Int): HolderConverter<AddressModel>() {
    lateinit var contactNameTv: TextView
    lateinit var contactPhoneTv: TextView
    lateinit var detailTv: TextView
    lateinit var chooseIv: ImageView
    var editLogoWidth: Int = 0
        private set
    lateinit var addressShowVg: ViewGroup
    lateinit var editIv: ImageView
    lateinit var editLogoVg: ViewGroup

    override fun createView(context: Context): LinearLayout {

        with(context) {
            return linearLayout {
                // This is set before any layout is built because the edit strip's width and the
                // scroll offset in initData both read it; 50dp becomes whatever pixel value dip
                // gives on the device.
                editLogoWidth = dip(50)

                addressShowVg = relativeLayout {
                    padding = dip(10)
                    chooseIv = imageView {
                        setImageResource(com.torravel.health.R.drawable.user_address_selected_logo)
                        id = viewId()
                    }.lparams(wrapContent, wrapContent) {
                        alignParentEnd()
                        centerVertically()
                    }

                    contactNameTv = textView {
                        id = viewId()
                    }

                    contactPhoneTv = textView {
                        id = viewId()
                    }.lparams(wrapContent, wrapContent) {
                        leftOf(chooseIv.id)
                        setMarginEnd(dip(10))
                    }

                    detailTv = textView {
                        id = viewId()
                    }.lparams(matchParent, wrapContent) {
                        // This rule, together with leftOf, keeps the address text under the name
                        // and clear of the selected-mark icon on the right.
                        below(contactNameTv.id)
                        leftOf(chooseIv.id)
                    }
                }.lparams(matchParent)

                editLogoVg = frameLayout {
                    backgroundColor = Color.WHITE
                    editIv = imageView {
                        id = viewId()
                        var bitmap = BitmapFactory.decodeResource(resources, com.torravel.health.R.drawable.diary_logo_edit)
                        bitmap = ImageUtils.replaceColor(bitmap, Color.WHITE, themeColor)
                        setImageDrawable(BitmapDrawable(resources, bitmap))

                    }.lparams(dip(24), dip(24)) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(editLogoWidth, matchParent)

            }
        }
    }

    /**
     * Both branches set every text colour, the background and the icon visibility, so nothing is
     * left over from an earlier call.
     */
    override fun initData(data: AddressModel, index: Int) {
        contactNameTv.text = data.contactName
        contactPhoneTv.text = data.contactPhone
        // The four parts are joined with single spaces in a fixed order, and a null part is
        // written as the text "null" by string templates.
        detailTv.text = "${data.province} ${data.city} ${data.area} ${data.street}"
        if (data.isDefault == 1) {
            //默认
            contactNameTv.textColor = Color.WHITE
            contactPhoneTv.textColor = Color.WHITE
            detailTv.textColor = Color.WHITE
            view.backgroundColor = themeColor
            chooseIv.visibility = View.VISIBLE
        } else {
            contactNameTv.textColor = Color.BLACK
            contactPhoneTv.textColor = Color.BLACK
            detailTv.textColor = Color.GRAY
            view.backgroundColor = Color.WHITE
            // INVISIBLE rather than GONE keeps the icon's space, so the text anchored leftOf it
            // does not shift between default and normal rows.
            chooseIv.visibility = View.INVISIBLE

        }

        //如果被编辑则显示编辑区域
        if (data.inEdit) {
            (view as _LinearLayout).scrollTo(editLogoWidth, 0)
        } else {
            (view as _LinearLayout).scrollTo(0, 0)
        }

    }
}
