/*
 * Lists diaries grouped by month, one DiaryMonthView row per inner list. It reports to a
 * DiaryMonthCallback both the diary tapped inside a row and the year of the top visible month. The
 * three marker bitmaps are decoded and recolored once in the constructor and shared by every row
 * view. scale goes to each bitmap helper and to each new row's setColor. Year updates arrive only
 * when the adapter is set as the list's scroll listener.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.MoodDiary;
import com.torravel.health.mooddiary.widget.DiaryMonthView;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

import java.util.List;

public class DiaryMonthAdapter extends BaseAdapter  implements
        AbsListView.OnScrollListener, DiaryMonthView.OnDiaryItemClickListener {
    String currentYear;
    /**
     * Each inner list is one month; the year lookups read its first element, so no month may be
     * empty.
     */
    List<List<MoodDiary>> monthDiaries = null;
    Bitmap circleBitmap, locationBitmap, markBitmap;
    Context context;
    DiaryMonthCallback callback;
    int scale;
    public DiaryMonthAdapter(List<List<MoodDiary>> diaryList
            , DiaryMonthCallback callback, Context context, int scale) {
        this.monthDiaries = diaryList;
        this.context = context;
        this.callback = callback;
        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_day_circle_bg);
        circleBitmap = ImageLoader.tintBackground(circleBitmap, scale);
        locationBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_locatioon_blue);
        locationBitmap = ImageLoader.recolorBitmap(locationBitmap, scale);
        // Shrinks the location marker to 70% of its recolored size.
        locationBitmap=ImageLoader.scaleBitmap(locationBitmap,0.7f);
        markBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_image_mark);
        markBitmap = ImageLoader.tintBitmap(scale, markBitmap);
        // Reports the first diary's year immediately, so the outer list and its first month must
        // be non-empty; currentYear stays null here, so the first onScroll reports the year again.
        callback.onYearChanged(DateUtils.formatDate(diaryList.get(0).get(0).localCreatedAt, "yyyy年"));
        this.scale = scale;
    }

    public static interface DiaryMonthCallback {
        void onDiarySelected(MoodDiary diary);
        void onYearChanged(String year);
    }

    @Override
    public int getCount() {
        return monthDiaries.size();
    }

    @Override
    public Object getItem(int position) {
        return monthDiaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryMonthView view;
        if (convertView == null) {
            // A row view is built only when none is recycled; recycled rows keep their bitmaps and
            // color and only receive new diaries.
            view = new DiaryMonthView(context, this, circleBitmap, locationBitmap, markBitmap);
            view.setColor(scale);
        } else {
            view = (DiaryMonthView) convertView;
        }
        view.setDiarys(monthDiaries.get(position));
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Reports the year of the first visible month when it changes.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips indices that lie past the month list.
        if (firstVisibleItem < monthDiaries.size()) {
            String year = DateUtils.formatDate(monthDiaries.get(firstVisibleItem).get(0).localCreatedAt, "yyyy年");
            // Fires only on a change, for example when scrolling from a December row into the next
            // January row.
            if (!year.equals(currentYear)) {
                currentYear = year;
                if (callback != null) {
                    callback.onYearChanged(currentYear);
                }
            }
        }
    }

    @Override
    public void onItemClick(MoodDiary diary) {
        // Forwards taps from any row view to the callback.
        callback.onDiarySelected(diary);
    }
}
