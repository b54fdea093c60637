/*
 * Shows a tip in a popup next to an anchor view, with a triangular pointer aimed at the anchor's
 * center. The static show wraps text in a gray TextView, dims the activity window to 0.8 alpha and
 * restores it when the popup is dismissed. The instance show measures the content, then picks x
 * and y offsets that keep the popup inside the visible window frame. It flips the popup above or
 * below the anchor when it doesn't fit, then installs the inner Drawable with the chosen pointer
 * direction and x position. setContentView must come before show or dip2px, since both read the
 * content view's context.
 */
package com.torravel.health.other.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The size constants are in dp and go through dip2px at show time; the two colors are opaque
 * grays.
 */
public class TipPopupWindow extends PopupWindow{
    public static final int BORDER_COLOR = Color.argb(255, 204, 204,204);
    public static final int TEXT_COLOR = Color.argb(255,153,153,153);
    public static final int CORNER_RADIUS = 5;
    public static final int POINTER_HEIGHT = 8;
    public static final int WINDOW_PADDING = 3;
    public static final int CONTENT_PADDING = 3;
    /**
     * Non-static inner class: draw converts its 1 dp and 2 dp insets through the outer window's
     * dip2px, so it needs a TipPopupWindow that already has a content view.
     */
    public class TipWindowBackground extends Drawable {

        private Paint paint;
        private Path pointerContent;
        private Path pointer;
        private RectF contentRect;
        private int color;
        private int borderColor;
        /**
         * True puts the pointer on the top edge pointing up with the rectangle below it; false
         * puts it on the bottom edge.
         */
        private boolean isUpPointer;
        private int pointerHeight;
        private int cornerRadius;
        /**
         * Pixel x of the pointer tip, measured from the drawable's left bound; the default 60 is
         * replaced by show.
         */
        private int anchorViewCenterX;
        /**
         * Drawable-level alpha, combined with each color's own alpha in applyColor.
         */
        private int alpha = 255;

        public TipWindowBackground(){
            paint = new Paint();
            pointer = new Path();
            pointerContent = new Path();
            contentRect = new RectF();

            color = Color.WHITE;
            borderColor = BORDER_COLOR;

            isUpPointer = true;
            pointerHeight = 24;
            cornerRadius = 15;
            anchorViewCenterX = 60;


            paint.setAntiAlias(true);
        }

        /**
         * Setters return this for chaining; draw rebuilds the paths from these fields each time,
         * so new values show on the next draw.
         */
        public TipWindowBackground setColor(int color){
            this.color = color;
            return this;
        }
        public TipWindowBackground setPointerHeight(int pointerHeight){
            this.pointerHeight = pointerHeight;
            return this;
        }
        public TipWindowBackground setCornerRadius(int cornerRadius){
            this.cornerRadius = cornerRadius;
            return this;
        }
        public TipWindowBackground setUpPointer(boolean isUpPointer){
            this.isUpPointer = isUpPointer;
            return this;
        }
        public TipWindowBackground setAnchorViewCenterX(int anchorViewCenterX){
            this.anchorViewCenterX = anchorViewCenterX;
            return this;
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width();
            int height = getBounds().height();

            int left = dip2px(1f);
            int right = width - dip2px(1f);
            int top;
            int bottom;

            // The same Path objects are reused on every draw, so without reset each draw would add
            // another triangle to them.
            pointer.reset();
            pointerContent.reset();

            // The base of the triangle is 2*pointerHeight wide; e.g. pointerHeight 16 and center
            // 64 give a base from 48 to 80 at y=16 and a tip at (64,0).
            if(isUpPointer) {
                top = pointerHeight;
                bottom = height - dip2px(1f);

                pointer.moveTo(anchorViewCenterX - pointerHeight, top);
                // The fill triangle's base sits 2 dp below the rectangle's top, so filling it
                // paints over the rectangle's border under the pointer.
                pointerContent.moveTo(anchorViewCenterX - pointerHeight, top + dip2px(2f));

                pointer.lineTo(anchorViewCenterX, 0);
                pointerContent.lineTo(anchorViewCenterX, 0);

                pointer.lineTo(anchorViewCenterX + pointerHeight, top);
                pointerContent.lineTo(anchorViewCenterX + pointerHeight, top + dip2px(2f));

                // Only the fill path is closed; the outline path stays open so its stroke draws
                // just the two slanted sides, with no line across the base.
                pointerContent.close();
            }else{
                // Mirror case: the rectangle ends pointerHeight above the bottom and the tip
                // touches the bottom edge; the fill overlaps 1 dp up into the rectangle.
                top = dip2px(1f);
                bottom = height - pointerHeight;

                pointer.moveTo(anchorViewCenterX - pointerHeight, bottom);
                pointerContent.moveTo(anchorViewCenterX - pointerHeight, bottom - dip2px(1f));

                pointer.lineTo(anchorViewCenterX, height);
                pointerContent.lineTo(anchorViewCenterX, height);

                pointer.lineTo(anchorViewCenterX + pointerHeight, bottom);
                pointerContent.lineTo(anchorViewCenterX + pointerHeight, bottom - dip2px(1f));

                pointerContent.close();
            }

            contentRect.set(left, top, right, bottom);

            // Drawing order matters: fill the rectangle, stroke its border, fill the triangle over
            // the border segment at its base, then stroke the triangle's sides, so one outline
            // runs around both shapes.
            paint.setStrokeWidth(dip2px(0.5f));
            applyColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);
            applyColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);

