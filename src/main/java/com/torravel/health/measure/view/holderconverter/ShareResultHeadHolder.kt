/*
 * Fills the header of a share result from a ShareHeadBean. createView inflates the header layout
 * and stores its child views in lateinit fields. initData must run after it and writes the avatar,
 * name, measure time, optional body-shape block and score into those views. The avatar loads
 * through ImageUtils with a gender-based fallback drawable.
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
import com.torravel.health.measure.model.ShareHeadBean
import com.torravel.health.other.image.ImageUtils

class ShareResultHeadHolder(val themeColorRes: Int) : HolderConverter<ShareHeadBean>() {
    lateinit var userIcon: ImageView
    lateinit var userName: TextView
    lateinit var measureTime: TextView
    lateinit var bodyShapeIcon: ImageView
    lateinit var bdShapeDes: TextView
    lateinit var qrCode: ImageView
    lateinit var qrDes: TextView
    lateinit var curScore: TextView

    override fun initData(data: ShareHeadBean, index: Int) {
        LogUtils.log(data.toString())
        // Gender 0 picks the woman avatar; any other value falls back to the man avatar.
        val defaultAvatarRes = if (data.gender == 0) R.drawable.avatar_woman else R.drawable.avatar_man
        ImageUtils.displayImage(data.avatar, userIcon, defaultAvatarRes)
        userName.text = data.userName
        measureTime.text = data.measureTime
        // A resource id of 0 means no body shape, so the icon and its description are hidden with
        // GONE and take no space. Both branches set visibility, so the result depends only on the
        // current bean.
        if (data.bodyShapeRes != 0) {
            bodyShapeIcon.visibility = View.VISIBLE
            bdShapeDes.visibility = View.VISIBLE
            bodyShapeIcon.setImageResource(data.bodyShapeRes)
            bdShapeDes.text = data.scoreDes
        } else {
            bodyShapeIcon.visibility = View.GONE
            bdShapeDes.visibility = View.GONE
        }
        // Appends the 分 suffix to the score, so 85 shows as 85分.
        curScore.text = "${data.measureScore}分"
    }

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_share_result_head, null)
        userIcon = view.findViewById(R.id.share_result_user_icon)
        userName = view.findViewById(R.id.share_result_user_name)
        measureTime = view.findViewById(R.id.share_result_measure_time)
        bodyShapeIcon = view.findViewById(R.id.share_result_bodyshape_icon)
        bdShapeDes = view.findViewById(R.id.share_result_bodyshape_des)
        qrCode = view.findViewById(R.id.share_result_qr_icon)
        qrDes = view.findViewById(R.id.share_result_qr_des)
        curScore = view.findViewById(R.id.share_result_measure_score)
        return view
    }
}
