/*
 * Carries the user and score header for a shared body-composition result; every field has a zero
 * or empty default, so it can be built with no arguments.
 */
package com.torravel.health.measure.model

/**
 * 身体成分分享头部数据传输类
 */
data class ShareHeadBean(
    var gender :Int = 0,          //用户性别
    var avatar:String = "",     //用户头像
    var userName:String = "",   //用户昵称
    var measureTime:String = "",    //测量时间
    var bodyShapeRes:Int = 0,       //身体形态
    var measureScore:Float = 0f,    //测量得分
    var scoreDes:String = ""        //得分描述
) {
    /**
     * Same field order as the generated text, with string fields in single quotes.
     */
    override fun toString(): String {
        return "ShareHeadBean(gender=$gender, avatar='$avatar', userName='$userName', measureTime='$measureTime', bodyShapeRes=$bodyShapeRes, measureScore=$measureScore, scoreDes='$scoreDes')"
    }
}
