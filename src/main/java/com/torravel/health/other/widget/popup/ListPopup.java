/*
 * A focusable popup listing strings in a RecyclerView with 1dp dividers over a white rounded
 * background. mode goes to both the layout manager and the divider orientation, and also sets item
 * cell size. The Builder assembles the popup, its items and the selection listener. Clicking an
 * item runs the adapter's base click handling and then dismisses the popup.
 */
package com.torravel.health.other.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.widget.recyclerview.decoration.DividerItemDecoration;
import com.torravel.health.other.widget.recyclerview.layout.MeasuringLinearLayoutManager;
import com.dravanex.health.R;

import java.util.Arrays;

public class ListPopup extends PopupWindow {

    /**
     * Computed once when the class loads, from DensityUtil's density at that moment.
     */
    public static final int ITEM_WIDTH_SMALL = DensityUtil.dpToPx(50f);
    public static final int ITEM_WIDTH_LARGE = DensityUtil.dpToPx(150f);
    public static final int ITEM_HEIGHT = DensityUtil.dpToPx(30f);
    int mode;
    ItemAdapter adapter;
    String[] items;
    RecyclerView recyclerView;

    public ListPopup(Context context, int mode) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mode = mode;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new MeasuringLinearLayoutManager(context, mode));

        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration.Builder().setDividerSize(DensityUtil.dpToPx(1f)).setOrientation(mode).setColor(context.getResources().getColor(R.color.list_divider_color)).build());

        setContentView(recyclerView);
        GradientDrawable drawable=new GradientDrawable();

        drawable.setCornerRadius(DensityUtil.dpToPx(5f));
        drawable.setColor(Color.WHITE);
        drawable.setStroke(DensityUtil.dpToPx(1f),context.getResources().getColor(R.color.list_divider_color));

        setBackgroundDrawable(drawable);
        setFocusable(true);
    }

    public void setItems(String[] items) {
        this.items = items;
        // Arrays.asList wraps the array itself, and a null array throws, so the Builder must be
        // given items before build.
        adapter.setData(Arrays.asList(items));
    }

    public static class Builder {

        ItemSelectListener<String> listener;
        String[] items;
        /**
         * The Builder has no setter for mode, so build always creates mode-0 popups.
         */
        int mode = 0;
        Context context;

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(ItemSelectListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public ListPopup build() {

            ListPopup listPopup = new ListPopup(context, mode);
            listPopup.setItems(items);
            // Set after setItems, on the adapter that the constructor created.
            listPopup.adapter.setListener(listener);
            return listPopup;
        }
    }

    class ItemAdapter extends BaseRecyclerAdapter<String, ItemAdapter.ItemViewHolder> {


        @Override
        protected int getLayoutId() {
            // Item views are created in onCreateViewHolder as plain TextViews, not inflated from a
            // layout.
            return 0;
        }

        @Override
        protected ItemViewHolder createHolderForView(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // Runs after the base click handling, so selecting an item closes the popup.
            ListPopup.this.dismiss();
        }

        @Override
        protected void onBindHolder(ItemViewHolder holder, String item) {
            holder.label.setText(item);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolderForView(new TextView(parent.getContext()));
        }

        class ItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView label;

            public ItemViewHolder(View itemView) {
                super(itemView);

                label = (TextView) itemView;
                label.setTextColor(Color.BLACK);
                label.setMinimumHeight(ITEM_HEIGHT);
                // Mode 0 gives narrow centred cells, and any other mode gives wider cells with
                // default gravity.
                if (mode == 0) {
                    label.setMinimumWidth(ITEM_WIDTH_SMALL);
                    label.setGravity(Gravity.CENTER);
                } else {
                    label.setMinimumWidth(ITEM_WIDTH_LARGE);
                }

                // Interpreted in sp, the unit TextView.setTextSize uses by default.
                label.setTextSize(16);
            }
        }
    }
}
