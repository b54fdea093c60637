/*
 * One page of diaries, plus a cursor and hasMore flag for loading the next page.
 */
package com.torravel.health.mooddiary.model;

import java.util.List;

public class DiaryList {
    public List<MoodDiary> diaries;
    public String cursor;
    public boolean hasMore;
    public boolean enabled = true;
}
