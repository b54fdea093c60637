/*
 * Draws one food list row: a logo recolored with the theme color, the name and calorie value in
 * that color, an arrow bitmap near the right edge, and a light divider at the bottom.
 * initThemeColor has to be called before initData, because initData passes both the logo and the
 * arrow through ImageUtils.replaceColorPixExceptWhite using the current themeColor.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.dietexercise.model.DietExerciseItemModel;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.ui.UIUtils;

/**
 * Description ：食物列表项
 */
public class FoodCategoryItemView extends View {
    int dividerColor = getResources().getColor(R.color.color_gray_f2f2f2);
    /**
     * Static, so every row shares one arrow bitmap; it is decoded only by the first view
     * constructed, and each initData call replaces it for all rows.
     */
    public static Bitmap rightArraw;

    //主题颜色
    int themeColor;

    DietExerciseItemModel data;

    //食物logo
    Bitmap logo;

    public FoodCategoryItemView(Context context) {
        super(context);
        if (rightArraw == null) {
            rightArraw = BitmapFactory.decodeResource(getResources(), R.drawable.food_category_arraw);
        }
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void initData(DietExerciseItemModel data) {
        this.data = data;

        // data must be non-null; its imageResId is decoded again on every call.
        logo = BitmapFactory.decodeResource(getResources(), data.imageResId);
        logo = ImageUtils.replaceColorPixExceptWhite(logo, themeColor);
        rightArraw = ImageUtils.replaceColorPixExceptWhite(rightArraw, themeColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);


        //绘制食物logo
        canvas.drawBitmap(logo, UIUtils.dpToPx(27), (getHeight() - logo.getHeight()) / 2, paint);

        //绘制食物名
        paint.setTextSize(UIUtils.spToPx(17));
        paint.setColor(themeColor);
        // The baseline is 10dp plus the text size, which puts the top of the 17sp text roughly
        // 10dp below the top of the row.
        canvas.drawText(data.name, UIUtils.dpToPx(70), UIUtils.dpToPx(10) + paint.getTextSize(), paint);

        //绘制kcal值
        canvas.drawText(data.calory + "kcal", getWidth() / 2 - UIUtils.dpToPx(10), UIUtils.dpToPx(10) + paint.getTextSize(), paint);

        //绘制右侧小图
        canvas.drawBitmap(rightArraw, UIUtils.screenWidth - UIUtils.dpToPx(50), (getHeight() - rightArraw.getHeight()) / 2, paint);

        //画下分割线
        paint.setColor(dividerColor);
        paint.setStrokeWidth(UIUtils.dpToPx(1));
        canvas.drawLine(UIUtils.dpToPx(10), getHeight() - UIUtils.dpToPx(1), getWidth() - UIUtils.dpToPx(10), getHeight() - UIUtils.dpToPx(1), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size: the full screen width and 45dp high, regardless of the parent's specs.
        super.setMeasuredDimension(UIUtils.screenWidth, UIUtils.dpToPx(45));
    }
}
