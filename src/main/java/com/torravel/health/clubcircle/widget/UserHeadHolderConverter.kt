/*
 * Shows a user's profile in a HeadView header. It fills in the avatar, three counters, profile
 * text and action buttons from a UserDetailResult. It also sets click handlers that open the
 * photo, chart, add-friend, measure or chat screens. createView returns the views built by
 * viewCreator, and initData then writes into those same views, so both must use one HeadView.
 * Which rows and fields show depends on the userPermission checks.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.view.View

import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ViewCreator
import com.torravel.health.chart.view.activity.WristChartActivity
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.system.view.activity.ChatActivity
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.view.activity.AddFriendActivity

import org.jetbrains.anko.onClick

/**
 * The default viewCreator is built from themeColor. strangerFlag chooses between the add-friend
 * button and the permission-based buttons.
 */
class UserHeadHolderConverter(val strangerFlag: Boolean, val ctx: Context, val themeColor: Int, val viewCreator: HeadView = HeadView(themeColor)) : HolderConverter<UserDetailResult>(), ViewCreator {
    override fun initData(data: UserDetailResult, index: Int) {
        viewCreator.apply {

            data.setAvatarInImageView(avatarView)
            rightThree.initNames("动态", "好友", "圈子")
            rightThree.initValues(data.topicCount, data.userCount, data.clubCount)
            avatarView.onClick {
                ctx.startActivity(PhotoViewActivity.getCallIntent(ctx, data.userAvatar))
            }
            // A stranger gets only "加为好友". Anyone else gets "测量" when isMeasure is true, and an
            // empty array otherwise. No "会话" button is created here, even though the listener
            // below handles that label.
            initButtonText(if (strangerFlag) {
                arrayOf("加为好友")
            } else {
                (if (data.userPermission.isMeasure()) arrayOf("测量") else arrayOf())
            })
            // The VISIBLE set on permissionLinearLayout here is replaced by the assignment further
            // down, so that later rule decides what shows.
            gradleLinear.visibility = View.VISIBLE
            permissionLinearLayout.visibility = View.VISIBLE
            if (data.isSuperManage()) {
                superManageTv.text = "认证: 超级管理员"
            } else {
                superManageTv.text = ""
            }
            remarkTv.text = "昵称: ${data.getShowUserRemark()}"
            clubTv.text = "牛号: ${data.code}"
            genderTv.text = data.getGenderString()
            gradleTv.text = "${data.gradeLevel}"

            //这里需要判断权限
            if (data.userPermission.isLookInfo()) {
                ageTv.text = "${data.getAge()} 岁 "
                heightTv.text = "${data.userHeight}cm"
            } else {
                //空格隐藏布局
                ageTv.text = ""
                heightTv.text = ""
            }
            signTv.text = "个性签名 : ${data.getSignString()}"
            institutionLogoIv.visibility = if (data.isSuperManage()) View.VISIBLE else View.GONE
            measureDataRly.visibility = if (data.userPermission.isLookMeasureData()) View.VISIBLE else View.GONE
            // Shown when either permission is true. For example, if isAutoPublishMd is true and
            // isLookMeasureData is false, the layout shows but measureDataRly stays GONE.
            permissionLinearLayout.visibility = if (data.userPermission.isAutoPublishMd() || data.userPermission.isLookMeasureData()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The click handler is attached only when the row is visible. Sync starts before the
            // chart opens, so the chart screen is launched after the data request for this userId.
            if (data.userPermission.isLookMeasureData()) {
                measureDataRly.onClick {
                    SynMeasuredDataService.startSyn(ctx, data.userId)
                    ctx.startActivity(WristChartActivity.getCallIntent(ctx, data.userId))
                }
            }

            setListener {
                when (it) {
                    "加为好友" -> {
                        ctx.startActivity(AddFriendActivity.getCallIntent(ctx, data.toUserModel()))
                    }
                    "测量" -> {
                        // CurUser is set from this user's base data before the sync and the
                        // measure screen start, so FamilyMeasureActivity runs with this user as
                        // the current user.
                        CurUser.initCurUser(data.fromBaseData())
                        SynMeasuredDataService.startSyn(context, data.userId)
                        ctx.startActivity(FamilyMeasureActivity.getCallIntent(ctx, true))
                    }
                    "会话" -> {
                        ctx.startActivity(ChatActivity.getCallIntent(ctx, data.usernameIm))
                    }
                }

            }
        }
    }

    /**
     * Returns the views from the same HeadView that initData fills in.
     */
    override fun createView(context: Context): View {
        return viewCreator.createView(context)
    }

}
