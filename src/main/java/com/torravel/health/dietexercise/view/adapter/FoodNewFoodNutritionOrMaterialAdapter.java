/*
 * Lists either nutrient or material entries, picked by categoryType, as name/value rows with a
 * trailing toggle row that expands the list or collapses it to the first five. The full lists stay
 * in nutritionModels and materialModelList. The operation lists hold what is shown: the full list
 * when expanded, or a five-item subList view when collapsed. Set isExtend and categoryType before
 * the list setters, because those setters call initOperationData, which reads both flags. Item
 * count and view type both compare positions with the shown list's size, so the one extra position
 * becomes the toggle.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

/**
 * 描述：添加食物用的adapter 支持营养成分 主材料和配料
 */
public class FoodNewFoodNutritionOrMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<FoodNutritionModel> nutritionModels;
    private List<FoodMaterialModel> materialModelList;
    /**
     * The shown part of nutritionModels; when collapsed it is a subList view that reads through to
     * the backing list.
     */
    private List<FoodNutritionModel> operationNutriModels;
    private List<FoodMaterialModel> operationMaterialModels;
    private boolean isExtend;
    private int categoryType;

    /**
     * A position inside the shown list is ITEM_VIEW; the position just after it is
     * EXTAND_CLOSE_VIEW.
     */
    private final int ITEM_VIEW = 0;
    private final int EXTAND_CLOSE_VIEW = 1;
    //营养成分
    private final int CATEGORY_NUTRITION = 0;
    //主材配料
    private final int CATEGORY_MATERIAL = 1;


    public FoodNewFoodNutritionOrMaterialAdapter() {

    }

    /**
     * Builder-style setters return this so calls can be chained.
     */
    public FoodNewFoodNutritionOrMaterialAdapter isExtend(boolean isExtend){
        this.isExtend = isExtend;
        return this;
    }
    public FoodNewFoodNutritionOrMaterialAdapter categoryType(int categoryType){
        this.categoryType = categoryType;
        return this;
    }
    public FoodNewFoodNutritionOrMaterialAdapter nutritionModels(List<FoodNutritionModel> models){
        this.nutritionModels = models;
        initOperationData();
        notifyDataSetChanged();
        return this;
    }

    public FoodNewFoodNutritionOrMaterialAdapter materialModelList(List<FoodMaterialModel> modelList){
        this.materialModelList = modelList;
        initOperationData();
        notifyDataSetChanged();
        return this;
    }

    /**
     * Rebuilds the shown list for the current category only and leaves the other category's
     * operation list as it was. For materials, a list of 7 is cut to its first 5 when collapsed,
     * while a list of 4 is shown whole.
     */
    public void initOperationData(){
        if (isExtend){
            if (categoryType == CATEGORY_NUTRITION){
                operationNutriModels = nutritionModels;
            }else{
                operationMaterialModels = materialModelList;
            }
        }else{
            if (categoryType == CATEGORY_NUTRITION){
                operationNutriModels = nutritionModels.subList(0,5);
            }else{
                if (materialModelList.size() > 5){
                    operationMaterialModels = materialModelList.subList(0,5);
                }else {
                    operationMaterialModels = materialModelList;
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows inflate the quick raw-material layout; the toggle is a plain TextView that its
        // holder styles.
        if (viewType == ITEM_VIEW){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_quick_raw_material_item,parent,false);
            return new ItemViewHolder(itemView);
        }else{
            TextView tv = new TextView(parent.getContext());
            return new ExtendOrCloseViewHolder(tv);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Toggle holders need nothing here; their label is set in the constructor and by
        // setExtendOrClose.
        if (holder instanceof ItemViewHolder){
            if (categoryType == CATEGORY_NUTRITION){
                ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                itemViewHolder.nameTv.setText(operationNutriModels.get(position).name);
                itemViewHolder.rawMaterialWeightTv.setText(operationNutriModels.get(position).value);
            }else{
                ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
                itemViewHolder.nameTv.setText(operationMaterialModels.get(position).name);
                itemViewHolder.rawMaterialWeightTv.setText(operationMaterialModels.get(position).value);
            }
        }
    }

    @Override
    public int getItemCount() {
        //加 1是 展开或者收起按钮
        if (categoryType == CATEGORY_NUTRITION){
            // Nutrient lists get the toggle row whenever a shown list exists: 5 shown items give a
            // count of 6.
            if (operationNutriModels != null)
                return operationNutriModels.size()+1;
        }else{
            if (operationMaterialModels != null){
                // Materials get a toggle only when the full list has more than 5 entries: with 7
                // entries collapsed the count is 5 + 1 = 6, and with 4 entries it is 4, with no
                // toggle.
                if (materialModelList.size() > 5){
                    return operationMaterialModels.size()+1;
                }else {
                    return operationMaterialModels.size();
                }
            }
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (categoryType == CATEGORY_NUTRITION){
            if (position < operationNutriModels.size())
                return ITEM_VIEW;
            else
                return EXTAND_CLOSE_VIEW;
        }else {
            if (position < operationMaterialModels.size())
                return ITEM_VIEW;
            else
                return EXTAND_CLOSE_VIEW;
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.rawMaterialWeightTv)
        TextView rawMaterialWeightTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class ExtendOrCloseViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        public ExtendOrCloseViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(40));
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setPaddingRelative(0,0,UIUtils.dpToPx(70),0);
            textView.setTextSize(16);
            textView.setTextColor(Color.rgb(15,191,239));
            // The label matches isExtend when the holder is created; later clicks keep it in step
            // through setExtendOrClose.
            textView.setText(isExtend ? "收起" : "展开");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the adapter, so initOperationData and later rebuilds of
                    // the shown list see the new state.
                    isExtend = !isExtend;
                    setExtendOrClose(textView);
                }
            });

        }
    }

    /**
     * Swaps the shown list between the full list and its first five for the current category and
     * updates the label. It then notifies so getItemCount and getItemViewType use the new size.
     */
    private void setExtendOrClose(TextView textView){
        if (isExtend){
            textView.setText("收起");
            if (categoryType == CATEGORY_NUTRITION){
                operationNutriModels = nutritionModels;
            }else{
                operationMaterialModels = materialModelList;
            }
        }else {
            textView.setText("展开");
            if (categoryType == CATEGORY_NUTRITION){
                operationNutriModels = nutritionModels.subList(0,5);
            }else{
                operationMaterialModels = materialModelList.subList(0,5);
            }
        }
        notifyDataSetChanged();
    }
}
