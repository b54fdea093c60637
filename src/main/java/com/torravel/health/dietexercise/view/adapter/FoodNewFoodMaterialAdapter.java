/*
 * Shows each material's name and weight value in a row inflated from the quick raw-material
 * layout. The base adapter drives creation and binding through buildHolder, init and getResId.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.model.FoodMaterialModel;

public class FoodNewFoodMaterialAdapter extends SimpleAdapter<FoodMaterialModel, FoodNewFoodMaterialAdapter.MaterialViewHolder> {

    @Override
    protected MaterialViewHolder buildHolder(View view) {
        View itemView = view;
        // The adapter itself is the click listener, so row clicks reach the base adapter's
        // handler.
        itemView.setOnClickListener(this);
        return new MaterialViewHolder(itemView);
    }

    @Override
    protected void init(MaterialViewHolder holder, FoodMaterialModel model) {
        // Both fields are set straight from the model, with no formatting or unit added here.
        holder.nameTv.setText(model.name);
        holder.rawMaterialWeightTv.setText(model.value);
    }

    @Override
    protected int getResId() {
        return R.layout.food_quick_raw_material_item;
    }


    class MaterialViewHolder extends SimpleViewHolder {

        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.rawMaterialWeightTv)
        TextView rawMaterialWeightTv;

        public MaterialViewHolder(View view) {
            super(view);
            // Fills the @Bind fields through the matching ViewBinder, so they are non-null only
            // after this call.
            ButterKnife.bind(this,view);
        }

    }
}
