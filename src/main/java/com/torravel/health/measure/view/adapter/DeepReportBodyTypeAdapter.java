/*
 * Supplies a fixed set of nine body-type cells for a deep report, each pairing a shape image with
 * a level name, and highlights the cell that matches the report's current level. The constructor
 * reorders the report's level names into descList so that descList index i labels shapeRes[i].
 * getView then compares each cell's label with the name at the report's level index.
 */
package com.torravel.health.measure.view.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.other.image.ImageUtils;

import java.util.ArrayList;

public class DeepReportBodyTypeAdapter extends BaseAdapter{
    private int themeColor;
    ReportItemData reportItemData;
    private ArrayList<String> descList ;
    /**
     * The image order for cells 0 to 8 must stay aligned with the order in which names are added
     * to descList in the constructor.
     */
    private final int[] shapeRes=new int[]{
            R.drawable.deep_report_body_type_first,
            R.drawable.deep_report_body_type_second,
            R.drawable.deep_report_body_type_third,
            R.drawable.deep_report_body_type_fourth,
            R.drawable.deep_report_body_type_fiftth,
            R.drawable.deep_report_body_type_sixth,
            R.drawable.deep_report_body_type_seventh,
            R.drawable.deep_report_body_type_ninth,
            R.drawable.deep_report_body_type_eigth};
    public DeepReportBodyTypeAdapter(int themeColor,ReportItemData reportItemData) {
        this.themeColor = themeColor;
        this.reportItemData=reportItemData;
        descList=new ArrayList<>();
        // Requires at least nine level names. Cell i shows the name added in position i; for
        // example, cell 1 shows levelNames[6] and cell 3 shows levelNames[1].
        final String[] levelNames = reportItemData.levelNames;
        descList.add(levelNames[0]);
        descList.add(levelNames[6]);
        descList.add(levelNames[5]);
        descList.add(levelNames[1]);
        descList.add(levelNames[3]);
        descList.add(levelNames[8]);
        descList.add(levelNames[2]);
        descList.add(levelNames[4]);
        descList.add(levelNames[7]);
    }

    @Override
    public int getCount() {
        // The count comes from the image table, so it has to match the nine entries in descList.
        return shapeRes.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.deep_report_body_type_sub_item,viewGroup,false);
        ImageView imgView= (ImageView) view.findViewById(R.id.bodyTypeIv);
        TextView bodyDescTv= (TextView) view.findViewById(R.id.bodyTypeTv);
        // Matching is by name, not by index. With level 6, levelNames[6] equals descList[1], so
        // cell 1 shows shapeRes[1] with its light gray pixels turned to the theme color and uses
        // theme-colored text, while every other cell keeps its gray image and text.
        String level=reportItemData.levelNames[reportItemData.level];
        String desc=descList.get(i);
        if (desc.equals(level)){
            Bitmap srcBitmap= BitmapFactory.decodeResource(viewGroup.getContext().getResources(),shapeRes[i]);
            Bitmap distBitmap= ImageUtils.replaceColor(srcBitmap,Color.LTGRAY,themeColor);
            imgView.setImageBitmap(distBitmap);
            bodyDescTv.setTextColor(themeColor);
        }else{
            imgView.setImageResource(shapeRes[i]);
            bodyDescTv.setTextColor(Color.LTGRAY);
        }
        bodyDescTv.setText(desc);
        return view;
    }
}
