/*
 * Shows a body-shape explanation screen for a ReportItemData passed in the intent under
 * BODY_SHAPE_TYPE. initData reads that data and fills the screen from it: a recoloured bar image,
 * the description text and a grid adapter. The theme colour is used both for the image and by the
 * adapter.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.extension.bindView
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.view.adapter.DeepReportBodyTypeAdapter
import com.torravel.health.other.image.ImageUtils

class BodyShapeActivity:BaseActivity(){
    override fun getResId(): Int = R.layout.body_shape_activity
    val bodyTypeGv: GridView by bindView(R.id.bodyTypeGv)
    val bodyShapeIv: ImageView by bindView(R.id.bodyShapeIv)
    val bodyDescriptionTv: TextView by bindView(R.id.bodyDescriptionTv)
    override fun initData() {
        titleBar!!.setCaptionText("体型说明")
        // Expects the extra to have been put by getCallIntent under the same key.
        val data = intent.getParcelableExtra<ReportItemData>(BODY_SHAPE_TYPE)
        val heartBm = BitmapFactory.decodeResource(resources, data.barResId)
        // The Long literal 0xff0fbfef is above Int.MAX_VALUE, so toInt() keeps the same 32-bit
        // ARGB pattern as a negative Int before it is handed with themeColor to replaceColor.
        bodyShapeIv.setImageBitmap(ImageUtils.replaceColor(heartBm,0xff0fbfef.toInt(),themeColor))
        bodyDescriptionTv.text = data.textInfo
        // The adapter receives the whole item plus the theme colour.
        val adapter = DeepReportBodyTypeAdapter(themeColor,data)
        bodyTypeGv.setAdapter(adapter)
    }


    override fun initThemeColor() {
        titleBar!!.initThemeColor(themeColor)
    }

    companion object {
        const val BODY_SHAPE_TYPE = "body_shape_type"
        fun getCallIntent(context: Context,data:ReportItemData): Intent {
            return Intent(context, BodyShapeActivity::class.java).putExtra(BODY_SHAPE_TYPE,data)
        }
    }

}
