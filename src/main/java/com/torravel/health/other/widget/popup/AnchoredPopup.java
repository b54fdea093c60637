/*
 * Shows the content view as a bubble pointing at an anchor view. Padding and measurement first
 * size the content with room for an arrow. The popup is then placed horizontally inside the
 * window's visible frame, and vertically on the side that fits. The chosen side and the anchor
 * centre are passed to a BubbleDrawable that draws the background.
 */
package com.torravel.health.other.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AnchoredPopup extends PopupWindow {
    public AnchoredPopup() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The content view must be set first and created with an Activity context, since it is cast to
     * Activity below.
     */
    public void showAnchored(View anchor, int color, boolean below) {


        View view = getContentView();

        int arrowWidth = dpToPx(5);
        int arrowHeight = dpToPx(8);
        int top = 0, bottom = 0;
        // The side facing the anchor gets the arrow height plus the base padding. At density 2,
        // arrowWidth is 10 and arrowHeight 16, so below gives top 26 and bottom 10.
        if (below) {
            top = arrowHeight + arrowWidth;
            bottom = arrowWidth;
        } else {
            bottom = arrowHeight + arrowWidth;
            top = arrowWidth;
        }
        getContentView().setPadding(arrowWidth, top, arrowWidth, bottom);

        try {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int width = view.getMeasuredWidth();

        int height = view.getMeasuredHeight();

        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);


        Rect vFrame = new Rect();

        Activity activity = (Activity) view.getContext();

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(vFrame);

        // Usable bounds of the visible frame, inset 3dp on each side so the popup never touches
        // the edge.
        int l1 = vFrame.left + dpToPx(3);
        int t1 = vFrame.top + dpToPx(3);
        int r1 = vFrame.right - dpToPx(3);
        int b1 = vFrame.bottom - dpToPx(3);

        Rect frame2 = new Rect();
        view.getWindowVisibleDisplayFrame(frame2);

        // Centres the popup on the anchor. An anchor 100 wide and a popup 200 wide give xoff -50;
        // if that pushes the left edge past l1 the popup is pinned to l1, and if the right edge
        // passes r1 it shifts left by the overflow.
        int xoff = (anchorWidth - width) / 2;

        int l2 = location[0] + xoff, r2 = l2 + width;

        if (l2 < l1) {
            xoff = l1 - location[0];
        } else if (r2 > r1) {
            xoff -= r2 - r1;
        }

        // Anchor centre measured from the popup's left edge. With the values above, 50 - (-50) =
        // 100, the popup's own centre.
        int arrowOffset = anchorWidth / 2 - xoff;

        // showAsDropDown places the popup under the anchor by default, so this offset lifts it
        // above the anchor by its own height plus the anchor's.
        int yoff = below ? 0 : -(height + anchorHeight);
        int t2 = location[1] + yoff + anchorHeight;
        int b2 = t2 + height;

        // flip to the other side of the anchor when the popup would leave the visible frame
        if (t2 < t1) {
            yoff = 0;
            // Swapping top and bottom moves the arrow room to the new side.
            getContentView().setPadding(arrowWidth, bottom, arrowWidth, top);
        } else if (b2 > b1) {
            yoff = -(height + anchorHeight);
            getContentView().setPadding(arrowWidth, bottom, arrowWidth, top);
        }

        // A popup at or below the anchor (yoff 0) needs its arrow pointing up.
        boolean upward = yoff >= 0;

        BubbleDrawable drawable = new BubbleDrawable();

        drawable.setCornerRadius(arrowWidth);
        // The drawable uses arrowWidth both as the arrow's height and as its base width, so it
        // gets the taller value.
        drawable.setArrowWidth(arrowHeight);
        drawable.setFillColor(color);
        drawable.setUpward(upward);
        drawable.setArrowOffset(arrowOffset);

        setBackgroundDrawable(drawable);
        showAsDropDown(anchor, xoff, yoff);

    }

    public int dpToPx(float dpValue) {
        final float scale = getContentView().getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 5dp at density 1.5 gives
        // 8, not 7.
        return (int) (dpValue * scale + 0.5f);
    }
}
