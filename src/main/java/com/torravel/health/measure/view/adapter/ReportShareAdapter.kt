/*
 * Builds a multi-view list for sharing a report, with holders chosen by two keys. The item's class
 * gives the view type: ShareHeadBean is 0, String is 2, and anything else is 1. The constructor's
 * type then picks which holder family is used. Only type 1 maps to the ShareResult head, content
 * and bottom holders, each of which uses themeColorRes where it takes it; every other type value
 * gets ShareHeadHolder.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.MultiViewAdapter
import com.torravel.health.measure.model.ShareHeadBean
import com.torravel.health.measure.view.holderconverter.ShareResultBottomHolder
import com.torravel.health.measure.view.holderconverter.ShareResultContentHolder
import com.torravel.health.measure.view.holderconverter.ShareResultHeadHolder
import com.torravel.health.user.model.UserModel

class ReportShareAdapter(type:Int ,themeColorRes: Int,list:List<Any>):MultiViewAdapter<Any>(list,{
      viewType->
       when(viewType){
            // For example, with type 1 a ShareHeadBean item gets
            // ShareResultHeadHolder(themeColorRes), while types 2, 3 or any other value get
            // ShareHeadHolder.
            0->{
                  when(type){
                       1-> ShareResultHeadHolder(themeColorRes)
                       2->ShareHeadHolder()
                       3->ShareHeadHolder()
                       else->ShareHeadHolder()
                  }
            }

            // String items (view type 2) are the bottom row.
            2-> {
                when (type) {
                    1 -> ShareResultBottomHolder()
                    2 -> ShareHeadHolder()
                    3 -> ShareHeadHolder()
                    else -> ShareHeadHolder()
                }
            }
            else->{
                // View type 1 covers every item that is neither a ShareHeadBean nor a String.
                when(type){
                    1-> ShareResultContentHolder(themeColorRes)
                    2->ShareHeadHolder()
                    3->ShareHeadHolder()
                    else->ShareHeadHolder()
                }
            }
        }

},{item,position->
    when(item){
        is ShareHeadBean->0
        is String->2
        else->1
    }
}){
     class ShareHeadHolder :HolderConverter<UserModel>(){
          lateinit var userIcon:ImageView
          lateinit var userName:TextView
          lateinit var curScore:TextView
          lateinit var measureTime:TextView
          lateinit var bodyShapeIcon:ImageView
          lateinit var qrCode:ImageView
          override fun initData(data: UserModel, index: Int) {
               TODO("not implemented")
          }

          /**
           * The layout is inflated with a null parent, so the root's layout params from the XML
           * are not applied against a parent.
           */
          override fun createView(context: Context): View =LayoutInflater.from(context).inflate(R.layout.item_share_result_head,null)

     }
}
