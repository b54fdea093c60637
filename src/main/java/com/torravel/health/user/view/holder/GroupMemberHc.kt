/*
 * Builds and binds one swipeable row of a grouped member list: a white 60dp layout with avatar,
 * name, two flag icons, signature and score, wrapped in a SwipeItemView that reports slides to the
 * listener passed in. createView must run before initData, because initData writes into the
 * lateinit views that createView assigns. onClick sends local-family and baby members to a
 * measuring screen after making them the current user, and sends everyone else to the user info
 * screen.
 */
package com.torravel.health.user.view.holder

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.RowHolderConverter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.viewId
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.activity.BabyMeasureActivity
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.other.widget.swipeitemview.SwipeItemView
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.view.activity.UserInfoActivity

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class GroupMemberHc(val swipeOnItemListener: SwipeOnItemListener): RowHolderConverter<GroupModel, GroupUserModel>(){
    /**
     * Each view field is set only in createView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var avatarImageView: ImageView
    lateinit var nameTv: TextView
    lateinit var signTv: TextView
    lateinit var isBabyFlag: ImageView
    lateinit var isMeasureFlag: ImageView
    lateinit var scoreTv: TextView
    //侧滑控件
    lateinit var swipeItemView: SwipeItemView
    override fun createView(context: Context): View {
        val rl = context.relativeLayout {
            backgroundColor = Color.WHITE
            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(60))
            // Each anchored view gets an id from viewId() because the RelativeLayout rules below,
            // such as RIGHT_OF and ALIGN_TOP, refer to views by id.
            avatarImageView = circleImageView() {
                id = viewId()
            }.lparams(dip(45), dip(45)) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                horizontalMargin = dip(20)
            }
            nameTv = textView {
                id = viewId()
                textSize = 16f
                textColor = Color.BLACK
                // Long names stay on one line and are cut with an ellipsis at the end instead of
                // wrapping into the signature line.
                ellipsize = TextUtils.TruncateAt.END
                singleLine = true
            }.lparams() {
                marginEnd = dip(5)
                addRule(RelativeLayout.ALIGN_TOP, avatarImageView.id)
                addRule(RelativeLayout.RIGHT_OF, avatarImageView.id)
            }
            isBabyFlag = imageView {
                id = viewId()
                imageResource = R.drawable.mine_is_baby
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, nameTv.id)
                topMargin = dip(4)
                marginStart = dip(3)
                addRule(RelativeLayout.ALIGN_TOP, nameTv.id)
            }
            // The measure flag sits right of the baby flag and is top-aligned with the name, so
            // the two icons form a row after the name.
            isMeasureFlag = imageView {
                imageResource = R.drawable.mine_is_measure_flag
                id = viewId()
            }.lparams {
                marginStart = dip(3)
                addRule(RelativeLayout.RIGHT_OF, isBabyFlag.id)
                topMargin = dip(4)
                addRule(RelativeLayout.ALIGN_TOP, nameTv.id)
            }
            signTv = textView {
                textSize = 13f
                textColor = Color.parseColor("#999999")
            }.lparams {
                addRule(RelativeLayout.BELOW, nameTv.id)
                topMargin = dip(3)
                addRule(RelativeLayout.ALIGN_LEFT, nameTv.id)
            }
            // The score is centred vertically against the parent's end edge, independent of the
            // name and signature column.
            scoreTv = textView {
                textSize = 14f
                textColor = Color.GRAY
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = dip(20)
            }
        }
        // The built layout becomes the content of a SwipeItemView, and that wrapper is the
        // returned row view, so it gets RecyclerView layout params; WRAP_CONTENT lets it take the
        // 60dp height of its content.
        swipeItemView = SwipeItemView(context)
        swipeItemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
        swipeItemView.setContentView(rl)
        swipeItemView.setOnSlideListener(swipeOnItemListener)
        swipeItemView.itemCanSlide = true //设置可以滑动
        return swipeItemView
    }

    /**
     * Fills the views for one member and then tags the swipe view with Pair(sectionIndex - 2,
     * rowIndex), so a row at section 3, row 0 is tagged (1, 0).
     */
    override fun initData(section: GroupModel, sectionIndex: Int, row: GroupUserModel, rowIndex: Int) {
        row.setAvatarInImageView(avatarImageView)
        nameTv.text = row.getShowName()
        signTv.text = row.getSign() //个性签名
        isBabyFlag.visibility = if (row.isBaby()) View.VISIBLE else View.GONE

        // Babies and local family members show this icon whatever isMeasureFlag() returns, so a
        // baby row shows both icons.
        isMeasureFlag.visibility = if (row.isBaby() || row.isLocalFamily() || row.isMeasureFlag()) View.VISIBLE else View.GONE
        // A score of 0 or below leaves the text empty; a score of 85 shows "85 分".
        scoreTv.text = if (row.score > 0) row.score.toString() + " 分" else ""
        //将section 和 row的位置 坐在一起
        swipeItemView.tag = Pair(sectionIndex - 2, rowIndex)
    }


    //列表中点击手势
    override fun onClick(section: GroupModel, sectionIndex: Int, row: GroupUserModel, rowIndex: Int) {
        // A new mapper is created on each click to turn the stored user record into the model that
        // CurUser takes.
        val userModelMapper = UserModelMapper()
        // Local family is checked before baby, so a row that is both opens FamilyMeasureActivity.
        if (row.isLocalFamily()) {
            // The current user is replaced with the stored record for this member's userId, and
            // syncing for that id is started, before the measuring screen opens.
            CurUser.initCurUser(userModelMapper.transform(UserDao.getUserModel(row.userId)))
            SynMeasuredDataService.startSyn(context, row.userId)
            //进入家庭状态的称体重界面
            context.startActivity(FamilyMeasureActivity.getCallIntent(context))
        }
        else if (row.isBaby()) {
            CurUser.initCurUser(userModelMapper.transform(UserDao.getUserModel(row.userId)))
            SynMeasuredDataService.startSyn(context, row.userId)
            //进入宝宝状态的称体重界面
            context.startActivity(BabyMeasureActivity.getCallIntent(context))
        }
        else {
            //进入其他详细信息界面
            context.startActivity(UserInfoActivity.getCallIntent(context, row))
        }
    }
}
