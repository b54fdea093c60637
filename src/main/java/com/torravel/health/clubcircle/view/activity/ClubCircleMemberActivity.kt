/*
 * Shows the members of one club circle in a pull-to-refresh list, with a title-bar invite action
 * and a search button. initData reads the circle from the launch intent and hands it to the
 * presenter. It then wires a list helper that takes its data from the presenter and its rows from
 * a member adapter. Swipe-delete in the adapter goes back to the presenter, and the presenter's
 * callbacks either reload the list or open the invite screen.
 */
package com.torravel.health.clubcircle.view.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleMemberGroupModel
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.view.activity.SelfCircleInviteFriendActivity
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.clubcircle.view.adapeter.CircleMemberAdapter
import com.torravel.health.clubcircle.view.present.ClubCircleMemberPresenter
import com.torravel.health.clubcircle.view.present.ClubCircleMemberView
import com.torravel.health.other.ui.UIUtils
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.other.widget.titlebar.TitleBar

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * 俱乐部-俱乐部-成员
 */

public class ClubCircleMemberActivity : KotlinActivityWithPresenter<ClubCircleMemberPresenter,ClubCircleMemberView>(),ClubCircleMemberView{
    /**
     * Built with this activity as its view; its clubCircle is only assigned in initData, so it
     * must not be asked for data before then.
     */
    override val presenter: ClubCircleMemberPresenter = ClubCircleMemberPresenter(this)
    override fun navigate(intent: Intent) {
        super.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super.navigateAndFinish(intent)
    }

    /**
     * Reloads via listViewHelper, which queries the presenter again; it needs initData to have run
     * because the helper is lateinit.
     */
    override fun doRefresh() {
        listViewHelper.refresh()
    }

    /**
     * Opens the invite screen with the current circle and the member groups t passed in.
     */
    override fun rendCircleInviteList(t: List<CircleMemberGroupModel>) {
        startActivity(SelfCircleInviteFriendActivity.getCallIntent(this,clubCircle,t))
    }


    /**
     * Lazy lookups resolve on first access, so these views are usable only after setContentView in
     * initView.
     */
    val recyclerView: RecyclerView by lazy {  findViewById<RecyclerView>(com.dravanex.health.R.id.recyclerView) as RecyclerView}
    val rotateHeaderListViewFrame: PtrClassicFrameLayout by lazy { findViewById<PtrClassicFrameLayout>(R.id.rotate_header_list_view_frame) as PtrClassicFrameLayout }
    val searchBtn: LinearLayout by lazy { findViewById<LinearLayout>(R.id.searchBtn) as LinearLayout }

    /**
     * All four are assigned in initData; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listViewHelper: MVCUltraHelper<List<ClassMember>>
    lateinit var linearLayoutManager:LinearLayoutManager
    lateinit var circleMemberAdapter:CircleMemberAdapter
    lateinit var clubCircle:CircleModel

    override fun initView() {
        setContentView(R.layout.club_circle_member_activity)
    }

    override fun initData() {
        // The circle must be in the intent under KEY_CLUB_CIRCLE_MODEL; if it is missing, the cast
        // of null to CircleModel throws.
        clubCircle = intent.getParcelableExtra<CircleModel>(ClubCircleMemberActivity.KEY_CLUB_CIRCLE_MODEL) as CircleModel
        presenter.clubCircle = clubCircle

        mTitleBar = findViewById<TitleBar>(R.id.titleBar) as TitleBar
        titleBar!!.initThemeColor(themeColor)
        titleBar!!.setCaptionText("成员")
                .setBackClickAction({finish()})
        // The invite icon and its action are added only when the circle permits inviting friends.
        if (clubCircle.canInviteFriend()) {
            titleBar!!.setRightIvResId(R.drawable.invite_friend)
                    .initThemeColor(themeColor)
                    .setRightClickAction({presenter.getCircleInvite(clubCircle)})
        }

        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(LinearDivider.Builder().setStartPadding(UIUtils.dpToPx(70f)).setColor(resources.getColor(R.color.list_divider_color)).build())

        // The data source and adapter are set before the refresh below, so the first load has both
        // a source and somewhere to render.
        listViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        listViewHelper.setDataSource(presenter)

        val masterUser = curUser.masterUser
        // Throws if the current user has no master user; the adapter also gets the circle id and
        // manageFlag.
        circleMemberAdapter  = CircleMemberAdapter(this,masterUser!!,clubCircle.serverId,themeColor,clubCircle.manageFlag)
        circleMemberAdapter.listener(object: CircleMemberAdapter.OnCircleMemberAdapterListen {
            override fun onDeleteMember(member: ClassMember) {
                // Deletion is keyed by the circle's serverId and the member's userId.
                presenter.deleteMember(clubCircle.serverId,member.userId)
            }

        })
        // Attaches the adapter's swipe listener to the list, so its row gestures reach the
        // adapter.
        recyclerView.addOnItemTouchListener(circleMemberAdapter.swipeOnItemListener)
        listViewHelper.setAdapter(circleMemberAdapter)

        listViewHelper.refresh()

        //搜索成员
        searchBtn.onClick {
            // Passes the circle under the same key that this activity reads on launch.
            startActivity<SearchClubCircleMemberActivity>(ClubCircleMemberActivity.KEY_CLUB_CIRCLE_MODEL to clubCircle)
        }
    }


    override fun rendMember(classInfoResult: ClassInfoResult) {

    }


    companion object {
        /**
         * Intent extra key for the CircleModel parcel.
         */
        const val KEY_CLUB_CIRCLE_MODEL = "KEY_CLUB_CIRCLE_MODEL"
    }
}
