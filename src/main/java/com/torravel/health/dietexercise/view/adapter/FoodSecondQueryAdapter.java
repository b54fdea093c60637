/*
 * Shows one food or exercise entry per row from a list of FoodModel. buildHolder makes the adapter
 * the click listener of each row and creates a holder whose constructor binds its views through
 * ButterKnife. init then fills in the name, the image or a placeholder, a "calories per amount"
 * line and, for food only, a grade badge. The calorie number at the start of that line is coloured
 * red with a span.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class FoodSecondQueryAdapter extends SimpleAdapter<FoodModel, FoodSecondQueryAdapter.FoodSecondQueryViewHolder>{

    private int type;

    public void setType(int type){
        this.type = type;
    }

    @Override
    protected FoodSecondQueryViewHolder buildHolder(View itemView) {
        // The listener is attached once, when the holder is created, not on every bind, so
        // recycled rows keep the same listener.
        itemView.setOnClickListener(this);
        return new FoodSecondQueryViewHolder(itemView);
    }

    @Override
    protected void init(FoodSecondQueryViewHolder holder, FoodModel data) {

        holder.foodName.setText(data.name);
            // A null or empty URL loads the placeholder drawable, so a recycled row does not keep
            // the previous item's image.
            if (!((data.remoteImage == null) || (data.remoteImage.equals("")))) {
                ImageUtils.displayImage(data.remoteImage, holder.foodIv);
            } else
                holder.foodIv.setImageResource(R.drawable.food_no_pic);
        String tip="";
        //如果不是运动食物
        if(data.foodType != 2) {
            // For example, perCalorie 120 and perIntake 100 give "120kcal/100g". Exercise entries
            // use the minutes unit and hide the grade badge.
            tip = data.perCalorie + "kcal/" + data.perIntake + "g";
            holder.foodkcalG.setText(tip);
            holder.foodGrade.setImageResource(FoodQueryConstant.getFoodGradeResId(data.healthType));
            holder.foodGrade.setVisibility(View.VISIBLE);
        }else{
            tip = data.perCalorie + "kcal/" + data.perIntake + "分钟";
            holder.foodkcalG.setText(tip);
            holder.foodGrade.setVisibility(View.GONE);
        }
        //设置红色前导字体颜色
        holder.foodkcalG.setTextColor(Color.parseColor("#666666"));
        holder.foodName.setTextColor(Color.parseColor("#666666"));
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
        // The span length is the length of perCalorie as text, which is exactly the start of tip.
        // For "120kcal/100g" the red covers indices 0 to 3, which is "120".
        String calo=data.perCalorie+"";
        builder.setSpan(redSpan,0, calo.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This replaces the plain text set in the branch above with the spanned version.
        holder.foodkcalG.setText(builder);
    }

    @Override
    protected int getResId() {
        return R.layout.food_secondary_item;
    }

    class FoodSecondQueryViewHolder extends SimpleViewHolder{
        @Bind(R.id.secondFramlayout)
        FrameLayout secondFramlayout;
        @Bind(R.id.foodIv)
        CircleImageView foodIv;
        @Bind(R.id.foodName)
        TextView foodName;
        @Bind(R.id.foodkcal_g)
        TextView foodkcalG;
        @Bind(R.id.foodGrade)
        ImageView foodGrade;
        public FoodSecondQueryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
