/*
 * Shows a user profile: a UserDetailResult becomes the header (type 0), each TopicModel becomes a
 * topic row (type 1), and any other item becomes type 2.
 */
package com.torravel.health.user.view.adapter

import android.content.Context
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.view.holder.TopicHolderConverter
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.clubcircle.widget.NoTopicHolderConverter
import com.torravel.health.clubcircle.widget.UserHeadHolderConverter
import com.torravel.health.user.result.UserDetailResult

class UserInfoAdapter(val strangerFlag:Boolean,val context:Context,
                      val themeColor:Int,val topicOperation: TopicOperation,
                      val topicPloy:TopicPloy= TopicPloy()):AmazingAdapter<Any, Any>(emptyList(), { viewType:Int ->
    when(viewType){
        // strangerFlag, context and themeColor are used only by the header holder.
        0->UserHeadHolderConverter(strangerFlag,context,themeColor)
        // Every topic row shares the same topicPloy, which is a new TopicPloy unless the caller
        // passes one.
        1->TopicHolderConverter(false,topicPloy,themeColor,topicOperation)
        else-> NoTopicHolderConverter()
    }
},{ data: Any, position: Int ->
    when(data){
        is UserDetailResult->0
        is TopicModel->1
        else->2
    }
})
