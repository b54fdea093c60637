/*
 * initData wires each row's click once and fills the header. onShow refills the name, sign, avatar
 * and unread dot each time the tab is shown, so changes made on other screens appear on return.
 * The three message rows open MessageListActivity, each with its own category string.
 * refreshUnreadStatus is public, so it can also be called from outside the fragment.
 */
package com.torravel.health.user.view.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torravel.health.R
import com.torravel.health.base.fragment.BaseFragment
import com.torravel.health.chat.model.ChatHelper
import com.torravel.health.system.view.activity.IndividualThemeActivity
import com.torravel.health.system.view.fragment.SystemSetActivity
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.view.activity.MessageListActivity

/**
 * The "mine" tab: the signed-in user (tap to open the user's own screen, with the health beans) and
 * the user-area screens reached from here: messages (social, topics, others), family members and
 * friends, the theme and the settings.
 * The message row shows a dot while there are unread chat messages.
 */
class MineFragment : BaseFragment() {

    override fun getResId(): Int = R.layout.mine_fragment

    override fun initData() {
        // Wires nothing if the fragment has no view yet.
        val root = view ?: return
        root.findViewById<View>(R.id.mineUserLy).setOnClickListener {
            // Nothing happens while CurUser.isInvalidate() is true, so the header does not react
            // without a valid user.
            if (!CurUser.isInvalidate()) CurUser.routeUserActivity(root.context)
        }
        root.findViewById<View>(R.id.mineUsersMsgTv).setOnClickListener {
            startActivity(MessageListActivity.getCallIntent(root.context, "users"))
        }
        root.findViewById<View>(R.id.mineTopicsMsgTv).setOnClickListener {
            startActivity(MessageListActivity.getCallIntent(root.context, "club_topics"))
        }
        root.findViewById<View>(R.id.mineOthersMsgTv).setOnClickListener {
            startActivity(MessageListActivity.getCallIntent(root.context, "others"))
        }
        root.findViewById<View>(R.id.mineFamilyTv).setOnClickListener {
            startActivity(Intent(root.context, AddUserActivity::class.java))
        }
        root.findViewById<View>(R.id.mineThemeTv).setOnClickListener {
            startActivity(IndividualThemeActivity.getCallIntent(root.context))
        }
        root.findViewById<View>(R.id.mineSettingTv).setOnClickListener {
            startActivity(Intent(root.context, SystemSetActivity::class.java))
        }
        showUser()
        refreshUnreadStatus()
    }

    override fun initThemeColor() {
        // Colors the user header with themeColor; this does nothing if the view or the row is
        // missing.
        view?.findViewById<View>(R.id.mineUserLy)?.setBackgroundColor(themeColor)
    }

    override fun onShow() {
        super.onShow()
        showUser()
        refreshUnreadStatus()
    }

    /** Shows or hides the unread dot of the message rows. */
    fun refreshUnreadStatus() {
        // The dot shows for any positive ChatHelper.unreadCount and is GONE at zero; without a
        // view, the ?. calls skip it.
        view?.findViewById<View>(R.id.mineUnreadDot)?.visibility =
                if (ChatHelper.unreadCount > 0) View.VISIBLE else View.GONE
    }

    private fun showUser() {
        val root = view ?: return
        // Without a current user, the header keeps whatever it showed before.
        val user = CurUser.curUser ?: return
        // The alias wins when it is set; a null or empty alias falls back to accountName.
        root.findViewById<TextView>(R.id.mineNameTv).text =
                if (user.alias.isNullOrEmpty()) user.accountName else user.alias
        root.findViewById<TextView>(R.id.mineSignTv).text = user.sign ?: ""
        val avatarIv = root.findViewById<ImageView>(R.id.mineAvatarIv)
        // A null or empty avatar shows the default drawable directly; otherwise Glide loads the
        // URL with the same drawable as its placeholder.
        if (user.avatar.isNullOrEmpty()) avatarIv.setImageResource(R.drawable.avatar_default)
        else Glide.with(this).load(user.avatar).placeholder(R.drawable.avatar_default).into(avatarIv)
    }
}
