/*
 * Hosts two tabs, a local-user list and a friend list, and switches between them by hiding and
 * showing fragments in one container. initData sets up the title bar tab listener, which calls
 * setFragment, and adds a scan action on the second tab that asks for camera permission first. It
 * then shows the first tab. onResume forwards resumes to the visible fragment by hand, except the
 * first one after setup.
 */
package com.torravel.health.user.view.fragment

import android.Manifest
import android.content.Intent

import butterknife.Bind

import com.torravel.health.R
import com.torravel.health.airhealth.view.activity.CaptureActivity
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.base.fragment.BaseFragment
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.model.AndroidPermissionCenter
import com.torravel.health.other.widget.titlebar.TitleBar

class AddUserActivity: BaseActivity() {
    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null

    internal var localUserFragment: LocalUserFragment = LocalUserFragment()
    internal var friendUserFragment: FriendUserFragment = FriendUserFragment()
    lateinit var tabFragments: Array<BaseFragment>
    internal var curFragment: BaseFragment? = null
    /**
     * Set at the end of initData so the resume right after setup is not forwarded; curFragment
     * must be non-null once it is cleared.
     */
    internal var isFirst:Boolean = false

    override fun onResume() {
        super.onResume()
        if(isFirst){
            isFirst = false
        }else{
            curFragment!!.onResume()
        }
    }

    override fun getResId(): Int {
        return R.layout.add_user_fragment
    }

    override fun initData() {
        val scanRun=Runnable {
            AndroidPermissionCenter.doRequestPermission(Manifest.permission.CAMERA,
                    this@AddUserActivity, "您未授权轻牛照相权限,将无法打开相机,请在权限管理中开启相机权限",
                    {
                        // The scanner opens only when the permission callback reports a grant;
                        // otherwise nothing is started here.
                        if(it==true){
                            startActivity(Intent(this@AddUserActivity,CaptureActivity::class.java))
                        }
                    })
        }

        titleBar!!.setRadios(*arrayOf("本地","好友")).setBackClickAction {
            finish()
        }.setOnTabChangeListener { i ->
            setFragment(i)
            // The local tab passes 0 as its right icon; the friend tab sets the scan icon, the
            // theme colour and the scan action.
            if(i==0){
                titleBar!!.setRightIvResId(0)
            }else{
                titleBar!!.setRightIvResId(R.drawable.scan_gray_color_image).initThemeColor(themeColor).setRightClickAction(scanRun)
            }
        }
        initFragment()

        isFirst = true
    }

    override fun initThemeColor() {
        titleBar!!.initThemeColor(themeColor)
    }

    internal fun initFragment() {
        tabFragments = arrayOf(localUserFragment,friendUserFragment)
        setFragment(0)
    }

    internal fun setFragment(index: Int) {
        val fragment = tabFragments[index]
        val ft = supportFragmentManager.beginTransaction()
        // Each fragment is added once and afterwards only hidden or shown, so it keeps its state
        // across tab switches. The previous fragment is hidden first so only one is visible.
        if (curFragment != null) {
            ft.hide(curFragment!!)
        }
        if (!fragment.isAdded) {
            ft.add(R.id.fragmentContainer, fragment)
        } else {
            ft.show(fragment)
        }
        ft.commit()
        curFragment = tabFragments[index]
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.error("ysq","收到了回调")
        // Results go only to the local-user fragment, whichever tab is showing.
        localUserFragment.onActivityResult(requestCode,resultCode,data)
    }
}
