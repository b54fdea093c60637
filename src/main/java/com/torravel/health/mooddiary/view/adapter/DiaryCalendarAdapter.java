/*
 * Grid adapter for the calendar. Each cell is a DiaryCalendarItemView sized to one seventh of the
 * screen width. initDatas swaps in the backing list and refreshes, and a null list means zero
 * cells. The theme color is applied only when a cell view is first created, so initThemeColor must
 * be called before the grid asks for views.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torravel.health.mooddiary.model.DiaryCalendarData;
import com.torravel.health.mooddiary.view.widget.DiaryCalendarItemView;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

public class DiaryCalendarAdapter extends BaseAdapter {

    private List<DiaryCalendarData> datas;
    private Context context;
    /**
     * Read only when a cell is first created, so changing it later does not repaint recycled
     * cells.
     */
    int themeColor;
    private int itemWidth;

    public DiaryCalendarAdapter(Context context) {
        this.context = context;

        // Fixed at construction with integer division. For example, a width of 1080 gives
        // 154-pixel cells.
        this.itemWidth = UIUtils.screenWidth / 7;
    }

    public void initDatas(List<DiaryCalendarData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid. getItem and getView would throw if called for a null
        // list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryCalendarItemView view;
        if (convertView == null) {
            view = new DiaryCalendarItemView(context,itemWidth);
            view.initThemeColor(themeColor);
        } else {
            view = (DiaryCalendarItemView) convertView;
        }

        // Data is rebound on every call, so recycled cells always show their current position.
        view.initData(datas.get(position));

        return view;
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }
}
