/*
 * Builds a fixed list of grid tiles from two parallel arrays passed to the constructor, pairing
 * each icon resource with a label, and shows each tile's image and text on a white rounded card.
 * The tile list is handed to the superclass once via setModels, and init copies one tile into a
 * holder.
 */
package com.torravel.health.airhealth.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.ui.UIUtils;

import java.util.ArrayList;

/**
 * gridview adapter
 */
public class CirclePlayOrServiceAdapter extends SimpleAdapter<CirclePlayOrServiceAdapter.PlayOrServiceData,
        CirclePlayOrServiceAdapter.PlayOrServiceViewHolder> {

    public class PlayOrServiceData {
        public int imageRes;
        public String textString;
    }

    /**
     * array[i] is paired with imageRes[i], so imageRes must be at least as long as array; extra
     * images are ignored and an empty array gives no tiles.
     */
    public CirclePlayOrServiceAdapter(String[] array, int[] imageRes) {
        super();
        // The 2 is only a starting capacity; the list grows for longer arrays.
        ArrayList<CirclePlayOrServiceAdapter.PlayOrServiceData> caseDataList = new ArrayList<PlayOrServiceData>(2);
        for (int i = 0; i < array.length; i++) {
            CirclePlayOrServiceAdapter.PlayOrServiceData data = new CirclePlayOrServiceAdapter.PlayOrServiceData();
            data.imageRes = imageRes[i];
            data.textString = array[i];
            caseDataList.add(data);
        }
        setModels(caseDataList);
    }

    @Override
    protected PlayOrServiceViewHolder buildHolder(View root) {
        return new PlayOrServiceViewHolder(root);
    }

    @Override
    protected void init(CirclePlayOrServiceAdapter.PlayOrServiceViewHolder viewHolder,
                        CirclePlayOrServiceAdapter.PlayOrServiceData model) {
        viewHolder.serviceIv.setImageResource(model.imageRes);
        viewHolder.serviceView.setText(model.textString);
    }

    @Override
    protected int getResId() {
        return R.layout.analyzer_gridview_item;
    }

    public class PlayOrServiceViewHolder extends SimpleViewHolder {


        @Bind(R.id.serviceIv)
        ImageView serviceIv;
        @Bind(R.id.serviceView)
        TextView serviceView;

        public PlayOrServiceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each holder gets its own drawable, opaque white with corners of 5 dp converted to
            // pixels.
            GradientDrawable drawable=new GradientDrawable();
            drawable.setColor(0xffffffff);
            drawable.setCornerRadius(UIUtils.dpToPx(5f));
            view.setBackground(drawable);
        }
    }
}
