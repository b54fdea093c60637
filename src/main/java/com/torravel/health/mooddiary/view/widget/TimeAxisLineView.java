/*
 * Draws a vertical line down the left edge of the view for the full height, 4dp wide, in the color
 * given to initThemeColor. The stroke is centered on x = 0, so half of its width falls outside the
 * left edge. Until initThemeColor is called, the paint keeps its default color.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

/**
 * 日志列表的时间轴线
 */
public class TimeAxisLineView extends View{

  private Paint paint;

  public TimeAxisLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(UIUtils.dpToPx(4));
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawLine(0,0,0,getHeight(),paint);
  }

  /**
   * This only changes the paint, so the new color appears on the view's next draw.
   */
  public void initThemeColor(int themeColor){
    paint.setColor(themeColor);
  }
}
