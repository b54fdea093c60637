/*
 * Renders one member row under a group section in a sectioned list, wraps it in a swipeable
 * container, and routes taps by member kind. createView builds the row, fills the view fields and
 * sends slide events to the SlideHelper given at construction. bindView fills those fields from a
 * GroupUserModel and stores the row's position on the swipe container. onItemClick either makes
 * the member the current user, starts a data sync and opens a measurement screen, or opens the
 * member info screen. The view fields are set only in createView, so it must run before bindView.
 */
package com.torravel.health.user.view.group

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseCellItem
import com.torravel.health.di.CommonUtils
import com.torravel.health.extension.circleImageView
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.activity.BabyMeasureActivity
import com.torravel.health.measure.view.activity.FamilyMeasureActivity
import com.torravel.health.other.widget.swipe.SlideHelper
import com.torravel.health.other.widget.swipe.SwipeItemView
import com.torravel.health.user.mapper.UserMapper
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.model.UserManager
import com.torravel.health.user.store.UserStore
import com.torravel.health.user.view.activity.UserInfoActivity
import com.dravanex.health.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class UserListItem(private val swipeOnItemListener: SlideHelper) : BaseCellItem<GroupModel, GroupUserModel>() {
    lateinit var avatarImageView: ImageView
    lateinit var nameTv: TextView
    lateinit var signTv: TextView
    lateinit var isBabyFlag: ImageView
    lateinit var isMeasureFlag: ImageView
    lateinit var scoreTv: TextView
    /**
     * Outermost view returned by createView; bindView writes the position pair into its tag.
     */
    lateinit var swipeItemView: SwipeItemView

    override fun createView(context: Context): View {
        var itemView = with(context) {
            relativeLayout {
                backgroundColor = Color.WHITE
                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(60))
                // Ids are generated for views that later siblings position against; signTv and
                // scoreTv are never referenced, so they get none.
                avatarImageView = circleImageView {
                    id = CommonUtils.generateViewId()
                }.lparams(dip(45), dip(45)) {
                    centerVertically()
                    horizontalMargin = dip(20)
                }

                nameTv = textView {
                    id = CommonUtils.generateViewId()
                    textSize = 16.0f
                    textColor = Color.BLACK
                    // Single line with an end ellipsis, so a long name cannot push the flags off
                    // the row; marginEnd leaves 5dp before the baby flag.
                    ellipsize = TextUtils.TruncateAt.END
                    this.singleLine = true
                }.lparams {
                    marginEnd = dip(5)
                    sameTop(avatarImageView.id)
                    rightOf(avatarImageView.id)
                }

                // The flags chain to the right of the name, baby flag first and then the measure
                // flag, each lined up with the name's top plus 4dp.
                isBabyFlag = imageView {
                    id = CommonUtils.generateViewId()
                    setImageResource(R.drawable.mine_is_baby)
                }.lparams {
                    rightOf(nameTv.id)
                    topMargin = dip(4)
                    marginStart = dip(3)
                    sameTop(nameTv.id)
                }

                isMeasureFlag = imageView {
                    setImageResource(R.drawable.mine_is_measure_flag)
                    id = CommonUtils.generateViewId()
                }.lparams {
                    marginStart = dip(3)
                    rightOf(isBabyFlag.id)
                    topMargin = dip(4)
                    sameTop(nameTv.id)
                }


                signTv = textView {
                    textSize = 13.0f
                    textColor = Color.parseColor("#999999")
                }.lparams {
                    below(nameTv.id)
                    topMargin = dip(3)
                    sameLeft(nameTv.id)
                }

                // The score is pinned to the end edge and centred vertically, apart from the name
                // column.
                scoreTv = textView {
                    textSize = 14.0f
                    textColor = Color.GRAY
                }.lparams {
                    centerVertically()
                    alignParentEnd()
                    marginEnd = dip(20)
                }
            }
        }

        // The relative layout becomes the content of a SwipeItemView, which is the view the list
        // holds; that is why it gets RecyclerView.LayoutParams.
        swipeItemView = SwipeItemView(context)
        swipeItemView.layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        swipeItemView.setContentView(itemView)
        // Slide events go to the SlideHelper passed in, and every row of this type is allowed to
        // slide.
        swipeItemView.setOnSlideListener(swipeOnItemListener)
        swipeItemView.setItemCanSlide(true)
        return swipeItemView
    }

    /**
     * Sets every field on each bind because row views are reused. At the end the tag becomes a
     * Pair of sectionPosition minus 2 and rowPosition, e.g. section 3, row 4 gives (1, 4).
     */
    override fun bindView(section: GroupModel, sectionPosition: Int, row: GroupUserModel, rowPosition: Int) {
        row.loadAvatar(avatarImageView)
        nameTv.text = row.getRemarkOrName()
        signTv.text = row.getSignOrDefault()
        isBabyFlag.visibility = if (row.isBaby()) View.VISIBLE else View.GONE
        // Shown for babies, friends or measured members, so a baby row shows both flags.
        isMeasureFlag.visibility = if (row.isBaby() || row.isFriend() || row.isMeasured()) View.VISIBLE else View.GONE
        // Only positive scores are shown: 85 becomes "85 分", and 0 or below sets empty text, so a
        // reused row keeps no old score.
        scoreTv.text = if (row.getScore() > 0) row.getScore().toString() + " 分" else ""
        //为了点击移除时再获取位置
        swipeItemView.tag = (sectionPosition - 2) to rowPosition
    }


    /**
     * The friend check comes first, so a member who is both friend and baby opens
     * FamilyMeasureActivity.
     */
    override fun onItemClick(section: GroupModel, sectionPosition: Int, row: GroupUserModel, rowPosition: Int) {
        var userModelMapper = UserMapper()
        // 区分好友、手动添加的成员、宝宝
        if (row.isFriend()) {
            // Friends and babies are fetched from UserStore by userId and mapped to a user before
            // they become the current user.
            var user = userModelMapper.toUser(UserStore.getUserModel(row.userId))
            UserManager.setCurrentUser(user)
            // The current user is set and the sync is started before the measurement screen is
            // launched.
            SynMeasuredDataService.syn(context, row.userId)
            context.startActivity(FamilyMeasureActivity.intent(context))
        } else if (row.isBaby()) {
            var user = userModelMapper.toUser(UserStore.getUserModel(row.userId))
            UserManager.setCurrentUser(user)
            SynMeasuredDataService.syn(context, row.userId)
            context.startActivity(BabyMeasureActivity.intent(context))
        } else {
            // Members who are neither friend nor baby open the info screen, which is given the row
            // model itself rather than a stored user.
            context.startActivity(UserInfoActivity.intent(context, row))
        }
    }

}
