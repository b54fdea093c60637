/*
 * Builds and fills one member row: createView stacks a 50-dip circular avatar above a single-line
 * name and keeps both views in fields, and initData later writes the ClassMember's avatar and
 * account name into them. createView must therefore run before initData, or reading the lateinit
 * fields throws.
 */
package com.torravel.health.clubcircle.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.clubcircle.apiresult.ClassMember
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.setWebUrl
import com.torravel.health.other.widget.imageview.CircleImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

//全部成员列表内容
class AllMemberHolderConvert : HolderConverter<ClassMember>() {

    lateinit var avatarImageView: CircleImageView
    lateinit var nameTv: TextView


    override fun createView(context: Context): View {
        return with(context){
            verticalLayout {
                this@AllMemberHolderConvert.avatarImageView = circleImageView {}.lparams(dip(50),dip(50)){
                    marginStart =dip(20)
                    topMargin = dip(5)
                }
                nameTv = textView{
                    // With maxEms 5, singleLine and END ellipsizing, a name longer than about five
                    // ems is cut and ends in an ellipsis instead of wrapping.
                    maxEms = 5
                    textSize = 14f
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams{
                    marginStart = dip(20)
                    marginEnd = dip(20)
                }
            }
        }
    }

    override fun initData(data: ClassMember, index: Int) {
        avatarImageView.setWebUrl(data.avatar)
        nameTv.text = data.accountName
    }


}
