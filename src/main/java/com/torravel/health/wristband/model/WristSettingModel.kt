/*
 * Describes one settings row: its icon and label resources, group boundary flags and right-hand
 * text.
 */
package com.torravel.health.wristband.model

data class WristSettingModel (

       val imageRes:Int,
       val nameRes:Int,
       val groupStart:Boolean ,
       val groupEnd:Boolean ,
        /**
         * 最右侧的文本属性
         */
       val rightStr:String
)
