/*
 * Shows the user's contacts, grouped, in a swipeable RecyclerView, with two fixed header entries
 * before the groups. The presenter loads the groups on every resume and whenever the local
 * broadcast "action_user_list_update" arrives, then hands them back through rendContact. Swiping
 * an item and confirming the dialog sends the delete to the presenter. refreshUI then removes that
 * user from the local list at the group and row indices saved by onDeleteClick.
 */
package com.torravel.health.user.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.other.widget.swipeitemview.SwipeItemView
import com.torravel.health.other.widget.swipeitemview.SwipeOnItemListener
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupUserModel
import com.torravel.health.user.presenter.ContactListPresenter
import com.torravel.health.user.presenter.ContactListView
import com.torravel.health.user.view.adapter.UserAdapter

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

/**
 * desc:联系人列表fragment
 */
class ContactListFragment : KotlinFragment<ContactListPresenter, ContactListView>(), ContactListView, SwipeOnItemListener.OnDeleteListener {
    /**
     * Assigned only in rendContact, so onDeleteClick or refreshUI running before the first render
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userList: ArrayList<GroupModel>
    /**
     * Group position in userList and user position within that group, saved by onDeleteClick for
     * refreshUI to use later.
     */
    var groupIndex = 0
    var rowIndex = 0

    override val presenter: ContactListPresenter = ContactListPresenter(this)

    /**
     * One instance serves as the RecyclerView touch listener and is also given to the adapter, so
     * reset and shrink act on the same swipe state.
     */
    val swipeOnItemListener = SwipeOnItemListener().apply {
        setOnDeleteListener(this@ContactListFragment)
    }
    val adapter:UserAdapter by lazy { UserAdapter(ctx,swipeOnItemListener) }

    lateinit var contactListRv:RecyclerView
    internal var spHelper = SpHelper.getInstance()


    override fun navigate(intent: Intent) {
        super.navigate(intent)
    }

    override fun navigateAndFinish(intent: Intent) {
        super.navigateAndFinish(intent)
    }

    /**
     * Removes the user in place rather than reloading. For example, groupIndex 1 and rowIndex 0
     * drop the first user of the second group, then the adapter list is rebuilt.
     */
    override fun refreshUI() {
        (userList.get(groupIndex).users as ArrayList<GroupUserModel>).remove(userList.get(groupIndex).users.get(rowIndex))
        // Adapter order is search header, group header, then the groups, so a group's adapter
        // position is its userList index plus 2.
        val tempList = ArrayList<Any>()
        tempList.add(SEARCH_CONTACT)
        tempList.add(MANAGE_GROUP)
        tempList.addAll(userList)
        adapter.reset(tempList)
    }

    override fun onDeleteClick(curSwipeItemView: SwipeItemView) {
        // The swiped view's tag must be a Pair of group and row index; any other tag makes this
        // cast throw.
        var pair = curSwipeItemView.tag as Pair<Int, Int>
        var group = pair.first
        var row = pair.second
        groupIndex = group
        rowIndex = row
        if (userList.size > 0) {
            // The dialog only appears when at least one group is loaded.
            MessageDialog.Builder().setMessage("您确定要删除该成员么？").setContext(context).setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                override fun onConfirmClick() {
                    // Uses the indices captured from this swipe, not the fields, to pick which
                    // user to delete.
                    var userId = userList.get(group).users.get(row).userId
                    presenter.deleteUser(userId)
                    swipeOnItemListener.reset()
                }
                override fun onCancelClick() {
                    super.onCancelClick()
                    swipeOnItemListener.shrink()
                }
            }).build().show()
        }
    }

    override fun initView(context: Context): View {
        return context.verticalLayout {
            setBackgroundColor(Color.parseColor("#F4F4F4"))
            contactListRv =  recyclerView{
                id = viewId()
                backgroundColor = Color.WHITE
                layoutManager = LinearLayoutManager(context)
                adapter = this@ContactListFragment.adapter
                addOnItemTouchListener(swipeOnItemListener)
            }
            adapter.buildDivider(getContext()).let { contactListRv.addItemDecoration(it) }
            // Paired with the unregister call in onDestroy.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, IntentFilter("action_user_list_update"))
        }
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_user_list_update" -> presenter.updateContacts()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Collapses any item left open when the fragment leaves the foreground.
        swipeOnItemListener.shrink()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, which also fills userList before the first swipe.
        presenter.updateContacts()
    }

    /**
     * The host activity must be a BaseActivity, or this cast throws.
     */
    override fun getTitleBar(): TitleBar? = (activity as BaseActivity).getTitleBar()

    override fun rendContact(userList: ArrayList<GroupModel>) {
        this.userList = userList
        val tempList = ArrayList<Any>()
        tempList.add(SEARCH_CONTACT)
        tempList.add(MANAGE_GROUP)
        tempList.addAll(userList)
        adapter.reset(tempList)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver)
    }

    companion object {
        /**
         * Header entries placed first in the adapter list, ahead of the GroupModel items.
         */
        const val SEARCH_CONTACT = "搜索"
        const val MANAGE_GROUP = "分组管理"

    }
}
