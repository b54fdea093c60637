/*
 * The count lives only in the text: setBadgeCount writes it, getBadgeCount parses it back, and
 * visibility follows it. Placement relies on the badge's own FrameLayout.LayoutParams, which the
 * gravity and margin setters cast and edit, so the badge must sit in a FrameLayout; setTargetView
 * ensures this by reusing or creating one around the target.
 */
package com.torravel.health.other.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge drawn over the corner of a target view. A count of 0 or less hides it.
 */
public class BadgeView extends TextView {

    private View targetView;

    public BadgeView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // A 16dp height and minimum width with an 8dp corner radius give a circle for one digit
        // and a pill for more.
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(8 * density);
        setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (16 * density));
        lp.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(lp);
        setVisibility(GONE);
    }

    public void setBadgeCount(int count) {
        // Counts above 99 show 99+, which getBadgeCount reads back as 100; zero or negative counts
        // still set the text but hide the badge.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public int getBadgeCount() {
        CharSequence text = getText();
        if (text == null || text.length() == 0) return 0;
        String s = text.toString();
        if (s.endsWith("+")) return 100;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        setLayoutParams(lp);
    }

    public int getBadgeGravity() {
        return ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        setLayoutParams(lp);
    }

    public void setBadgeMargin(int margin) {
        setBadgeMargin(margin, margin, margin, margin);
    }

    public View getTargetView() {
        return targetView;
    }

    /**
     * Puts the badge over the target: the target is wrapped, in its place, in a frame holding
     * both.
     */
    public void setTargetView(View target) {
        // Leaves any earlier host first, so calling again moves the badge, and a null target just
        // removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = target;
        if (target == null) return;
        // A target already in a FrameLayout, including a frame made by an earlier call, gets the
        // badge as a later sibling drawn over it, so no second wrapper is made; a target with no
        // parent gets no badge.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The new frame takes the target's index and layout params, keeping its place in the
            // parent.
            parent.addView(container, index, targetLp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this);
        }
    }
}
