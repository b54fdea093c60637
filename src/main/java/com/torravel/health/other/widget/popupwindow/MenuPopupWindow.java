/*
 * Shows an array of strings as a menu in a popup, with a RecyclerView filling the window and each
 * string shown as a plain TextView row. The Builder collects the context, items, orientation and
 * click listener. It then constructs the window, loads the items through initMenu and attaches the
 * listener to the adapter. A click on an item runs the inherited adapter click handling and then
 * dismisses the popup, so the menu closes after one choice.
 */
package com.torravel.health.other.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.Arrays;

/**
 * 单选PopupWindow
 */
public class MenuPopupWindow extends PopupWindow {

    /**
     * Minimum item sizes in pixels, converted from dp once when the class loads; the wider minimum
     * width applies to non-horizontal menus.
     */
    public static final int ITEM_MIN_WIDTH = UIUtils.dpToPx(50);
    public static final int ITEM_MIN_WIDTH_VERITICAL = UIUtils.dpToPx(150);
    public static final int ITEM_HEIGHT = UIUtils.dpToPx(30);

    String[] menus;

    /**
     * 0, which matches LinearLayoutManager.HORIZONTAL, selects the narrow, centered item style;
     * any other value selects the wide style. The same value drives the layout manager and the
     * divider.
     */
    int orientation;

    MenuAdapter menuAdapter;
    RecyclerView recyclerView;

    /**
     * Defaults to orientation 0, the horizontal layout.
     */
    public MenuPopupWindow(Context context) {
        this(context, 0);
    }

    public MenuPopupWindow(Context context, int orientation) {
        // Both dimensions wrap content, so the window size follows the measured list.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.orientation = orientation;

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new ExtendLinearLayoutManager(context, orientation));
        menuAdapter = new MenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        // The divider follows the list's orientation and uses a 1dp offset in the shared divider
        // color.
        recyclerView.addItemDecoration(new LinearDivider.Builder().setOffset(UIUtils.dpToPx(1)).setOrientation(orientation).setColor(context.getResources().getColor(R.color.list_divider_color)).build());
        setContentView(recyclerView);

        // Rounded white background with a 1dp border in the same divider color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(UIUtils.dpToPx(5));
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(UIUtils.dpToPx(1), context.getResources().getColor(R.color.list_divider_color));
        setBackgroundDrawable(gradientDrawable);

        // Focusable lets the popup receive key events while it is shown, such as back to dismiss
        // it.
        setFocusable(true);
    }

    /**
     * Replaces the adapter's items. Arrays.asList needs a non-null array here.
     */
    public void initMenu(String[] menus) {
        this.menus = menus;
        menuAdapter.setModels(Arrays.asList(menus));
    }


    /**
     * Unset fields keep their defaults (orientation 0, null context, items and listener). build
     * needs context and menus to have been set.
     */
    public static class Builder {
        Context context;
        String[] menus;
        int orientation = 0;

        OnItemClickListener onItemClickListener;

        public Builder menus(String[] menus) {
            this.menus = menus;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Takes a typed listener but keeps it in a raw field, which build hands to the adapter
         * unchanged.
         */
        public Builder onItemClickListener(OnItemClickListener<String> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public MenuPopupWindow build() {
            // The adapter only exists after construction, so the items and the listener are
            // applied afterwards.
            MenuPopupWindow popupWindow = new MenuPopupWindow(context, orientation);
            popupWindow.initMenu(menus);
            popupWindow.menuAdapter.setOnItemClickListener(onItemClickListener);
            return popupWindow;
        }
    }

    class MenuAdapter extends SimpleAdapter<String, MenuAdapter.StringViewHolder> {

        @Override
        protected int getResId() {
            // No layout resource is used, because onCreateViewHolder builds a TextView in code
            // instead of inflating one.
            return 0;
        }

        @Override
        protected StringViewHolder buildHolder(View view) {
            return new StringViewHolder(view);
        }

        @Override
        public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            return buildHolder(textView);
        }

        @Override
        protected void init(StringViewHolder holder, String s) {
            holder.button.setText(s);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Dismisses only after the inherited click handling has run.
            dismiss();
        }

        class StringViewHolder extends SimpleViewHolder {
            TextView button;

            public StringViewHolder(View view) {
                super(view);
                // The view always comes from onCreateViewHolder as a TextView, so this cast holds.
                button = (TextView) view;
                button.setTextColor(Color.BLACK);
                button.setMinimumHeight(ITEM_HEIGHT);
                // Example: orientation 0 gives rows at least 50dp wide with centered text, while
                // orientation 1 gives rows at least 150dp wide with default gravity.
                if (orientation == 0) {
                    button.setMinimumWidth(ITEM_MIN_WIDTH);
                    button.setGravity(Gravity.CENTER);
                } else {
                    button.setMinimumWidth(ITEM_MIN_WIDTH_VERITICAL);
                }
                button.setTextSize(16);
            }
        }

    }

}
