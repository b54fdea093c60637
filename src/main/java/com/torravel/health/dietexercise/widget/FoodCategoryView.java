/*
 * Draws one fixed-size row of a food category list straight onto the canvas: a tinted icon, the
 * category name, its count with a kcal suffix, a tinted arrow and a bottom divider. setLabelColor
 * must come before setItem, because setItem tints both bitmaps with whatever labelColor holds at
 * that moment. The arrow bitmap is static, so it is decoded once and shared by every row. Each
 * setItem call replaces that shared arrow for all rows with the result of tinting it.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torravel.health.dietexercise.model.DietCategory;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.image.ImageLoader;
import com.dravanex.health.R;

/**
 * 类别列表Item
 */
public class FoodCategoryView extends View {

  /**
   * Static and shared by every instance; it is only decoded when it is still null.
   */
  public static Bitmap arrowBitmap;

  /**
   * Defaults to 0 until setLabelColor is called, and setItem tints with the value it holds at that
   * point.
   */
  int labelColor;

  Bitmap iconBitmap;
  DietCategory item;
  int dividerColor = getResources().getColor(R.color.color_gray_f2f2f2);

  public void setLabelColor(int labelColor) {
    this.labelColor = labelColor;
  }

  public FoodCategoryView(Context context) {
    super(context);
    if (null == arrowBitmap) {
      arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.food_category_arraw);
    }
  }

  public void setItem(DietCategory item) {
    this.item = item;
    // Decodes item.iconResId as a drawable resource, so item must be non-null and set before the
    // first onDraw.
    iconBitmap = BitmapFactory.decodeResource(getResources(), item.iconResId);
    iconBitmap= ImageLoader.tintBitmap(iconBitmap, labelColor);
    arrowBitmap=ImageLoader.tintBitmap(arrowBitmap,labelColor);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    canvas.drawBitmap(iconBitmap, DensityUtil.dpToPx(27), (getHeight() - iconBitmap.getHeight()) / 2, paint);
    paint.setTextSize(DensityUtil.spToPx(17));
    paint.setColor(labelColor);
    // The baseline sits at 10dp plus the text size, so the glyphs start near 10dp from the top of
    // the 45dp row.
    canvas.drawText(item.name, DensityUtil.dpToPx(70), DensityUtil.dpToPx(10) + paint.getTextSize(), paint);
    canvas.drawText(item.count + "kcal", getWidth() / 2 - DensityUtil.dpToPx(10), DensityUtil.dpToPx(10) + paint.getTextSize(), paint);
    // The x position comes from the screen width rather than getWidth(); this lines up because
    // onMeasure makes the row screen-wide.
    canvas.drawBitmap(arrowBitmap, DensityUtil.screenWidth - DensityUtil.dpToPx(50), (getHeight() - arrowBitmap.getHeight()) / 2, paint);

    paint.setColor(dividerColor);
    paint.setStrokeWidth(DensityUtil.dpToPx(1));
    // The line is drawn 1dp above the bottom edge and inset 10dp on each side.
    canvas.drawLine(DensityUtil.dpToPx(10), getHeight() - DensityUtil.dpToPx(1), getWidth() - DensityUtil.dpToPx(10), getHeight() - DensityUtil.dpToPx(1), paint);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the parent's measure specs and always reports screen width by 45dp.
    super.setMeasuredDimension(DensityUtil.screenWidth, DensityUtil.dpToPx(45));
  }
}
