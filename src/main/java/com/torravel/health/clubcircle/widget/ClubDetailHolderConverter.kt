/*
 * Fills a club header from a CircleModel: the avatar opens PhotoViewActivity on tap, two labelled
 * counts, code and description text, and section visibility. The ViewCreator interface is
 * implemented by delegating to viewCreator, so that object supplies the views, and initData only
 * writes into the views it exposes.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.view.View

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ViewCreator
import com.torravel.health.extension.setCircleAvatarUrl
import com.torravel.health.main.view.activity.PhotoViewActivity

import org.jetbrains.anko.onClick

public class ClubDetailHolderConverter(val themeColor: Int, val ctx: Context, val viewCreator: HeadView = HeadView(themeColor)) : HolderConverter<CircleModel>(), ViewCreator by viewCreator {


    override fun initData(data: CircleModel, index: Int) {
        viewCreator.avatarView.setCircleAvatarUrl(data.avatar)
        // The listener is replaced on each bind, so a tap always opens the avatar of the latest
        // bound data.
        viewCreator.avatarView.onClick {
            val intent = PhotoViewActivity.getCallIntent(ctx, data.avatar)
            ctx.startActivity(intent)
        }
        viewCreator.rightThree.initNames("话题", "粉丝")
        viewCreator.rightThree.initValues(data.topicNumber, data.peopleNumber)

        viewCreator.clubTv.text = "牛号:" + data.circleCode
        viewCreator.signTv.text = "宣言:" + data.description

        viewCreator.gradleLinear.visibility = View.GONE
        viewCreator.permissionLinearLayout.visibility = View.GONE
        viewCreator.remarkTv.visibility = View.GONE
        // Only the institution logo depends on the data; the other three sections are hidden on
        // every bind.
        viewCreator.institutionLogoIv.visibility = if(data.isInstitution()) View.VISIBLE else View.GONE
    }

}
