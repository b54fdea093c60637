/*
 * Serves a fixed list of prebuilt ViewGroups as ViewPager pages, and uses each view itself as the
 * key for its page.
 */
package com.torravel.health.measure.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MeasureTopPageAdapter extends PagerAdapter {

    private List<ViewGroup> list;

    public MeasureTopPageAdapter(List<ViewGroup> list) {
        this.list = list;
    }

    //返回viewpager中存放的数量
    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    //添加view到viewpager并且返回当前view
    public Object instantiateItem(ViewGroup container, int position) {

        // A View can have only one parent, so it is detached from any earlier container before
        // being added.
        View view = list.get(position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }


        container.addView(list.get(position), 0);
        return list.get(position);
    }

    // 判断view是否相等
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as its key.
        return view == object;
    }

}
