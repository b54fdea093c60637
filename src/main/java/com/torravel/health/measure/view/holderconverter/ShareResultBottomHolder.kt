/*
 * Supplies a footer row for share results by inflating item_share_result_bottom and caching its QR
 * image, title and description views in lateinit fields; initData only logs the given string and
 * leaves those views unchanged.
 */
package com.torravel.health.measure.view.holderconverter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.log.LogUtils

class ShareResultBottomHolder : HolderConverter<String>() {
    override fun initData(data: String, index: Int) {
        LogUtils.log(data.toString())
    }

    lateinit var qrCode: ImageView
    lateinit var qrTitle: TextView
    lateinit var qrDes: TextView
    override fun createView(context: Context): View {
        // With a null root, the inflater ignores the layout_ attributes of the XML root, so the
        // returned view has no LayoutParams of its own.
        return LayoutInflater.from(context).inflate(R.layout.item_share_result_bottom, null).also {
            qrCode = it.findViewById(R.id.share_result_qr_iv)
            qrTitle = it.findViewById(R.id.share_result_qr_title)
            qrDes = it.findViewById(R.id.share_result_qr_content)
        }
    }
}
