/*
 * Shows a fixed ten-row list split into two sections, each headed by a plain TextView title, with
 * FoodCategoryItemView rows between them. getItemViewType puts titles at positions 0 and 7.
 * onBindViewHolder maps every other position onto itemModelList by subtracting the number of
 * titles above it, and a click reports that same list index through ItemClickListener. Both
 * itemModelList and the listener must be set before rows bind or are clicked.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.dietexercise.widget.FoodCategoryItemView;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

public class DietExerciseCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private int type;
    private  int TITLE_VIEW=0;
    private  int ITEM_VIEW=1;
    private int themeColor;
    private List<DietExerciseItemModel>itemModelList;
    private ItemClickListener listener;

    public void themeColor(int color){
        themeColor=color;
    }

    public void itemModelList(List<DietExerciseItemModel>itemModelList){
        this.itemModelList=itemModelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TITLE_VIEW){
            TextView textView=new TextView(parent.getContext());
            return new TitleViewHolder(textView);
        }
        FoodCategoryItemView foodCategoryItemView=new FoodCategoryItemView(parent.getContext());
        return new CategoryItemViewHolder(foodCategoryItemView);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
         if(holder instanceof TitleViewHolder){
             // Position 0 heads the diet intake section, and the only other title position, 7,
             // heads the exercise section.
             if (position==0){
                 ((TitleViewHolder) holder).textView.setText("饮食摄入热量");
             }
             else{
                 ((TitleViewHolder) holder).textView.setText("运动消耗热量");
             }
         }
         else{
             ((CategoryItemViewHolder) holder).foodCategoryItemView.initThemeColor(themeColor);
             // Items above the second title skip one header and items below it skip two. For
             // example, position 8 reads index 8 - 2 = 6.
             if(position<7){
                 ((CategoryItemViewHolder) holder).foodCategoryItemView.initData(itemModelList.get(position-1));
             }
             else{
                 ((CategoryItemViewHolder) holder).foodCategoryItemView.initData(itemModelList.get(position-2));
             }
             ((CategoryItemViewHolder) holder).foodCategoryItemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Recomputes the same index as the bind step, using the position captured
                     // when this row was bound.
                     if(position<7){
                         listener.onClickItem(position-1);
                     }
                     else{
                         listener.onClickItem(position-2);
                     }
                 }
             });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // These positions must match the 7 used in onBindViewHolder, or titles and item indices
        // drift apart.
        if (position==0||position==7){
            return TITLE_VIEW;
        }
        return ITEM_VIEW;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }

    public interface ItemClickListener{
        void onClickItem(int position);
    }

    class CategoryItemViewHolder extends  RecyclerView.ViewHolder{

        FoodCategoryItemView foodCategoryItemView;
        public CategoryItemViewHolder(FoodCategoryItemView itemView) {
            super(itemView);
            foodCategoryItemView=itemView;
        }



    }
    class TitleViewHolder extends  RecyclerView.ViewHolder{

          TextView textView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            textView=(TextView) itemView;
            // The header is styled once, when the holder is created, so onBindViewHolder only has
            // to set its text.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(34));
            textView.setLayoutParams(params);
            textView.setBackgroundColor(itemView.getResources().getColor(R.color.color_gray_e6e6e6));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setPaddingRelative(UIUtils.dpToPx(20),0,0,0);
            textView.setTextColor(itemView.getResources().getColor(R.color.color_gray_666666));
        }



    }
}
