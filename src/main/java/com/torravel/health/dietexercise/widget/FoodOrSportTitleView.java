/*
 * Header for a food, dish or sport entry: an image, the shortened name, a calorie-per-amount line,
 * an optional sharer line and a collect toggle. Both constructors inflate food_cateogry and bind
 * the views, then route taps on the collect icon to onClick. initData fills everything from a
 * FoodModel and reads its stored collect state. A tap flips isCollection and reports it, with the
 * stored food, to the listener; setCollection is what changes the icon.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.widget.imageview.CircleImageView;

/**
 * Description ：食物或者运动标题栏
 */
public class FoodOrSportTitleView extends FrameLayout implements View.OnClickListener {

    @Bind(R.id.food_categoryIv)
    CircleImageView iv;

    @Bind(R.id.food_Name)
    TextView tvName;

    @Bind(R.id.food_kcal_g)
    TextView tvKcalG;

    @Bind(R.id.food_grade)
    ImageView gradeIv;

    @Bind(R.id.uploadTv)
    TextView uploadTv;

    OnCollectionFoodListener onCollectionListener;

    boolean isCollection;

    private FoodModel food;

    public FoodOrSportTitleView(Context context) {
        super(context);
        init(context);
    }

    public FoodOrSportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.food_cateogry, this, true));
        gradeIv.setOnClickListener(this);
    }

    public void initData(FoodModel data) {
        food = data;
        // Only an empty, non-null remoteImage picks a default image by foodType (0 food, 1
        // cooking, any other value sport); every other value, null included, goes to
        // ImageUtils.displayImage.
        if (data.remoteImage != null && data.remoteImage.equals("")) {
            if (data.foodType == 0) {
                iv.setImageResource(R.drawable.food_food_nomral);
            } else if (data.foodType == 1) {
                iv.setImageResource(R.drawable.food_cook_nomral);
            } else {
                iv.setImageResource(R.drawable.food_sport_nomral);
            }
        } else {
            ImageUtils.displayImage(data.remoteImage, iv);
        }

        // Type 2 is exercise: calories burned per body weight and minutes, with the weight shown
        // as 60 kg or, when isKg is false, 120 jin. For example, perCalorie 300 and perIntake 30
        // in kilograms give 300kcal/60公斤/30分钟.
        if (data.foodType == 2) {
            if (SpHelper.getInstance().isKg()) {
                tvKcalG.setText(data.perCalorie + "kcal" + "/60公斤/" + data.perIntake + "分钟");
            } else {
                tvKcalG.setText(data.perCalorie + "kcal" + "/120斤/" + data.perIntake + "分钟");
            }

        } else {
            // Food and dishes show calories per perIntake grams, for example 116kcal/100克.
            tvKcalG.setText(data.perCalorie + "kcal" + "/" + data.perIntake + "克");
        }

        isCollection = FoodQueryConstant.getCollect(data);

        if (isCollection) {
            gradeIv.setImageResource(R.drawable.food_hasstored_yes);
        } else {
            gradeIv.setImageResource(R.drawable.food_hasstored_no);
        }
        // The name is shortened by StringUtils.cutString with a limit of 12.
        tvName.setText(StringUtils.cutString(data.name, 12));

        // Only flag 1 writes the sharer text; otherwise uploadTv keeps its layout text or whatever
        // an earlier call set.
        if (data.userShowFlag == 1) {
            uploadTv.setText("来自 " + data.userAccountName + " 的共享");
        }
    }

    public void setCollection(boolean collection) {
        isCollection = collection;

        if (isCollection) {
            gradeIv.setImageResource(R.drawable.food_hasstored_yes);
        } else {
            gradeIv.setImageResource(R.drawable.food_hasstored_no);
        }
    }


    @Override
    public void onClick(View v) {
        isCollection = !isCollection;
        // The icon is not changed here: the listener receives the new state and the food, and
        // setCollection redraws the icon. A listener must be set before the first tap.
        onCollectionListener.onCollection(isCollection, food);
    }

    public void setOnCollectionListener(OnCollectionFoodListener onCollectionListener) {
        this.onCollectionListener = onCollectionListener;
    }

    public interface OnCollectionFoodListener {
        void onCollection(boolean collection, FoodModel foodModel);
    }

}
