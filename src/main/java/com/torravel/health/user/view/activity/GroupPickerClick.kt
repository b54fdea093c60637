/*
 * Opens a one-column options picker listing every stored group, preselected on the group the
 * request result holds. Picking an entry writes its name to the activity's groupName view and its
 * serverId to result.groupId, so picker indexes map straight into groupList.
 */
package com.torravel.health.user.view.activity

import android.graphics.Color
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.torravel.health.user.model.ManageGroupModel
import com.torravel.health.user.store.UserDao
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout

internal class GroupPickerClick(val layout: _RelativeLayout,
                               private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (View?) -> Unit {
    override fun invoke(v: View?) {
        val groupList: List<ManageGroupModel> = UserDao.getAllGroupModel()

        // preselect the group the user currently belongs to
        var currentSelect = 0
        // Every entry is scanned and the last matching serverId wins; with no match or an empty
        // list the selection stays at 0.
        groupList.forEachIndexed { index, groupModel ->
            val currentGroupId = activity.result.groupId
            if (currentGroupId == groupModel.serverId)
                currentSelect = index
        }


        val groupNames = groupList.map { it.groupName }
        val picker = OptionsPickerBuilder(layout.context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                // options1 indexes groupList directly because groupNames was mapped from it in the
                // same order; e.g. picking the third name reads groupList[2].
                activity.groupName.text = groupList.get(options1).groupName
                activity.result.groupId = groupList.get(options1).serverId
            }
        })
                .setSubmitColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(activity.themeColor)
                .setTextColorOut(activity.themeColor)
                .setTextColorCenter(activity.themeColor)
                .setSelectOptions(currentSelect)
                .build<String>()

        picker.setPicker(groupNames)

        picker.show()
    }
}
