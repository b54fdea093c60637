/*
 * Fills a profile card from a UserDetailResult, using views built by ClubCircleItemLayout.
 * createView builds the card, and bind then writes the avatar, counts, identity text,
 * permission-gated body info, measurement panel and an action-button row into the same views, so
 * createView has to run first. Which buttons appear depends on canAddFriend and the user's
 * permissions. Clicks are handled by matching on the button's label text.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.view.View
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.ItemBinder
import com.torravel.health.chart.view.activity.WristChartActivity
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.system.view.activity.ChatActivity
import com.torravel.health.user.model.UserManager
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.view.activity.AddFriendActivity
import org.jetbrains.anko.onClick

/**
 * The default viewCreator is built from viewType with an empty button array; both createView and
 * bind use this one instance.
 */
class UserDetailHolder(private val canAddFriend:Boolean,val ctx: Context,private val viewType: Int,
                       private val viewCreator: ClubCircleItemLayout = ClubCircleItemLayout(viewType, arrayOf())) : BaseItemView<UserDetailResult>(),ItemBinder{
    override fun bind(data:UserDetailResult, position:Int) {

        data.setAvatarInImageView(viewCreator.avatarView)
        //动态，圈子，好友
        viewCreator.rightThree.setTitles(arrayOf("动态","好友","圈子"))
        // The counts must follow the same order as the titles above: topics, then friends, then
        // clubs.
        viewCreator.rightThree.setCounts(intArrayOf(data.topicCount,data.userCount,data.clubCount))
        viewCreator.avatarView.onClick {
            //查看大图
            ctx.startActivity(PhotoViewActivity.newIntent(ctx,data.userAvatar))
        }
        //按钮
        val arr=if(canAddFriend){
            //可以添加好友，显示加为好友入口
            arrayOf("会话", "加为好友")
        }else{
            //权限部分，是否可以进行测量
            if(data.userPermission.canMeasure()){
                arrayOf("会话", "测量")
            }else{
                arrayOf("会话")
            }
        }
        viewCreator.updateButtons(arr)
        viewCreator.gradleLinear.visibility=View.VISIBLE
        // This visibility is temporary, because the permission check further down replaces it.
        viewCreator.permissionLinearLayout.visibility=View.VISIBLE
        // Text is set only for super managers; otherwise superManageTv is cleared.
        if(data.isSuperManage()){
            viewCreator.superManageTv.setText("认证: 超级管理员")
        }else{
            viewCreator.superManageTv.setText("")
        }

        viewCreator.remarkTv.setText("昵称: "+data.getShowUserRemark())
        viewCreator.clubTv.setText("牛号: "+data.code)
        viewCreator.genderTv.setText(data.getGenderString())
        viewCreator.gradleTv.setText(data.gradeLevel.toString())

        //展示 年龄和身高
        if(data.userPermission.canViewBodyInfo()){
            viewCreator.ageTv.setText("${data.getAge()} 岁 ")
            viewCreator.heightTv.setText("${data.userHeight}cm")
        }else{
            viewCreator.ageTv.setText("")
            viewCreator.heightTv.setText("")
        }
        viewCreator.signTv.setText("个性签名 : ${data.getSignString()}")
        viewCreator.institutionLogoIv.visibility=if(data.isSuperManage()) View.VISIBLE else View.GONE
        viewCreator.measureDataLayout.visibility=if(data.userPermission.canViewMeasureData()) View.VISIBLE else View.GONE
        viewCreator.permissionLinearLayout.visibility=if(data.userPermission.canViewPermissionInfo()||data.userPermission.canViewMeasureData()) View.VISIBLE else View.GONE

        if(data.userPermission.canViewMeasureData()){
            viewCreator.measureDataLayout.onClick {
                //查看测量数据
                SynMeasuredDataService.syncMeasuredData(ctx,data.userId)
                ctx.startActivity(WristChartActivity.newIntent(ctx,data.userId))

            }
        }

        // The handler matches the label string, so these literals must equal the ones in arr; any
        // other label does nothing.
        viewCreator.setButtonClickListener {
            when(it){
                "测量"->{
                    //进入测量页面
                    UserManager.setCurrentUser(data.fromBaseData())
                    SynMeasuredDataService.syncMeasuredData(getContext(),data.userId)
                    ctx.startActivity(FamilyMeasureActivity.newIntent(ctx,true))
                }
                "会话"->{
                    //会话
                    ctx.startActivity(ChatActivity.createIntent(ctx,data.usernameIm))
                }
                "加为好友"->{
                    //加为好友
                    ctx.startActivity(AddFriendActivity.getCallIntent(ctx,data.toUserModel()))
                }
            }
        }

    }

    /**
     * Delegates to the shared viewCreator so that bind writes into the same views.
     */
    override fun createView(context: Context): View {
        return viewCreator.createView(context)
    }

}
