/*
 * Selection-list item showing a round category image and a title. The constructor inflates
 * food_level_item into this FrameLayout and binds its views; after that, initThemeColor and
 * initData fill them.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

/**
 * Description :选择框item   //自定义显示方式
 */
public class FoodLevelItemView extends FrameLayout {

    //项标题
    @Bind(R.id.food_level_info)
    TextView tvInfo;

    @Bind(R.id.food_level_Iv)
    //食物Icon
            CircleImageView ivCategory;

    @Bind(R.id.food_level_arrow)
    ImageView ivArrow;

    public FoodLevelItemView(Context context) {
        super(context);
        // Inflating with attach true returns this layout itself, so binding searches the newly
        // inflated children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.food_level_item, this, true));
    }

    public void initThemeColor(int themeColor) {
        ivArrow.setBackgroundColor(themeColor);
    }

    public void initData(FoodCategoryDataModel data, int type) {
        // remoteUrl must be non-null; any non-empty value is loaded remotely, with food_loading
        // shown as the placeholder.
        if (!data.remoteUrl.equals("")) {
            ImageUtils.displayImage(data.remoteUrl, ivCategory, R.drawable.food_loading);
        } else {
            // Type 0 shows the food default image, 1 the cooking default, and any other value the
            // sport default.
            if (type == 0) {
                ivCategory.setImageResource(R.drawable.food_food_nomral);
            } else if (type == 1) {
                ivCategory.setImageResource(R.drawable.food_cook_nomral);
            } else {
                ivCategory.setImageResource(R.drawable.food_sport_nomral);
            }  //显示食物或者运动默认图

        }
        tvInfo.setText(data.name);

    }

}
