/*
 * Shows food nutrition values as a title row, a run of value rows and a final toggle row that
 * expands or collapses the list. nutritionModels stores the full list and a first-five view, and
 * setOperateModels picks one of them based on isExtend. The row count, view types and bindings all
 * read that chosen operateModels list. Clicking the toggle row flips isExtend and refreshes, so
 * the expanded state lives in the adapter rather than in any row.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodNutritionModel;

import java.util.List;

public class FoodAddRecordNutritionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<FoodNutritionModel> nutritionModels;
    //最多前五条的营养Model
    private List<FoodNutritionModel> fiveNutritionModels;
    //用来显示的营养Model
    private List<FoodNutritionModel> operateModels;
    private final int NUTRITION_TITLE=0;
    private final int NUTRITION_ITEM=1;
    private final int NUTRITION_MORE=2;
    private boolean isExtend;
    private  int type;

    /**
     * With more than five entries, the short list is a subList view over the first five, so it
     * shares elements with the full list rather than copying them. A null argument leaves the
     * previous short list in place.
     */
    public void nutritionModels(List<FoodNutritionModel>nutritionModelList){
        nutritionModels=nutritionModelList;
        if(nutritionModelList!=null) {
            if(nutritionModelList.size()>5){
                fiveNutritionModels=nutritionModelList.subList(0,5);
            }
            else{
                fiveNutritionModels=nutritionModelList;
            }
        }
        notifyDataSetChanged();
        setOperateModels();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==NUTRITION_TITLE){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.food_nutrition_item,parent,false);
            return new TitleViewHolder(view);
        }
        else if(viewType==NUTRITION_ITEM){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.food_nutrition_item,parent,false);
            return new ItemViewHolder(view);
        }
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.food_nutrition_item_more,parent,false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         // The first operateModels entry fills the title row and later entries fill the value
         // rows, each showing a name and a value. The toggle row at index size has no model and is
         // not bound.
         if(holder instanceof TitleViewHolder){
             ((TitleViewHolder) holder).nutrtionNameTv.setText(operateModels.get(position).name);
             ((TitleViewHolder) holder).nutrtionKcal.setText(operateModels.get(position).value);
         }
        if(holder instanceof ItemViewHolder){
            ((ItemViewHolder) holder).nutrtionNameTv.setText(operateModels.get(position).name);
            ((ItemViewHolder) holder).nutrtionKcal.setText(operateModels.get(position).value);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the "more" row, while an empty list shows no rows at all. For example,
        // seven models collapsed give 5 + 1 = 6 rows. A sport record never gets a list.
        return operateModels==null||operateModels.size()==0?0:operateModels.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: five models collapsed give the title at 0, value rows at 1 to 4 and the toggle
        // at 5, the one position equal to operateModels.size().
        if(position==0){
            return NUTRITION_TITLE;
        }
        else if(position<operateModels.size()){
            return NUTRITION_ITEM;
        }
        return NUTRITION_MORE;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.nutritionItemFly)
        FrameLayout nutritionItemFly;
        @Bind(R.id.nutrtionNameTv)
        TextView nutrtionNameTv;
        @Bind(R.id.nutrtionKcal)
        TextView nutrtionKcal;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The title row gets a rectangle filled with gray #808080 at alpha (int)(255*0.5) =
            // 127, about half transparent, with white text on top.
            GradientDrawable drawable = new GradientDrawable();
            drawable.mutate();
            drawable.setShape(GradientDrawable.RECTANGLE);
            int rgbColor=Color.parseColor("#808080");
            int argbColor= Color.argb((int)(255*0.5),Color.red(rgbColor),Color.green(rgbColor),Color.blue(rgbColor));
            drawable.setColor(argbColor);
            nutritionItemFly.setBackground(drawable);
            nutrtionNameTv.setTextColor(Color.WHITE);
            nutrtionKcal.setTextColor(Color.WHITE);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.nutritionItemFly)
        FrameLayout nutritionItemFly;
        @Bind(R.id.nutrtionNameTv)
        TextView nutrtionNameTv;
        @Bind(R.id.nutrtionKcal)
        TextView nutrtionKcal;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.food_linear)
        LinearLayout food_linear;
        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            food_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       // setOperateModels runs before notifyDataSetChanged so the redraw counts
                       // the new list. Seven models go from 6 rows collapsed to 8 rows expanded.
                       isExtend=!isExtend;
                       setOperateModels();
                       notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * isExtend starts false, so a newly set list shows at most five models until the toggle row is
     * clicked.
     */
    private void setOperateModels(){
        if(isExtend){
            operateModels=nutritionModels;
        }
        else{
            operateModels=fiveNutritionModels;
        }
    }
}
