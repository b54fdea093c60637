package com.torravel.health.mooddiary.model;

import java.util.List;

/**
 * 日记日历的一格: the day number shown, whether the day belongs to the month in view, whether it is
 * selected, and the diaries written that day (null until one is added).
 */
public class DiaryCalendarData {
    public String dayText;
    public boolean inMonth = true;
    public boolean selected;
    public List<DiaryModel> datas;
}
