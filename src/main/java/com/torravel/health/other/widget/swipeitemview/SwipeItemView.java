/*
 * Hosts a content view on top of a fixed-width delete button and slides the content left by up to
 * that width. onInterceptTouchEvent takes over a gesture once it moves horizontally past the touch
 * slop. onRequireTouchEvent then drags the content's translationX and, on release, snaps it open
 * or closed through open and shrink, which report SLIDE_STATUS values to the OnSlideListener. Taps
 * that never became a drag turn into performClick on the row. The open state is read from the
 * content's translation, not kept in a field.
 */
package com.torravel.health.other.widget.swipeitemview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list row whose content slides left to uncover a delete button behind it. Slides and delete
 * taps are reported to the OnSlideListener.
 */
public class SwipeItemView extends FrameLayout {

    /**
     * Status codes sent to OnSlideListener.onSlide: closed, a drag starting, and fully open.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private final TextView deleteView;
    private View contentView;
    private OnSlideListener onSlideListener;
    private boolean itemCanSlide = true;
    /**
     * 80 dp in pixels; both the delete button's width and the furthest the content may slide.
     */
    private final int deleteWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    /**
     * Set once a gesture has moved past the slop; on release it decides between snapping and
     * treating the touch as a click.
     */
    private boolean dragging;

    public SwipeItemView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        deleteView = new TextView(context);
        deleteView.setText("删除");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundColor(0xffff3b30);
        // Added first, so a content view added later draws above it and hides it while closed.
        addView(deleteView, new LayoutParams(deleteWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under a closed row's content a tap is the row's own.
                if (!isOpen()) performClick();
                else if (onSlideListener != null) onSlideListener.onDelete(SwipeItemView.this);
            }
        });
    }

    public void setContentView(View view) {
        // Replacing the content removes the old view, so only one content view sits over the
        // button.
        if (contentView != null) removeView(contentView);
        contentView = view;
        if (view.getBackground() == null) view.setBackgroundColor(Color.WHITE); // covers the delete button until a slide
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the content's own height if it had layout params, otherwise wraps its content.
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        deleteView.setVisibility(itemCanSlide ? VISIBLE : GONE);
    }

    public View getContentView() {
        return contentView;
    }

    public void setItemCanSlide(boolean itemCanSlide) {
        this.itemCanSlide = itemCanSlide;
        deleteView.setVisibility(itemCanSlide ? VISIBLE : GONE);
        if (!itemCanSlide) shrink();
    }

    public boolean getItemCanSlide() {
        return itemCanSlide;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /** True while the delete button is uncovered. */
    public boolean isOpen() {
        // Any leftward offset counts, so a row held partly open mid-drag already reports open.
        return contentView != null && contentView.getTranslationX() < 0;
    }

    /** Slides the content back over the delete button. */
    public void shrink() {
        // No status is sent when the content is already at rest.
        if (contentView != null && contentView.getTranslationX() != 0) {
            contentView.animate().translationX(0).setDuration(150).start();
            notifyStatus(SLIDE_STATUS_OFF);
        }
    }

    public void open() {
        if (contentView != null) {
            contentView.animate().translationX(-deleteWidth).setDuration(150).start();
            notifyStatus(SLIDE_STATUS_ON);
        }
    }

    private void notifyStatus(int status) {
        if (onSlideListener != null) onSlideListener.onSlide(this, status);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!itemCanSlide || contentView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = contentView.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Stops the enclosing list from taking the gesture as a scroll while the row
                    // is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifyStatus(SLIDE_STATUS_START_SCROLL);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return onRequireTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /** Drags the content with the finger; on release it snaps open or closed. */
    public boolean onRequireTouchEvent(MotionEvent ev) {
        if (!itemCanSlide || contentView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = contentView.getTranslationX();
                // Claiming the down event keeps the following moves and the release coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getX() - downX) <= touchSlop) return true; // a finger's tap moves a little
                float t = startTranslation + ev.getX() - downX;
                // Clamped to -deleteWidth..0, so the content can neither slide right nor go past
                // the button.
                contentView.setTranslationX(Math.max(-deleteWidth, Math.min(0, t)));
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never dragged becomes a click on release; a cancel without a drag
                // returns false.
                if (!dragging) return ev.getActionMasked() == MotionEvent.ACTION_UP && performClick();
                dragging = false;
                // Snaps at the halfway point: with deleteWidth 160 px, a release at -90 opens the
                // row and one at -70 closes it.
                if (contentView.getTranslationX() < -deleteWidth / 2f) open();
                else shrink();
                return true;
        }
        return false;
    }

    public interface OnSlideListener {
        void onSlide(SwipeItemView view, int status);

        void onDelete(SwipeItemView view);
    }
}
