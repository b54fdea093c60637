/*
 * Draws a soft rounded-rectangle shadow as the layout's own background bitmap. The constructors
 * read the corner radius, blur radius, offsets and colour from XML attributes and pad the content
 * by blur plus the absolute offset on each axis, so children sit inside the shadow. Once the view
 * has a nonzero size, onSizeChanged renders a bitmap of exactly that size and installs it as the
 * background. onLayout re-renders only when needsShadowUpdate is set. The two setters only store
 * values, which take effect at the next rebuild.
 */
package com.torravel.health.other.widget.shadowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dravanex.health.R;

/**
 * 为布局添加阴影
 */
public class ShadowLayout extends FrameLayout {

  /**
   * When true, every size change redraws the shadow. When false, a size change rebuilds only if
   * there is no background yet or an update is pending.
   */
  private boolean invalidateOnSizeChanged = true;
  private boolean needsShadowUpdate = false;
  private float cornerRadius;
  private float blurRadius;
  private float offsetX;
  private float offsetY;
  private int shadowColor;

  public ShadowLayout(Context context) {
    super(context);
    initShadow(context, null);
  }

  public ShadowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initShadow(context, attrs);
  }

  public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initShadow(context, attrs);
  }

  public void setmShadowColor(int mShadowColor) {
    this.shadowColor = mShadowColor;
  }

  public void setmCornerRadius(float mCornerRadius) {
    this.cornerRadius = mCornerRadius;
  }

  /**
   * The default takes the background's minimum size, which here would be the last shadow bitmap.
   * Returning 0 lets the view shrink below that bitmap.
   */
  @Override protected int getSuggestedMinimumWidth() {
    return 0;
  }

  @Override protected int getSuggestedMinimumHeight() {
    return 0;
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Bitmap.createBitmap rejects a zero width or height, so the rebuild is skipped until the view
    // has real dimensions.
    if (w > 0 && h > 0) {
      if (getBackground() == null || invalidateOnSizeChanged || needsShadowUpdate) {
        needsShadowUpdate = false;
        buildShadow(w, h);
      }
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (needsShadowUpdate) {
      needsShadowUpdate = false;
      buildShadow(right - left, bottom - top);
    }
  }

  public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChange) {
    this.invalidateOnSizeChanged = invalidateShadowOnSizeChange;
  }

  private void initShadow(Context context, AttributeSet attrs) {
    readAttributes(context, attrs);

    // The cast truncates, so blur 8 with offsetX -3.5 gives 11 px of left and right padding.
    final int xPadding = (int) (blurRadius + Math.abs(offsetX));
    final int yPadding = (int) (blurRadius + Math.abs(offsetY));
    setPadding(xPadding, yPadding, xPadding, yPadding);
  }

  @SuppressWarnings("deprecation")
  private void buildShadow(int width, int height) {
    Bitmap bitmap = createShadowBitmap(width, height, cornerRadius, blurRadius, offsetX, offsetY, shadowColor, Color.TRANSPARENT);

    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
    if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
      setBackgroundDrawable(drawable);
    } else {
      setBackground(drawable);
    }
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // The indices read below follow the styleable's attribute order: 0 corner, 1 blur, 2 colour, 3
    // offset x, 4 offset y.
    TypedArray attr = obtainAttributes(context, attrs, com.torravel.health.R.styleable.ShadowLayout);

    if (attr == null) {
      return;
    }

    try {
      cornerRadius = attr.getDimension(0, getContext().getResources().getDimension(R.dimen.default_shadow_radius));
      blurRadius = attr.getDimension(1, getContext().getResources().getDimension(R.dimen.default_shadow_radius));
      offsetX = attr.getDimension(3, 0);
      offsetY = attr.getDimension(4, 0);
      shadowColor = attr.getColor(2, getResources().getColor(R.color.default_shadow_color));
    } finally {
      // Recycling in finally returns the array even if a lookup throws.
      attr.recycle();
    }
  }

  private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attr) {
    return context.obtainStyledAttributes(attrs, attr, 0, 0);
  }

  private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float blurRadius, float dx, float dy, int shadowColor, int fillColor) {

    Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    // Insetting by the blur radius keeps the blurred edge inside the bitmap.
    RectF shadowRect = new RectF(blurRadius, blurRadius, shadowWidth - blurRadius, shadowHeight - blurRadius);


    // Both signs shrink the rectangle by |dy| on top and bottom, so the shadow still fits after it
    // is shifted. For height 100, blur 8 and dy 4: the rectangle spans 12..88, the shadow is drawn
    // at 16..92, and its blur reaches 8..100.
    if (dy > 0) {
      shadowRect.top += dy;
      shadowRect.bottom -= dy;
    } else if (dy < 0) {
      shadowRect.top += Math.abs(dy);
      shadowRect.bottom -= Math.abs(dy);

    }

    if (dx > 0) {
      shadowRect.left += dx;
      shadowRect.right -= dx;
    } else if (dx < 0) {
      shadowRect.left += Math.abs(dx);
      shadowRect.right -= Math.abs(dx);
    }

    Paint shadowPaint = new Paint();
    shadowPaint.setAntiAlias(true);
    // buildShadow passes a transparent fill, so the rectangle adds no colour of its own beyond its
    // shadow layer.
    shadowPaint.setColor(fillColor);
    shadowPaint.setStyle(Paint.Style.FILL);

    // In the layout editor preview no shadow layer is set, so only the fill is drawn.
    if (!isInEditMode()) {
      shadowPaint.setShadowLayer(blurRadius, dx, dy, shadowColor);
    }

    canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

    return output;
  }

}
