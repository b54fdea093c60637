/*
 * Holds one body-composition item compared across two measurements, pairing the current and
 * comparison values with their own status text and color int under a shared name and unit.
 */
package com.torravel.health.measure.model

/**
 * 身体成分对比数据
 */
data class ShareCompareBean(
    var itemName: String,   //项目名
    var itemUnit: String,   //单位

    var curValue: String,  //当前值
    var vsValue: String,    //对比值

    var curStatus: String,   //当前状态
    var vsStatus: String,  //对比状态

    var curItemColor: Int,   //当前颜色
    var vsItemColor: Int  //对比颜色
) {
    /**
     * Replaces the data class's generated text with the same field order, but wraps each string
     * field in single quotes.
     */
    override fun toString(): String {
        return "ShareCompareBean(itemName='$itemName', itemUnit='$itemUnit', curValue='$curValue', vsValue='$vsValue', curStatus='$curStatus', vsStatus='$vsStatus', curItemColor=$curItemColor, vsItemColor=$vsItemColor)"
    }
}
