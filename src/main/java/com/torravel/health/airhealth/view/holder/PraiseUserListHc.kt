/*
 * Builds and binds one row of a user list. createView lays out a white row holding a circular
 * avatar with the user's name to its right, and stores both views in lateinit fields. initData
 * then fills those views from a TopicUserModel, and a tap opens that user through viewUser.
 * createView must run before initData, because the fields are unset until then.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font3
import com.torravel.health.extension.viewId

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PraiseUserListHc(val themeColor:Int):HolderConverter<TopicUserModel>(){
    override fun initData(data: TopicUserModel, index: Int) {
        data.showAvatar(avatarIv)
        nameTv.text=data.name
    }

    override fun onClick(data: TopicUserModel, index: Int) {
        data.viewUser(context)
    }

    /**
     * Assigned only inside createView; reading either field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var avatarIv:ImageView
    lateinit var nameTv:TextView

    override fun createView(context: Context): RelativeLayout {
        return with(context){
            relativeLayout {
                layoutParams=RecyclerView.LayoutParams(matchParent,wrapContent)
                this.minimumHeight=dip(50)
                this.backgroundColor=0xffffffff.toInt()

                avatarIv=circleImageView {
                    // The name view is placed relative to this id, so the avatar needs its own id.
                    id=viewId()
                }.lparams(dip(40),dip(40)){
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    leftMargin=dip(30)
                }

                nameTv=textView {
                    id=viewId()
                    font3()
                }.lparams{
                    // This works only because avatarIv was created and given its id above.
                    addRule(RelativeLayout.RIGHT_OF,avatarIv.id)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    leftMargin=dip(10)
                }

            }
        }
    }
}
