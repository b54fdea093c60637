/*
 * Supplies a week grid with one DiaryBadgeView per DiaryList, each sized to a seventh of the
 * screen width. setDiaries swaps the data and refreshes the grid, and setItemStyle sets the color
 * given to badges when they are created.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torravel.health.mooddiary.model.DiaryList;
import com.torravel.health.mooddiary.view.widget.DiaryBadgeView;
import com.torravel.health.other.util.DensityUtil;

import java.util.List;

public class DiaryWeekAdapter extends BaseAdapter {
    int itemStyle;
    private Context context;
    private List<DiaryList> diaries;
    private int columnWidth;

    public DiaryWeekAdapter(Context context) {
        this.context = context;
        // One column per day of the week.
        columnWidth = DensityUtil.screenWidth / 7;
    }

    public void setDiaries(List<DiaryList> diaries){
        this.diaries = diaries;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be shown before setDiaries is called.
        return diaries == null ? 0 : diaries.size();
    }

    @Override
    public Object getItem(int position) {
        return diaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryBadgeView view = null;
        if(convertView == null){
            view = new DiaryBadgeView(context, columnWidth);
            // The style reaches only new badges; recycled ones keep their color, so it takes
            // effect only if set before the views are built.
            view.setColor(itemStyle);
        }else{
            view = (DiaryBadgeView) convertView;
        }
        DiaryList diary = diaries.get(position);
        view.setItem(diary);
        return view;
    }

    public void setItemStyle( int style){
        itemStyle=style;
    }
}
