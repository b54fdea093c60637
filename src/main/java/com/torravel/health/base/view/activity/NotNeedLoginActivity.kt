/*
 * Turns off the login check in onCreate and the device lock check on resume.
 */
package com.torravel.health.base.view.activity

/**
 * 不需要登录，不会有解锁检测
 */
abstract class NotNeedLoginActivity : BaseActivity() {
    override val needLogin = false
}
