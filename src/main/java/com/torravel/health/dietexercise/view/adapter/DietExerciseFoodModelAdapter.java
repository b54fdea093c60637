/*
 * Lists recorded foods followed by one trailing manual-add row. getItemViewType splits positions
 * at the list size. onCreateViewHolder inflates food_detail_item for foods and builds a styled
 * TextView for the last row, and every click goes out through RecordFoodDetailListener. Set
 * foodModelList before the RecyclerView asks for a count, since getItemCount reads its size, and
 * set the listener before any row can be clicked.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.other.ui.UIUtils;

import java.util.List;

public class DietExerciseFoodModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<FoodModel> foodModelList;
    private  int FOOD_ITEM=0;
    private int HANDLE_ADD_ITEM=1;
    private RecordFoodDetailListener listener;

    public void foodModelList(List<FoodModel>foodModelList){
        this.foodModelList=foodModelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==FOOD_ITEM){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.food_detail_item,parent,false);
            return  new ItemViewHolder(view);
        }
        TextView textView=new TextView(parent.getContext());
        return new HandleAddViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
          // Only food rows are bound here, because the manual-add row is complete after its
          // constructor. Each food row shows its name and recordCal, with recordCal turned into
          // text by concatenation.
          if(holder instanceof ItemViewHolder){
              ((ItemViewHolder) holder).nameTv.setText(foodModelList.get(position).name);
              ((ItemViewHolder) holder).caloryTv.setText(""+foodModelList.get(position).recordCal);

              ((ItemViewHolder) holder).foodItemFly.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The position was captured at bind time, so this check stops a click on an
                      // outdated row from reading past a list that has since shrunk.
                      if(position>=0&&position<foodModelList.size()){
                          // A food with neither per-calorie data nor a quick-add id goes to the
                          // quick-record path, and so does any food whose serverId is 0; all
                          // others go to the full record path. Example: perCalorie 0, quickAddId
                          // 4, serverId 9 fails both tests and calls onClickRecordFood.
                          if((foodModelList.get(position).perCalorie==0&&foodModelList.get(position).quickAddId==0) || foodModelList.get(position).serverId==0 ){
                              listener.onClickQuickRecordFood(position);
                          }
                          else{
                              listener.onClickRecordFood(position);
                          }

                      }
                  }
              });
          }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list so the manual-add row always shows. An empty list
        // gives a count of 1.
        return foodModelList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three foods, positions 0 to 2 are food rows and position 3 is the
        // manual-add row.
        if(position<foodModelList.size()){
            return  FOOD_ITEM;
        }
        return HANDLE_ADD_ITEM;
    }

    public void listener(RecordFoodDetailListener listener){
        this.listener=listener;
    }

    public interface RecordFoodDetailListener{
           void onClickRecordFood(int position);

           void onClickQuickRecordFood(int position);

           void onClickHandAdd();
    }

    class ItemViewHolder extends  RecyclerView.ViewHolder{

        @Bind(R.id.foodItemFly)
        FrameLayout foodItemFly;
        @Bind(R.id.nameTv)
        TextView nameTv;

        @Bind(R.id.caloryTv)
        TextView caloryTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }
    class HandleAddViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        public HandleAddViewHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView;
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(35));
            textView.setLayoutParams(params);
            // The arrow gets setBounds at its pixel size because compound drawables are drawn at
            // their existing bounds, which are empty for a new drawable.
            Bitmap bitmap= BitmapFactory.decodeResource(itemView.getResources(),R.drawable.food_detail_arraw);
             BitmapDrawable arrawDrawable=new BitmapDrawable(itemView.getResources(),bitmap);
            arrawDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
            textView.setCompoundDrawablesRelative(null,null,arrawDrawable,null);
            textView.setPaddingRelative(UIUtils.dpToPx(10),UIUtils.dpToPx(5),UIUtils.dpToPx(10),UIUtils.dpToPx(5));
            textView.setGravity(Gravity.START);
            textView.setTextColor(itemView.getResources().getColor(R.color.color_gray_666666));
            textView.setText("手动添加");
            textView.setTextSize(15);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     listener.onClickHandAdd();
                }
            });



        }
    }
}
