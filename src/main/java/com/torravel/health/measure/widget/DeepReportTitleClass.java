/*
 * Inflates a title layout into this view and binds its text and image. setDeepReportTitle stores
 * the colour and the name in public fields, then paints the image background and sets the text.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;

public class DeepReportTitleClass extends RelativeLayout {

    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.imageIv)
    ImageView imageIv;

    public int themeColor;
    public String name;

    /**
     * Chains to the two-argument constructor, so the layout is inflated and bound on either path.
     */
    public DeepReportTitleClass(Context context) {
        this(context, null);
    }

    public DeepReportTitleClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.deep_report_title_item, this, true));
    }

    public void setDeepReportTitle(int themeColor, String name) {
        this.themeColor = themeColor;
        this.name = name;
        initShowView();
    }

    private void initShowView() {
        imageIv.setBackgroundColor(themeColor);
        titleTv.setText(name);
    }


}
