/*
 * Lists food ingredients as single TextView rows in a SimpleAdapter. getResId returns 0, and
 * buildHolder uses the given view only for its Context. It builds a TextView with wrap-content
 * width, 30dp height, 17sp text and 20dp start padding. init then writes one line per
 * FoodMaterialModel.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.ui.UIUtils;

public class FoodAddRecordMaterialAdapter extends SimpleAdapter<FoodMaterialModel,FoodAddRecordMaterialAdapter.MaterialViewHolder>{

    @Override
    protected int getResId() {
        return 0;
    }

    @Override
    protected MaterialViewHolder buildHolder(View view) {
        TextView textView=new TextView(view.getContext());
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(30));
        textView.setGravity(Gravity.START| Gravity.CENTER_VERTICAL);
        textView.setPadding(UIUtils.dpToPx(20),0,0,0);
        textView.setLayoutParams(params);
        textView.setTextSize(17);
        return new MaterialViewHolder(textView);
    }

    @Override
    protected void init(MaterialViewHolder holder, FoodMaterialModel foodMaterialModel) {
        // The name is passed through StringUtils.cutString with a limit of 6 and then joined to
        // the value by one space. The value itself is not limited.
        holder.textView.setText(StringUtils.cutString(foodMaterialModel.name,6)+" "+foodMaterialModel.value);
    }

    class MaterialViewHolder extends SimpleAdapter.SimpleViewHolder{

        TextView textView;
        public MaterialViewHolder(View itemView) {
            super(itemView);
            textView=(TextView) itemView;
        }
    }
}
