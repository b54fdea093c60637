package com.torravel.health.chart.view.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.d.h;
import com.github.mikephil.charting.d.k;
import com.github.mikephil.charting.j.i;
import com.dravanex.health.R;

/**
 * Marker view which shows the value of the highlighted entry.
 */
public class ChartMarkerView extends com.github.mikephil.charting.c.e_2
{

    private TextView contentView;

    public ChartMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);
        // tvContent must be in the given layout, otherwise contentView is null when the content is
        // updated.
        contentView = (TextView)findViewById(R.id.tvContent);
    }

    // Updates the content for the highlighted entry.
    @Override
    public void a(k e, com.github.mikephil.charting.f.c_2 hightlight)
    {

        // Both branches format with the same call and differ only in which value of the entry is
        // read.
        if (e instanceof h)
        {

            h ce = (h)e;

            contentView.setText("" + i.a(ce.a(), 0, true));
        }
        else
        {

            contentView.setText("" + i.a(e.b(), 0, true));
        }
    }

    @Override
    public int a(float xpos)
    {
        // Shifting left by half the width centers the marker on the entry.
        return -(getWidth() / 2);
    }

    @Override
    public int b(float ypos)
    {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
