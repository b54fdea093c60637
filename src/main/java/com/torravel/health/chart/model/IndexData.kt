package com.torravel.health.chart.model

/**
 *
 *
 * 显示当前项目的名称 和对应的值
 *  type
 *  ……02.体脂率,03.水分 ,04.肌肉,05.基础代谢,06.去脂肪体重,07.皮下脂肪率,08.内脏脂肪等级,09.骨骼肌率,10.骨量,11.蛋白质,12.身体年龄 ,13 心率
 *
 *
 */

public data class IndexData(var name:String,var imageRes : Int,var type : Int){

}
