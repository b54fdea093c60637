/*
 * Shows a colored tip popup beside an anchor view, placed the same way as TipPopupWindow but
 * without extra inner padding. Its frame is drawn by the top-level TipWindowBackground, filled
 * with the caller's color. The static show wraps plain text in a white TextView and does not dim
 * the activity. showBig inflates the heart_popupwindow layout, colors its text and image, and
 * passes a transparent fill so those views show through the gray outline. setContentView must come
 * before show or dip2px, which read the content view's context.
 */
package com.torravel.health.other.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;

public class TipWindow extends PopupWindow{

    /**
     * Values in dp; WINDOW_PADDING here insets the popup from the visible frame rather than
     * padding the content.
     */
    public static final int CORNER_RADIUS = 5;
    public static final int POINTER_HEIGHT = 8;
    public static final int WINDOW_PADDING = 3;

    public TipWindow(){
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * bg_color becomes the drawable's fill for both the rectangle and the pointer.
     */
    public void show(View anchorView, int bg_color, boolean isDown){
        View contentView = getContentView();

        int cornerRadius = dip2px(CORNER_RADIUS);
        int pointerHeight = dip2px(POINTER_HEIGHT);
        // e.g. at density 2, corner 10 and pointer 16 give isDown false a top padding of 10 and a
        // bottom padding of 26, leaving room for the pointer below the content.
        int paddingTop = isDown ? pointerHeight + cornerRadius : cornerRadius;
        int paddingBottom = isDown ? cornerRadius : pointerHeight + cornerRadius;

        getContentView().setPadding(cornerRadius, paddingTop, cornerRadius, paddingBottom);

        try {
            contentView.measure(0, 0); // UN SPECIFICATION 模式来进行测量
        } catch (Exception e) {
            e.printStackTrace();
        }
        int windowWidth = contentView.getMeasuredWidth() ;
        int windowHeight = contentView.getMeasuredHeight() ;
        int anchorViewWidth = anchorView.getWidth();
        int anchorViewHeight = anchorView.getHeight();
        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos); //锚点view在屏幕上的绝对坐标

        //获取窗口可见区域
        Rect frame = new Rect();
        ((Activity)contentView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int left = frame.left + dip2px(WINDOW_PADDING);
        int top = frame.top + dip2px(WINDOW_PADDING);
        int right = frame.right - dip2px(WINDOW_PADDING);
        int bottom = frame.bottom - dip2px(WINDOW_PADDING);

        Rect outSize = new Rect();
        contentView.getWindowVisibleDisplayFrame(outSize);

        // Centers the popup on the anchor, then clamps it inside the frame; the left edge takes
        // priority over the right.
        int xOffset = (anchorViewWidth - windowWidth) /2; //偏移量
        int windowLeft = xOffset + pos[0];
        if(windowLeft < left){
            xOffset = left - pos[0];
        }else {
            int windowRight = windowLeft + windowWidth;
            if(windowRight > right){
                xOffset -= (windowRight- right);
            }
        }
        // Pixel distance from the popup's left edge to the anchor's center, where the pointer tip
        // is drawn.
        int anchorViewCenter = anchorViewWidth / 2 - xOffset;

        int yOffset = !isDown ? - (windowHeight + anchorViewHeight) : 0;
        int windowTop = yOffset + pos[1] + anchorViewHeight;
        // Flipping swaps the top and bottom padding so the pointer space moves to the side now
        // facing the anchor.
        if(windowTop < top){
            yOffset = 0;
            contentView.setPadding(cornerRadius, paddingBottom, cornerRadius, paddingTop);
        }else if(windowTop + windowHeight > bottom){
            yOffset =- (windowHeight + anchorViewHeight);
            contentView.setPadding(cornerRadius, paddingBottom, cornerRadius, paddingTop);
        }

        // A non-negative offset means the popup sits below the anchor, so the pointer points up.
        boolean isUpPointer = yOffset >= 0;

        TipWindowBackground background = new TipWindowBackground();
        background.setCornerRadius(cornerRadius);
        background.setPointerHeight(pointerHeight);
        background.setColor(bg_color);
        background.setUpPointer(isUpPointer);
        background.setAnchorViewCenterX(anchorViewCenter);
        setBackgroundDrawable(background);

        showAsDropDown(anchorView, xOffset, yOffset);
    }

    public int dip2px(float dpValue) {
        final float scale = getContentView().getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void show(Context context, String text , View anchor, int bg_color, boolean isDown){
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        textView.setMaxWidth((int)(context.getResources().getDisplayMetrics().widthPixels*0.6f));


        TipWindow tipPopupWindow = new TipWindow();
        tipPopupWindow.setContentView(textView);
        tipPopupWindow.show(anchor, bg_color, isDown);
    }


    /**
     * The text view gets bg_color as its own background, and the image gets a drawable built from
     * bg_color.
     */
    public static void showBig(Context context, String text , View anchor, int bg_color, boolean isDown,float alpha){
        View contentView = LayoutInflater.from(context).inflate(R.layout.heart_popupwindow, null);
        TextView textView=(TextView)contentView.findViewById(R.id.heart_content);
        ImageView imageView=(ImageView)contentView.findViewById(R.id.heart_shape);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(bg_color);
        textView.setText(text);

        textView.setLineSpacing(0,1.3f);       // 行间距
        imageView.setBackground(GradientDrawableUtils.getDrawable(bg_color,80f));


        TipWindow tipPopupWindow = new TipWindow();
        tipPopupWindow.setContentView(contentView);
        // A fully transparent fill leaves only the light gray outline from the background, with
        // the inflated views supplying the color.
        tipPopupWindow.show(anchor, Color.parseColor("#00000000"), isDown);
    }

}
