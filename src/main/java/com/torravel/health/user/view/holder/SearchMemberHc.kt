/*
 * Builds and fills a 60dp member row for a search list, and routes taps on that row by member
 * type. createView builds the layout and stores each child view in a field. initData then copies
 * one GroupUserModel into those views, so it needs createView to have run first on the same
 * instance. onClick either makes the tapped member the current user and opens a measure screen, or
 * opens that member's info screen.
 */
package com.torravel.health.user.view.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.viewId
import com.torravel.health.measure.view.activity.BabyMeasureActivity
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.CurUser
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
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class SearchMemberHc : HolderConverter<GroupUserModel>() {

    /**
     * The local-family check comes first, so a member that is also a baby opens the family measure
     * screen. In the first two branches, the model is mapped through UserDao and UserModelMapper
     * into CurUser before the activity starts, because those intents carry only the context.
     */
    override fun onClick(data: GroupUserModel, index: Int) {
        val mapper = UserModelMapper()
        if (data.isLocalFamily()) {
            val user = UserDao.mapperUser(data)
            val userModel = mapper.transform(user)
            CurUser.initCurUser(userModel)

            context.startActivity(FamilyMeasureActivity.getCallIntent(context))
        } else if (data.isBaby()) {
            val user = UserDao.mapperUser(data)
            val userModel = mapper.transform(user)
            CurUser.initCurUser(userModel)

            context.startActivity(BabyMeasureActivity.getCallIntent(context))
        } else {
            // Other members are passed straight into the info intent, and CurUser is left
            // untouched.
            context.startActivity(UserInfoActivity.getCallIntent(context, data))
        }
    }


    /**
     * These are assigned only inside createView, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var scoreTv: TextView
    lateinit var isMeasureFlag: ImageView
    lateinit var isBabyFlag: ImageView
    lateinit var signTv: TextView
    lateinit var nameTv: TextView
    lateinit var avatarImageView: ImageView

    /**
     * Each anchor view gets its viewId() before the later lparams blocks refer to that id in their
     * addRule calls.
     */
    override fun createView(context: Context): View {
        return context.relativeLayout {
            backgroundColor = Color.WHITE
            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(60))

            avatarImageView = circleImageView {
                id = viewId()
            }.lparams(dip(45), dip(45)) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                horizontalMargin = dip(20)
            }

            nameTv = textView {
                id = viewId()
                textSize = 16f
                textColor = Color.BLACK
            }.lparams {
                addRule(RelativeLayout.ALIGN_TOP, avatarImageView.id)
                addRule(RelativeLayout.RIGHT_OF, avatarImageView.id)
            }

            // The baby flag sits right of the name with its top aligned to the name, and the
            // measure flag then chains off the baby flag.
            isBabyFlag = imageView {
                id = viewId()
                imageResource = R.drawable.mine_is_baby
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, nameTv.id)
                topMargin = dip(5)
                marginStart = dip(3)
                addRule(RelativeLayout.ALIGN_TOP, nameTv.id)
            }

            isMeasureFlag = imageView {
                imageResource = R.drawable.mine_is_measure_flag
                id = viewId()
            }.lparams {
                marginStart = dip(3)
                addRule(RelativeLayout.RIGHT_OF, isBabyFlag.id)
                topMargin = dip(5)
                marginStart = dip(3)
                addRule(RelativeLayout.ALIGN_TOP, nameTv.id)
            }


            // The sign line has no id because no other view anchors to it; it sits below the name
            // and shares its left edge.
            signTv = textView {
                textSize = 13f
            }.lparams {
                addRule(RelativeLayout.BELOW, nameTv.id)
                topMargin = dip(3)
                addRule(RelativeLayout.ALIGN_LEFT, nameTv.id)
            }

            // The score is pinned to the end edge and vertically centred, independent of the other
            // texts.
            scoreTv = textView {
                textSize = 14f
                textColor = Color.GRAY
            }.lparams {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = dip(20)
            }
        }
    }

    override fun initData(data: GroupUserModel, index: Int) {
        data.setAvatarInImageView(avatarImageView)

        nameTv.text = data.getShowName()

        signTv.text = data.getSign()

        // Both flags are set to either visible or gone on every call, so state from an earlier
        // model never carries over.
        isBabyFlag.visibility = if (data.isBaby()) View.VISIBLE else View.GONE
        isMeasureFlag.visibility = if (data.isMeasureFlag()) View.VISIBLE else View.GONE
        // A score of 87 shows "87 分", while 0 or any negative score shows an empty text.
        scoreTv.text = if (data.score > 0) data.score.toString() + " 分" else ""
    }
}
