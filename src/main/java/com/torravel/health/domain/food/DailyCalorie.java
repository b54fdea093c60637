package com.torravel.health.domain.food;

import java.util.Date;

/**
 * Desc：日常消耗实体类
 */
public class DailyCalorie {
    //用户基本代谢
    public int basicCalorie;
    //总摄入热量
    public int totalIntakeCalorie;
    //总消耗
    public int totalConsumeCalorie;
    //日期
    public Date date;
}
