package com.torravel.health.chart.metrics

/**
 * 范围数据实体类
 * min ： 最小检测范围值
 * max ： 最大检测范围值
 * step ：  每一格的单位数
 * progress ：   当前所在范围的值
 * offset : 偏移量
 */
class ChartRange(val min: Int = 0, var max: Int = 0, val step: Int = 0) {
    /**
     * Not constructor arguments, so every new range starts with progress and offset at 0.
     */
    var progress: Int = 0
    var offset: Int = 0
}