            applyColor(color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pointerContent, paint);
            applyColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(pointer, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            paint.setAlpha(alpha);
        }

        /**
         * Scales the color's alpha by the drawable alpha; e.g. border alpha 255 with drawable
         * alpha 128 gives 255*128/255 = 128.
         */
        private void applyColor(int color) {
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Wraps content in both directions; being focusable and outside-touchable lets a touch outside
     * the popup dismiss it.
     */
    public TipPopupWindow(){
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * With isDown false the popup is placed above the anchor, with the pointer at its bottom.
     */
    public void show(View anchorView){
        show(anchorView, false);
    }

    public void show(View anchorView, boolean isDown){
        View contentView = getContentView();

        int cornerRadius = dip2px(CORNER_RADIUS);
        int pointerHeight = dip2px(POINTER_HEIGHT);
        int padding = dip2px(WINDOW_PADDING);
        // Pointer space is reserved on the side facing the anchor; e.g. at density 2, corner 10,
        // pointer 16 and padding 6 give isDown false a top of 16, a bottom of 32 and sides of 16.
        int paddingTop = isDown ? pointerHeight + cornerRadius : cornerRadius;
        int paddingBottom = isDown ? cornerRadius : pointerHeight + cornerRadius;

        getContentView().setPadding(cornerRadius + padding, paddingTop + padding, cornerRadius + padding, paddingBottom + padding);

        try {
            contentView.measure(0, 0); // UN SPECIFICATION 模式来进行测量
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The measured size includes the padding, so the window size already makes room for the
        // pointer.
        int windowWidth = contentView.getMeasuredWidth() ;
        int windowHeight = contentView.getMeasuredHeight() ;
        int anchorViewWidth = anchorView.getWidth();
        int anchorViewHeight = anchorView.getHeight();
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos); //锚点view在屏幕上的绝对坐标

        //获取窗口可见区域
        Rect frame = new Rect();
        ((Activity)contentView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The visible frame inset by CONTENT_PADDING dp; these are the bounds the popup is kept
        // inside.
        int left = frame.left + dip2px(CONTENT_PADDING);
        int top = frame.top + dip2px(CONTENT_PADDING);
        int right = frame.right - dip2px(CONTENT_PADDING);
        int bottom = frame.bottom - dip2px(CONTENT_PADDING);

        Rect outSize = new Rect();
        contentView.getWindowVisibleDisplayFrame(outSize);

        // Centers the popup on the anchor, then clamps it; e.g. anchor width 100 at x 20, window
        // 300, left bound 6 give -100, windowLeft -80 < 6, so xOffset becomes -14.
        int xOffset = (anchorViewWidth - windowWidth) /2; //偏移量
        int windowLeft = xOffset + pos[0];
        if(windowLeft < left){
            xOffset = left - pos[0];
        }else {
            int windowRight = windowLeft + windowWidth;
            // The right overflow is checked only when the left edge fits, and then the popup is
            // shifted left by the excess.
            if(windowRight > right){
                xOffset -= (windowRight- right);
            }
        }
        // Anchor center relative to the popup's left edge; in the example 50 - (-14) = 64, i.e.
        // anchor center 70 minus popup left 6.
        int anchorViewCenter = anchorViewWidth / 2 - xOffset;

        // showAsDropDown puts the popup's top at the anchor's bottom, so -(windowHeight +
        // anchorViewHeight) moves its bottom to the anchor's top; windowTop is then the popup's
        // screen top.
        int yOffset = !isDown ? - (windowHeight + anchorViewHeight) : 0;
        int windowTop = yOffset + pos[1] + anchorViewHeight;
        // Too high flips the popup below and too low flips it above; the top and bottom padding
        // swap so the pointer space follows, and the total height, and so the measurement, stays
        // the same.
        if(windowTop < top){
            yOffset = 0;
            contentView.setPadding(cornerRadius + padding, paddingBottom + padding, cornerRadius + padding, paddingTop + padding);
        }else if(windowTop + windowHeight > bottom){
            yOffset =- (windowHeight + anchorViewHeight);
            contentView.setPadding(cornerRadius + padding, paddingBottom + padding, cornerRadius + padding, paddingTop + padding);
        }

        // The pointer direction follows the final placement: a non-negative offset means the popup
        // is below the anchor, pointing up.
        boolean isUpPointer = yOffset >= 0;

        TipWindowBackground background = new TipWindowBackground();
        background.setCornerRadius(cornerRadius);
        background.setPointerHeight(pointerHeight);
        background.setUpPointer(isUpPointer);
        background.setAnchorViewCenterX(anchorViewCenter);
        setBackgroundDrawable(background);

        showAsDropDown(anchorView, xOffset, yOffset);
    }

    /**
     * Rounds to the nearest pixel; e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public int dip2px(float dpValue) {
        final float scale = getContentView().getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * context is cast to Activity, so it must be one; the text wraps at 60% of the screen width.
     */
    public static void show(final Context context, final String text , final View anchor , final boolean isDown){
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(TEXT_COLOR);
        textView.setMaxWidth((int)(context.getResources().getDisplayMetrics().widthPixels*0.6f));

        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.8f;
        activity.getWindow().setAttributes(params);

        TipPopupWindow tipPopupWindow = new TipPopupWindow();
        tipPopupWindow.setContentView(textView);
        tipPopupWindow.show(anchor, isDown);
        // On dismiss the window alpha is set back to 1 regardless of its value before dimming.
        tipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

}
