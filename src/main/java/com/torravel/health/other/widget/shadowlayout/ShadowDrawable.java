/*
 * A Drawable that paints a shadow as a filled rounded rectangle. It fits a box with the content's
 * aspect ratio into its bounds, centred horizontally at the top, then widens it by the shadow
 * radius and shrinks it by the offsets. It draws the result with a shadow layer. The color and
 * content size come from setters called before drawing.
 */
package com.torravel.health.other.widget.shadowlayout;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.torravel.health.other.ui.UIUtils;

public class ShadowDrawable extends Drawable {

  Paint shadowPaint = new Paint();

  private float mDx ;
  private float mDy ;
  private float mShadowRadius = UIUtils.dpToPx(2.0F);
  public void setmShadowColor(int mShadowColor) {
    this.mShadowColor = mShadowColor;
  }

  private int mShadowColor = 0x88757575;
  private float mCornerRadius ;

  public void setmCornerRadius(float mCornerRadius) {
    this.mCornerRadius = mCornerRadius;
  }

  public float contentWidth ;

  public void setContentWidth(float contentWidth) {
    this.contentWidth = contentWidth;
  }

  public float contentHeight ;

  public void setContentHeight(float contentHeight) {
    this.contentHeight = contentHeight;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    float mShadowWidth = getBounds().width();
    float mShadowHeight = getBounds().height();

    // Example of the aspect fit: bounds 200x100 with content 100x100 give a ratio of 1. Since 2 >
    // 1, the width becomes 100 and startX is 50. The local width and height shadow the fields of
    // the same name.
    float contentWidthHeightRatio = contentWidth/contentHeight;
     float contentWidth = mShadowWidth;
    float contentHeight = mShadowHeight;
    if(mShadowWidth/ mShadowHeight> contentWidthHeightRatio ){
      contentWidth = contentHeight*contentWidthHeightRatio;
    }else{
      contentHeight = contentWidth/contentWidthHeightRatio;
    }

    float startX = (mShadowWidth - contentWidth)/2;
    float startY =0;


    final RectF oval1 = new RectF(startX - mShadowRadius, startY , startX + contentWidth + mShadowRadius, startY + contentHeight );
    float mDy = this.mDy;
    float mDx  = this.mDx;

    // An offset of either sign insets both opposite edges by its magnitude, which keeps the
    // rectangle centred while the shadow layer shifts it by the signed offset.
    if (mDy > 0) {
      oval1.top += mDy;
      oval1.bottom -= mDy;
    } else if (mDy < 0) {
      oval1.top += Math.abs(mDy);
      oval1.bottom -= Math.abs(mDy);
    }

    if (mDx > 0) {
      oval1.left += mDx;
      oval1.right -= mDx;
    } else if (mDx < 0) {
      oval1.left += Math.abs(mDx);
      oval1.right -= Math.abs(mDx);
    }



    shadowPaint.setAntiAlias(true);
    shadowPaint.setColor(mShadowColor);
    shadowPaint.setStyle(Paint.Style.FILL);
    // The blur uses the shadow radius and the signed offsets, in the same color as the fill.
    shadowPaint.setShadowLayer(mShadowRadius, mDx, mDy, mShadowColor);
    canvas.drawRoundRect(oval1, UIUtils.dpToPx(4.0F), UIUtils.dpToPx(4.0F), shadowPaint);
  }

  @Override
  public void setAlpha(int alpha) {

    shadowPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    shadowPaint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return 0;
  }
}
