package com.torravel.health.domain.twentyoneplan;

import java.util.Date;
import java.util.List;

/**
 * 一个21天计划: who it is for, the chosen project and profession, when it starts, the target
 * weight, and the days recorded so far.
 */
public class TwentyOnePlanTotalData {
    public int planId;
    public long userId;
    public int projectId;
    public int professionId;
    public long dataId;
    public String projectName;
    public String professionName;
    public Date startDate;
    public float intentWeight;
    public List<TwentyOnePlanPerDayData> perDayDataList;
}
