/*
 * Draws a four-slot PIN indicator, with a filled circle for each entered digit and a short bar for
 * each empty slot, all in the theme colour. Digits collect in a buffer capped at four. reset
 * clears the buffer after a delay and then runs the caller's callback.
 */
package com.torravel.health.other.widget.lockpwdview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class LockPwdTextView extends View {
  private int themeColor;

  public LockPwdTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private StringBuffer data =new StringBuffer(4);
  private Paint paint = new Paint(); ;
  public void reset(final Runnable callback){
    // The clear runs 300 ms later on the calling thread's Looper, so the fourth dot stays visible
    // briefly before the callback runs.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        data= new StringBuffer(4);
        invalidate();
        callback.run();
      }
    },300);
  }

  public int inputNumber(String inputKey) {
    if(data.length()<4){
      data.append(inputKey);
      invalidate();
    }
    // Returns the count after the call, so a key pressed when four digits are already in returns 4
    // again and adds nothing.
    return data.length();
  }

  public void deleteNumber() {
    if(data.length()!=0){
      data.deleteCharAt(data.length()-1);
      invalidate();
    }
  }

  @Override public String toString() {
    return data.toString();
  }

  @Override protected void onDraw(Canvas canvas) {
    int w = getWidth();
    int w_3 = w / 3;
    int r = w_3 / 11;// 每个小圆的半径
    // 小圆
    int center;
    for (int i = 0; i < data.length(); i++) {
      // With a width of 330, w_3 is 110 and r is 10, so the circles are centred at x 120, 150, 180
      // and 210, at y 10, touching the top edge.
      center = i * 3 * r + w_3 + r;
      canvas.drawCircle(center, r, r, paint);
    }
    // 平线
    w = w / 3;
    for (int i = data.length(); i <(4); i++) {
      // In the same example, empty slot i spans x 110+30i to 130+30i and y 7 to 13, matching the
      // width of the circle it stands in for.
      int left = i * 3 * r + w;
      int top = r - 3;
      int right = left + 2 * r;
      int bottom =r + 3;
      canvas.drawRect(left, top, right, bottom, paint);
    }
    super.onDraw(canvas);
  }

  public void initThemeColor(int themeColor) {
    this.themeColor = themeColor;
    paint.setColor(themeColor);
  }
}
