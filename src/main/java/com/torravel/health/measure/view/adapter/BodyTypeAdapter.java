/*
 * Supplies one list cell per body-type image and marks the cell whose position equals
 * typeData.level. For that cell, getView decodes the image and passes it to
 * ImageLoader.replaceColor with Color.LTGRAY and the highlight color, and colors the label to
 * match. Every other cell shows the stock drawable with a light gray label. Each label comes from
 * typeData.levels at the same position, and the constructor sets both fields once.
 */
package com.torravel.health.measure.view.adapter;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

public class BodyTypeAdapter extends BaseAdapter {
    /**
     * Index i holds the picture for level i, so this order must match typeData.levels and the
     * level numbering.
     */
    private final int[] bodyTypeImages = new int[]{
            R.drawable.deep_report_body_type_first,
            R.drawable.deep_report_body_type_second,
            R.drawable.deep_report_body_type_third,
            R.drawable.deep_report_body_type_fourth,
            R.drawable.deep_report_body_type_fiftth,
            R.drawable.deep_report_body_type_sixth,
            R.drawable.deep_report_body_type_seventh,
            R.drawable.deep_report_body_type_eigth,
            R.drawable.deep_report_body_type_ninth,
    };


    IndicatorResult typeData;

    private int highlightColor;

    public BodyTypeAdapter(int highlightColor, IndicatorResult typeData) {
        this.highlightColor = highlightColor;
        this.typeData = typeData;
    }

    @Override
    public int getCount() {
        // The count is fixed at the nine images, so typeData.levels needs at least nine entries or
        // setText below throws ArrayIndexOutOfBoundsException.
        return bodyTypeImages.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh item view is inflated for every position; convertView is not used.
        View itemView = inflater.inflate(R.layout.deep_report_body_type_sub_item, parent, false);
        ImageView bodyTypeIv = (ImageView) itemView.findViewById(R.id.bodyTypeIv);
        TextView bodyTypeTv = (TextView) itemView.findViewById(R.id.bodyTypeTv);

        // With level 3 the fourth image and label are highlighted; a level outside 0 to 8
        // highlights none.
        if (position == typeData.level) {
            // the selected body type is drawn in the highlight color instead of gray
            bodyTypeIv.setImageBitmap(ImageLoader.replaceColor(BitmapFactory.decodeResource(parent.getContext()
                    .getResources(), bodyTypeImages[position]), Color.LTGRAY, highlightColor));
            bodyTypeTv.setTextColor(highlightColor);
        } else {
            bodyTypeIv.setImageResource(bodyTypeImages[position]);
            bodyTypeTv.setTextColor(Color.LTGRAY);
        }

        bodyTypeTv.setText(typeData.levels[position]);
        return itemView;
    }
}
