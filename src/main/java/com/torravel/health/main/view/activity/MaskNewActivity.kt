/*
 * Full-screen transparent overlay that steps through background images passed in as an int array
 * of resource ids. It shows the first image once setup is done, advances one image on each tap,
 * and finishes after the last one. The same bottom animations play when it opens and when it
 * closes.
 */
package com.torravel.health.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.ViewGroup
import com.torravel.health.R
import com.torravel.health.base.KotlinActivity
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.onClick

class MaskNewActivity : KotlinActivity() {

    lateinit var rootView: ViewGroup

    override fun initView() {
        rootView = linearLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = Color.TRANSPARENT
        }
    }

    override fun initData() {
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
        val res = intent.getIntArrayExtra(KEY_RES)
        // Posted, so the first image is set after this setup returns. The array must hold at least
        // one id, since res[0] is read here.
        Handler().post {
            rootView.backgroundResource = res[0]
        }
        var clickCount = 0
        rootView.onClick {
            // Example with 3 ids: the first two taps move clickCount from 0 to 1 to 2, showing
            // res[1] and then res[2]. The third tap finishes the screen, because 2 equals size -
            // 1.
            if (clickCount == res.size - 1)
                this.finish()
            else {
                clickCount++
                rootView.backgroundResource = res[clickCount]
            }
        }
    }

    override fun finish() {
        super.finish()
        // Repeated here so the closing transition uses the same animations, whichever path calls
        // finish.
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
    }

    companion object {
        const val KEY_RES = "key_res"

        fun getCallIntent(context: Context, res: IntArray) : Intent {
            val intent = Intent(context, MaskNewActivity::class.java)
                    .putExtra(KEY_RES, res)
            return intent
        }
    }

}
