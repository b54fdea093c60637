/*
 * Lets the user search the members of one club circle and open a chat or a profile from the
 * results. initView reads the circle from the launching intent and builds the layout in code: a
 * title bar, a search box, a list and a hidden "not found" text. A non-empty query is passed to
 * the presenter with the circle's serverId, and the presenter answers through rendMember, which
 * replaces the adapter's rows and toggles the empty text. The adapter is created in the init block
 * during construction, so it already exists when initView hands it to the RecyclerView.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.clubcircle.view.present.ClubCircleMemberPresenter
import com.torravel.health.clubcircle.view.present.ClubCircleMemberView
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.*
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.searchview.SearchView
import com.torravel.health.system.view.activity.ChatActivity
import com.torravel.health.user.view.activity.EditUserActivity
import com.torravel.health.user.view.activity.UserInfoActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SearchClubCircleMemberActivity : KotlinActivityWithPresenter<ClubCircleMemberPresenter ,ClubCircleMemberView >(), ClubCircleMemberView {
    override val presenter = ClubCircleMemberPresenter(this)
    lateinit var searchView : SearchView
    lateinit var noText: TextView
    lateinit var clubCircle : CircleModel
    /**
     * The explicit super type selects the ClubCircleMemberView implementation of navigate; the
     * same applies to navigateAndFinish below.
     */
    override fun navigate(intent: Intent) {
        super<ClubCircleMemberView>.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super<ClubCircleMemberView>.navigateAndFinish(intent)
    }

    companion object {
        /**
         * Intent extra key under which the caller must put the CircleModel to search in; initView
         * fails without it.
         */
        const val KEY_CLUB_CIRCLE_MODEL = "KEY_CLUB_CIRCLE_MODEL"

    }
    override fun initData() {
    }

    override fun initView() {
        // The !! throws if the extra is missing, so the screen cannot start without a circle.
        clubCircle = intent.getParcelableExtra<CircleModel>(KEY_CLUB_CIRCLE_MODEL)!!
        verticalLayout {
            titleBar {
                setCaptionText("搜索成员")
            }
            horizontalLayout {
                setBackgroundColor(Color.WHITE)
                searchView = mySearchView {
                    // A blank query only shows a toast and sends no request, so the list keeps
                    // whatever the last search returned.
                    searchCallBack = SearchView.OnSearchCallBack { searchInfo ->
                        if(StringUtils.isNotEmpty(searchInfo)){
                            // The results come back asynchronously through rendMember, not as a
                            // return value.
                            presenter.getSearchMember(clubCircle.serverId ,searchInfo)
                        } else {
                            ToastMaker.show(context ,"搜索的内容不能为空")
                        }
                    }
                }.lparams(matchParent) {
                   verticalMargin =  dip(10)
                    horizontalMargin  = dip(10)
                }
            }.lparams(matchParent ,wrapContent)
            recyclerView {
                layoutManager = LinearLayoutManager(context)
                adapter = this@SearchClubCircleMemberActivity.adapter
            }.lparams(matchParent, 0){
                topMargin = dip(1)
                weight = 1f
            }

            noText = textView {
                text = "该圈子中不存在该成员"
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
            }.lparams(matchParent, 0){
                topMargin = dip(10)
            weight = 1f
        }
        }
    }
    /**
     * Starts with an empty list and is filled only by rendMember.
     */
    val adapter:ListAdapter<ClassMember> ;
    init {
        adapter = ListAdapter(emptyList()) {
            object : HolderConverter<ClassMember>() {
                lateinit var avatarIv: ImageView
                lateinit var nameTv: TextView
                lateinit var chatImageView: ImageView
                override fun createView(context: Context): View {
                    return context.relativeLayout {
                        backgroundColor = Color.WHITE
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(60))
                        // Each view gets a generated id so that the RIGHT_OF rule on nameTv can
                        // refer to the avatar.
                        avatarIv = circleImageView {
                            id = viewId()
                        }.lparams(dip(40), dip(40)) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            marginStart = dip(15)
                        }

                        nameTv = textView {
                            id = viewId()
                            textSize = 16f
                            // Sample text shown only until initData sets the real name.
                            text = "用户名(教练)"
                        }.lparams {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            topMargin = dip(10)
                            addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                            marginStart = dip(20)
                        }

                        chatImageView = imageView {
                            id = viewId()

                            imageDrawable = resources.getDrawable(R.drawable.user_list_chat)
                            backgroundColor = themeColor
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.CENTER_VERTICAL)
                            addRule(RelativeLayout.ALIGN_PARENT_END)
                            marginEnd = dip(20)
                        }
                    }
                }

                override fun initData(data: ClassMember, index: Int) {
                    data.isMan()
                    val avatarRes = data.avatar
                    ImageUtils.displayImage(avatarRes ,avatarIv ,R.drawable.avatar_man)

                    // The nickname takes priority and accountName is the fallback; a coach called
                    // "Tom" is shown as "Tom (创建者)", because the suffix is appended to whichever
                    // name was set.
                    if (StringUtils.isNotEmpty(data.nickName)) {
                        nameTv.setText(data.nickName)
                    } else {
                        nameTv.text = data.accountName
                    }
                    if (data.isCoach()) {
                        nameTv.text = nameTv.text.toString() + " (创建者)"
                    }

                    // The listener is set again on every bind, so it always opens the chat for the
                    // member this row currently shows, using their username_im.
                    chatImageView.onClick {
                        context.startActivity(ChatActivity.getCallIntent(context, data.username_im))
                    }
                }

                override fun onClick(data: ClassMember, index: Int) {
                    // Tapping your own row opens profile editing, while any other member opens
                    // their user info by userId; the !! throws if no master user is logged in.
                    if (data.userId == curUser.masterUser!!.serverId) {
                        startActivity(EditUserActivity.getCallIntent(context))
                    } else {
                        context.startActivity(UserInfoActivity.getCallIntent(context, data.userId))
                    }
                }

            }
        }

    }
    override fun rendCircleInviteList(t: List<CircleMemberGroupModel>) {

    }

    override fun doRefresh() {

    }

    override fun rendMember(classInfoResult: ClassInfoResult) {
        // Every result replaces the list contents. An empty one also shows the "not found" text
        // and keeps the search box visible.
        adapter.reset(classInfoResult.userArray)
        if(classInfoResult.userArray.size != 0) {
            noText.visibility = View.GONE
        } else {
            noText.visibility = View.VISIBLE
            searchView.visibility = View.VISIBLE
        }
    }
}
