package com.torravel.health.base.ui.activity

/**
 * 不需要登录的Activity
 *
 */
abstract class LoginCheckActivity : BaseActivity() {

    /** 是否需要登录  */
    override val isLoginRequired: Boolean
        get() = false


}
