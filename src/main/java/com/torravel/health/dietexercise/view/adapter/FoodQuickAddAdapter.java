/*
 * Lists foods for quick adding; each row has a checkbox, a name, calories and an upload action.
 * Checked rows are tracked in a boolean array that runs parallel to the food list. Taps on the
 * info area and the upload label are reported by position through QuickAddListener, while checkbox
 * taps only flip the array. getChoseFoodList copies the checked foods into choseFoodList, which
 * deleteChoseListFood then removes, so a selection must be read before a delete.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodModel;

import java.util.ArrayList;
import java.util.List;

public class FoodQuickAddAdapter extends RecyclerView.Adapter<FoodQuickAddAdapter.QuickAddFoodViewHolder>{

    private List<FoodModel> foodModelList;
    /**
     * One flag per food, index-matched to foodModelList.
     */
    private boolean[] checks;
    private List<FoodModel> choseFoodList;
    private QuickAddListener listener;


    public FoodQuickAddAdapter foodModelList(List<FoodModel> foodModelList){
        this.foodModelList = foodModelList;
        // A fresh array of all-false flags, sized to the new list, so checks[position] is in range
        // for every position bound.
        checks = new boolean[foodModelList.size()];
        notifyDataSetChanged();
        return this;
    }


    @Override
    public QuickAddFoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_add_record_item,parent,false);
        return new QuickAddFoodViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final QuickAddFoodViewHolder holder,final int position) {
        //初始化value
        holder.cb.setChecked(checks[position]);
        holder.foodNameTv.setText(foodModelList.get(position).name);
        // Calories get a kcal suffix: a recordCal of 120 shows as 120kcal.
        holder.foodCaloriesTv.setText(foodModelList.get(position).recordCal + "kcal");
        // An upLoadStatus of 0 offers an upload; any other value offers a status check.
        holder.upLoadStatusTv.setText(foodModelList.get(position).upLoadStatus == 0 ? "上传" : "查看状态");
        //条目点击事件
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is driven from the array, so a recycled row shows the stored tick
                // on rebind instead of the widget's leftover state.
                checks[position] = !checks[position];
                holder.cb.setChecked(checks[position]);
            }
        });

        holder.foodInfoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener == null) return;

                listener.onClickUpdate(position);
            }
        });

        holder.upLoadStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;

                listener.onClickUpload(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return foodModelList != null ? foodModelList.size():0;
    }


    public void listener(QuickAddListener listener){
        this.listener = listener;
    }


    /**
     * Uses choseFoodList from the last getChoseFoodList or getChoseFoodListString call, so one of
     * them must run first. removeAll drops every food equal to one in it, then the flags are
     * cleared for the remaining positions.
     */
    public void deleteChoseListFood(){
        foodModelList.removeAll(choseFoodList);
        for (int i = 0;i < foodModelList.size();i ++){
            checks[i] = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of checked foods in list order and keeps it in choseFoodList for
     * deleteChoseListFood.
     */
    public List<FoodModel> getChoseFoodList(){
        choseFoodList = new ArrayList<>();
        //用try 捕获下标超出异常
        try {
            for (int i = 0; i < checks.length; i++) {
                if (checks[i]) {
                    choseFoodList.add(foodModelList.get(i));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return choseFoodList;
    }

    /**
     * Joins the checked food names with commas: apple and rice give apple,rice. Returns an empty
     * string when nothing is checked.
     */
    public String getChoseFoodListString(){
        StringBuilder stringBuilder;
        String str = "";
        getChoseFoodList();
        if (choseFoodList.size() != 0){
            stringBuilder = new StringBuilder();
            for (int i = 0;i < choseFoodList.size();i ++){
                stringBuilder.append(choseFoodList.get(i).name);
                if (i < choseFoodList.size() - 1){
                    stringBuilder.append(",");
                }
            }
            str = stringBuilder.toString();
        }
        return str;
    }


    class QuickAddFoodViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.foodInfoLy)
        FrameLayout foodInfoLy;
        @Bind(R.id.cb)
        CheckBox cb;
        @Bind(R.id.foodNameTv)
        TextView foodNameTv;
        @Bind(R.id.foodCaloriesTv)
        TextView foodCaloriesTv;
        @Bind(R.id.upLoadStatusTv)
        TextView upLoadStatusTv;

        public QuickAddFoodViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The upload label's color is set once per holder, not on each bind.
            upLoadStatusTv.setTextColor(Color.argb(0xb2,0x28,0x98,0xfb));
        }
    }

    public interface QuickAddListener{
        void onClickUpdate(int position);
        void onClickUpload(int position);
    }
}
