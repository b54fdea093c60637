/*
 * Draws a fixed 50 by 40 dp tag: a white rounded rectangle, an optional bitmap in the bottom-right
 * corner, and the calorie value as text. A border in the color given to setBorderColor is added
 * only when the record is completed. Nothing but the background is drawn until setData supplies a
 * non-null record.
 */
package com.torravel.health.dietexercise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.torravel.health.dietexercise.model.DietRecord;
import com.torravel.health.other.util.DensityUtil;

public class FoodTagView extends View {

  private DietRecord data;
  private Bitmap image;
  private int selectedColor;

  public FoodTagView(Context context) {
    super(context);
  }

  public void setBorderColor(int borderColor) {
    this.selectedColor = borderColor;
  }

  /**
   * intakeValue is used as a drawable resource id and is decoded only when it is non-zero;
   * otherwise image keeps whatever bitmap it held before.
   */
  public void setData(DietRecord tag) {
    this.data = tag;

    if (null != data && data.intakeValue != 0) {
      image = BitmapFactory.decodeResource(getResources(), data.intakeValue);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    RectF bounds = new RectF();
    bounds.left = 0;
    bounds.top = 0;
    bounds.right = getWidth();
    bounds.bottom = getHeight();
    canvas.drawRoundRect(bounds, DensityUtil.dpToPx(5), DensityUtil.dpToPx(5), paint); //画背景

    if (null != data) {
      if (null != image) {
        // Anchors the bitmap's bottom-right corner 5dp in from the view's bottom-right corner.
        canvas.drawBitmap(image, getWidth() - DensityUtil.dpToPx(5) - image.getWidth(), getHeight() - image.getHeight() - DensityUtil.dpToPx(5), paint);//画图像
      }

      paint.setTextSize(DensityUtil.spToPx(17));
      paint.setColor(Color.parseColor("#4D4D4D"));
      // The "" concatenation turns calorie into a string, drawn with a 17dp baseline at 10dp from
      // the left.
      canvas.drawText("" + data.calorie, DensityUtil.dpToPx(10), DensityUtil.dpToPx(17), paint); //文字

      if (data.completed) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dpToPx(2));
        paint.setColor(selectedColor);
        // The 2dp stroke is centered on the path, so insetting it by 1dp makes the stroke span 0
        // to 2dp from each edge and keeps it inside the view.
        float margin = DensityUtil.dpToPx(1);
        bounds.left += margin;
        bounds.top += margin;
        bounds.right -= margin;
        bounds.bottom -= margin;
        canvas.drawRoundRect(bounds, DensityUtil.dpToPx(5), DensityUtil.dpToPx(5), paint); //边框
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the parent's measure specs and always reports 50dp by 40dp.
    super.setMeasuredDimension(DensityUtil.dpToPx(50), DensityUtil.dpToPx(40));
  }
}
