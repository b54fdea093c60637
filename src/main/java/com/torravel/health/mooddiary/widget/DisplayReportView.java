/*
 * Draws a round badge: a white disc, then two theme-tinted discs that each shrink by the 3dp
 * stroke width, and the report bitmap centered on top. The center uses width / 2 for both x and y,
 * so the badge sits in the top square of a view that is taller than it is wide. The radius is a
 * fixed 35dp whatever the view's size.
 */
package com.torravel.health.mooddiary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

/**
 * 提示分析报告的自定义view
 */
public class DisplayReportView extends View{
  private Paint paint;
  private RectF oval;
  private float strokeWidth = UIUtils.dpToPx(3);

  private float radius;

  private Bitmap bitmap;

  /**
   * Defaults to 0, so both tint layers are fully transparent until setThemeColor is called.
   * setThemeColor does not redraw.
   */
  int themeColor;

  public DisplayReportView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initStyle();
  }


  public void setThemeColor(int themeColor) {
    this.themeColor = themeColor;
  }

  {
   // The instance initializer runs before the constructor body. The discs therefore have radii of
   // 35, 32 and 29dp, which leaves a 3dp white band and then a 3dp light band around the darker
   // center.
   radius = UIUtils.dpToPx(35);
  }

  private void initStyle(){
    paint = new Paint();
    paint.setAntiAlias(true);
    bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.diary_report);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    float centerPos = width/2;

    canvas.drawCircle(centerPos, centerPos, radius, paint);

    // Alpha 0x42 (66 of 255, about 26%) keeps the theme's RGB, so this middle layer is a light
    // tint over the white disc.
    int begin = Color.argb(0x42, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
    paint.setColor(begin);
    canvas.drawCircle(centerPos, centerPos, radius - strokeWidth, paint);



    // Alpha 0x7e (126 of 255, about 49%) drawn over the lighter layer gives the inner disc a
    // stronger shade of the same color.
    int end = Color.argb(0x7e, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor));
    paint.setColor(end);
    canvas.drawCircle(centerPos, centerPos, radius - strokeWidth * 2, paint);
    paint.setColor(Color.WHITE);
    // Integer halves of the bitmap's size offset it so that its middle lands on the badge center.
    canvas.drawBitmap(bitmap, centerPos - bitmap.getWidth() / 2, centerPos - bitmap.getHeight() / 2, paint);
  }
}
