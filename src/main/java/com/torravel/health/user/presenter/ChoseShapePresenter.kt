/*
 * Lists the four body shapes, each with a fixed description, plus a last row with a null item. It
 * marks the row that matches the user's saved shape and hands the list to a ChoseShapeView;
 * choseShape forwards a pick to the view.
 */
package com.torravel.health.user.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.user.consts.UserShape
import com.torravel.health.user.model.ChoseShapeBean
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.behavior.ChoseShapeView

class ChoseShapePresenter(view:ChoseShapeView):Presenter<ChoseShapeView>(view){

    override fun initData() {

    }

    fun choseShape(userShape: UserShape){
        view.choseShape(userShape)
    }

    fun buildRvData(userModel: UserModel) {
        val rvData = ArrayList<ChoseShapeBean>()

        val item1 = ChoseShapeBean(UserShape.SHAPE_SLIM, "身材轻盈、偏瘦")
        val item2 = ChoseShapeBean(UserShape.SHAPE_NORMAL, "体态匀称、不胖不瘦")
        val item3 = ChoseShapeBean(UserShape.SHAPE_STRONG, "肌肉强健、时常运动")
        val item4 = ChoseShapeBean(UserShape.SHAPE_PLIM, "肚腩突出、有赘肉")
        // This row is never marked, because the selection loop skips rows without an item.
        val other = ChoseShapeBean(null, "")
        rvData.add(item1)
        rvData.add(item2)
        rvData.add(item3)
        rvData.add(item4)
        rvData.add(other)
        //找到选中的
        val selectCode = userModel.choseShape
        // A saved code of 0 means no shape has been chosen yet, so every row stays unselected.
        if (selectCode != 0) {
            for (b in rvData) {
                if (b.item != null) {
                    if (b.item!!.code == selectCode) {
                        b.isSelected = true
                    }
                }
            }

        }
        view.renderRv(rvData)
    }
}
