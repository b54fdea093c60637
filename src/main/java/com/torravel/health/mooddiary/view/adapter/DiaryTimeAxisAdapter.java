/*
 * Adapter for the diary time axis. Each row is a DiaryTimeAxisView showing one group of entries
 * from the list of lists. The constructor prepares three themed bitmaps that all rows share, then
 * reports the first group's year. As the list scrolls, onScroll reports a new year label only when
 * the first visible group's year differs from the last one reported. Entry clicks from the rows
 * are forwarded to the same DiaryTimeAxisScrollListener, which therefore receives both year
 * changes and clicks.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.widget.DiaryTimeAxisView;
import com.torravel.health.other.image.ImageUtils;

import java.util.List;

/**
 * Must also be attached to the list as its OnScrollListener, or the year label never updates while
 * scrolling.
 */
public class DiaryTimeAxisAdapter extends BaseAdapter implements AbsListView.OnScrollListener, DiaryTimeAxisView.DiaryClickListener {

    /**
     * Each inner list is one row. Its first element's date decides the year shown for that row.
     */
    List<List<DiaryModel>> diarys = null;
    Context context;
    DiaryTimeAxisScrollListener diaryTimeAxisScrollListener;

    Bitmap dayCircleBg;
    Bitmap historyDataMark;
    Bitmap imageMark;
    int themeColor;

    String curYear;

    /**
     * diarys and its first group must be non-empty, or the year lookup below throws
     * IndexOutOfBoundsException. The listener must be non-null here.
     */
    public DiaryTimeAxisAdapter(List<List<DiaryModel>> diarys, DiaryTimeAxisScrollListener diaryTimeAxisScrollListener,
                                Context context, int themeColor) {
        this.diarys = diarys;
        this.context = context;
        this.diaryTimeAxisScrollListener = diaryTimeAxisScrollListener;

        //背景图片的缓存
        dayCircleBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_day_circle_bg);
        // Recolors with the theme color, keeping white pixels as they are.
        dayCircleBg = ImageUtils.replaceColorPixExceptWhite(dayCircleBg, themeColor);

        //历史数据标记缓存
        historyDataMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_locatioon_blue);
        historyDataMark = ImageUtils.replaceColorPix2(historyDataMark, themeColor);
        // Scaled to 0.7 of its size after recoloring.
        historyDataMark = ImageUtils.scaleBitmap(historyDataMark, 0.7f);

        //图片标记
        imageMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_image_mark);
        imageMark = ImageUtils.replaceColorPix(themeColor, imageMark);

        //第一个的年
        diaryTimeAxisScrollListener.onYearChanged(DateUtils.dateToString(diarys.get(0).get(0).date, "yyyy年"));

        this.themeColor = themeColor;
    }

    @Override
    public int getCount() {
        return diarys.size();
    }

    @Override
    public Object getItem(int position) {
        return diarys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiaryTimeAxisView itemView;

        if (convertView == null) {
            // Rows receive this adapter as their click listener, together with the shared bitmaps.
            itemView = new DiaryTimeAxisView(context, this, dayCircleBg, historyDataMark, imageMark);
            itemView.initThemeColor(themeColor);
        } else {
            itemView = (DiaryTimeAxisView) convertView;
        }

        // Rebound on every call. The constructor's bitmaps are shared by every row and are never
        // decoded per row.
        itemView.setDiarys(diarys.get(position));

        return itemView;
    }


    @Override
    //年份随第一个可见项变化时，通知显示新的年份
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Guards against positions past the data, for example list footers. It also assumes each
        // group has at least one entry.
        if (firstVisibleItem < diarys.size()) {
            String year = DateUtils.dateToString(diarys.get(firstVisibleItem).get(0).date, "yyyy年");

            // Reports only on change. Scrolling within one year fires nothing, and the first row
            // from a different year fires once.
            if (!year.equals(curYear)) {
                curYear = year;

                if (diaryTimeAxisScrollListener != null) {
                    //界面上显示year
                    diaryTimeAxisScrollListener.onYearChanged(curYear);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    //日记点击
    @Override
    public void onDiaryClick(DiaryModel diaryModel) {
        // No null check here, unlike onScroll.
        diaryTimeAxisScrollListener.onDiaryClick(diaryModel);
    }

    //滚动监听回调
    public interface DiaryTimeAxisScrollListener {
        void onYearChanged(String year);

        void onDiaryClick(DiaryModel diaryModel);
    }
}
