/*
 * Feeds a looping banner pager. When looping is on, it reports 300 times the real item count and
 * maps each pager position back onto an item by modulo, so the user can keep swiping in either
 * direction. Page views come from holders made by `BannerItemFactory`, stored in the view's
 * `cb_item_tag` tag. After each update, `finishUpdate` moves the pager off the first or last
 * virtual position to positions that `CBLoopViewPager` supplies. `setViewPager` must be called
 * before the pager first updates, since `finishUpdate` dereferences it.
 */
package com.torravel.health.airhealth.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.airhealth.widget.viewpager.BannerItemFactory;
import com.torravel.health.airhealth.widget.viewpager.CBLoopViewPager;
import com.torravel.health.airhealth.widget.viewpager.LoopPageHolder;
import com.dravanex.health.R;

import java.util.List;

public class LoopPagerAdapter<T> extends PagerAdapter {

    private boolean loopEnabled = true;
    private final int loopMultiplier = 300;
    private CBLoopViewPager viewPager;

    protected BannerItemFactory itemFactory;
    protected List<T> items;

    public LoopPagerAdapter(BannerItemFactory itemFactory, List<T> items){
        this.itemFactory = itemFactory;
        this.items = items;
    }

    /**
     * With 4 items, position 9 maps to 9 % 4 = 1. With no items it returns 0, which avoids a
     * modulo by zero.
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if(realCount==0)
            return 0;
        int itemIndex = position % realCount;
        return itemIndex;
    }

    @Override
    public int getCount() {
        // For example, 4 items give 1200 pages when looping and 4 when not. An empty or null list
        // gives 0 either way.
        return loopEnabled ? getRealCount()*loopMultiplier : getRealCount();
    }

    public int getRealCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is passed in for reuse, so each instantiated page gets a new holder and view.
        View itemView = getItemView(getRealPosition(position), null, container);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Landing on the first or last virtual page would stop further swiping that way. The jump
        // is made without animation, and an `IllegalStateException` from `setCurrentItem` is
        // caught and ignored.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        try {
            viewPager.setCurrentItem(position,false);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setLoop(boolean loopEnabled){
        this.loopEnabled = loopEnabled;
    }

    public void setViewPager(CBLoopViewPager viewPager){
        this.viewPager = viewPager;
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        LoopPageHolder holder = null;
        if (convertView == null) {
            holder = (LoopPageHolder) itemFactory.createHolder();
            convertView = holder.createView(parent.getContext());
            convertView.setTag(R.id.cb_item_tag,holder);
        } else {
            holder = (LoopPageHolder) convertView.getTag(R.id.cb_item_tag);
        }
        // With no items the view is returned unbound, which keeps `items.get` from running on an
        // empty list.
        if (this.items == null||this.items.isEmpty()) return convertView;
        holder.bindData(parent.getContext(), position, items.get(position));
        return convertView;
    }

}
