/*
 * Adapter for the entries listed under the calendar, one DiaryCalendarListItemView per DiaryModel.
 * One image-mark bitmap is decoded in the constructor, recolored by initThemeColor, and shared by
 * every row that has images. setData replaces the list and refreshes, and a null list means an
 * empty list view. Rows get the theme color only when they are first created.
 */
package com.torravel.health.mooddiary.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torravel.health.R;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.mooddiary.view.widget.DiaryCalendarListItemView;
import com.torravel.health.other.image.ImageUtils;

import java.util.List;

public class DiaryCalendarListAdapter extends BaseAdapter {

    private List<DiaryModel> datas;
    private Context context;
    private Bitmap imageMark;
    private int themeColor;

    public DiaryCalendarListAdapter(Context context) {
        this.context = context;
        // Decoded once and reused by every row instead of being decoded per row.
        this.imageMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.diary_image_mark);
    }

    public void setData(List<DiaryModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Call before rows are created. Existing rows keep their old color, and the shared mark is
     * recolored for rows bound afterwards.
     */
    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;

        // Replaces the shared bitmap with its recolored result, so each call works on the previous
        // output.
        imageMark = ImageUtils.replaceColorPix(themeColor, imageMark);
    }

    @Override
    public int getCount() {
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
        DiaryCalendarListItemView view;

        if (convertView == null) {
            view = new DiaryCalendarListItemView(context);
            // The theme is applied only to newly inflated rows. Recycled rows already have it.
            view.initThemeColor(themeColor);
        }else {
            view = (DiaryCalendarListItemView) convertView;
        }

        DiaryModel diaryModel = datas.get(position);
        view.setDiary(diaryModel);

        // Visibility is set in both branches because a recycled row may still show the mark from
        // an earlier entry.
        if (diaryModel.hasImage()) {
            view.getImageMarkIv().setVisibility(View.VISIBLE);
            view.getImageMarkIv().setImageBitmap(imageMark);
        } else {
            view.getImageMarkIv().setVisibility(View.GONE);
        }

        return view;
    }
}
