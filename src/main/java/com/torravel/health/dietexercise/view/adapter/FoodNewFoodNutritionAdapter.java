/*
 * Shows nutrient rows with an editable amount and writes each edit back into the matching model.
 * buildHolder keeps a reference to the base adapter's models list. Each holder's TextWatcher finds
 * its model by the Integer index stored as the item view's tag, so that tag must hold the row's
 * position before the user types.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.model.FoodNutritionModel;

import java.util.List;

public class FoodNewFoodNutritionAdapter extends SimpleAdapter<FoodNutritionModel, FoodNewFoodNutritionAdapter.NutritionViewHolder> {

    /**
     * The same list object as the base adapter's models, re-read each time a holder is built, so
     * edits change those model objects directly.
     */
    List<FoodNutritionModel> foodNutritionModelList;

    @Override
    protected NutritionViewHolder buildHolder(View view) {
        foodNutritionModelList = models;
        return new NutritionViewHolder(view);
    }

    @Override
    protected void init(NutritionViewHolder holder, FoodNutritionModel model) {
        holder.initView(model);
    }

    @Override
    protected int getResId() {
        return R.layout.food_input_nutrient_item;
    }

    class NutritionViewHolder extends SimpleViewHolder {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.inputEt)
        EditText inputEt;
        @Bind(R.id.unitTv)
        TextView unitTv;
        View itemView;
        /**
         * The watcher currently attached to inputEt, kept so the next bind can detach it.
         */
        TextWatcher inputWatcher;

        public NutritionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this,itemView);
        }

        /**
         * The TextWatcher on inputEt is replaced on every call.
         */
        public void initView(FoodNutritionModel model){
            nameTv.setText(model.name);
            unitTv.setText(model.unit);
            // Detaching first keeps the setText below from firing the old watcher and being
            // written back as if it were a user edit.
            if (inputWatcher != null) {
                inputEt.removeTextChangedListener(inputWatcher);
            }
            inputEt.setText(model.value);
            inputWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The index comes from the tag at edit time, not from the model bound here, so
                    // a recycled row writes to whatever position its tag now names.
                    FoodNutritionModel model = foodNutritionModelList.get((Integer)itemView.getTag());
                    model.value = inputEt.getEditableText().toString();
                }
            };
            inputEt.addTextChangedListener(inputWatcher);

        }
    }
}
