package com.torravel.health.other.widget.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.widget.recyclerview.decoration.DividerItemDecoration;
import com.torravel.health.other.widget.recyclerview.layout.MeasuringLinearLayoutManager;
import com.dravanex.health.R;

import java.util.Arrays;

/**
 * Shows a list of text items in a dialog; tapping a row runs the base adapter's click handling and
 * then closes the dialog. initContent creates the RecyclerView and its adapter. Builder.create
 * then hands the adapter the item array and the ItemSelectListener, and afterwards applies the
 * shared builder settings. Each row is a centered 280 by 35 dp TextView built in code, so the
 * adapter needs no layout resource and all row creation goes through createItemViewHolder.
 */
public class MenuDialog extends BaseCustomDialog {


    /**
     * Created in initContent and filled by Builder.create.
     */
    private MenuAdapter adapter;

    public MenuDialog(Context context) {
        super(context);
    }


    @Override
    protected void initContent(FrameLayout content) {
        RecyclerView recyclerView = new RecyclerView(getContext());

        // the decoration is only used for its divider size, it is not added
        DividerItemDecoration decor = new DividerItemDecoration.Builder()
                .setShowLastDivider(false)
                .setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0))
                .build();
        // Rows are spaced by the divider's size, so the gap equals what the divider would take.
        MeasuringLinearLayoutManager layoutManager = new MeasuringLinearLayoutManager(getContext())
                .setItemSpacing(decor.getDividerSize());
        recyclerView.setLayoutManager(layoutManager);
        // Keeps the list at least as wide as the content area's minimum width.
        recyclerView.setMinimumWidth(content.getMinimumWidth());
        // Disables the overscroll glow at both ends of the list.
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView);
    }

    public static class Builder extends BaseDialogBuilder {
        private String[] items;
        private ItemSelectListener<String> callback;

        @Override
        public BaseDialog build() {

            return create();
        }

        public MenuDialog create() {
            // Defaults are applied before the dialog exists; applyTo copies the shared settings
            // onto it after the adapter is filled.
            applyDefaults();

            MenuDialog dialog = new MenuDialog(context);
            // setItems must be called first: with items still null, Arrays.asList throws a
            // NullPointerException.
            dialog.adapter.setData(Arrays.asList(items));
            dialog.adapter.setItemSelectListener(callback);
            applyTo(dialog);
            return dialog;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setListener(ItemSelectListener<String> callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Non-static inner class, so dismiss() in onClick closes the enclosing dialog.
     */
    class MenuAdapter extends BaseRecyclerAdapter {

        @Override
        public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
            // Every row comes from createItemViewHolder, which is why bindData can always cast the
            // holder to MenuViewHolder.
            return createItemViewHolder(parent, viewType);
        }

        @Override
        protected void bindData(BaseViewHolder holder, Object data) {
            // Items come from a String array, so each data object is a String.
            bindItem((MenuViewHolder) holder, (String) data);
        }

        @Override
        protected BaseViewHolder createHolderFromView(View view) {
            return createViewHolder(view);
        }

        @Override
        protected int getLayoutId() {
            // No layout resource is given because createHolder is overridden to build rows in
            // code.
            return 0;
        }

        protected MenuViewHolder createViewHolder(View view) {
            return new MenuViewHolder(view);
        }

        class MenuViewHolder extends BaseViewHolder {

            public MenuViewHolder(View itemView) {
                super(itemView);
            }
        }

        public MenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView label = new TextView(parent.getContext());
            label.setGravity(Gravity.CENTER);
            // Fixed 280 dp by 35 dp rows; dpToPx converts both to pixels for the screen density.
            label.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dpToPx(280), DensityUtil.dpToPx(35)));
            // The adapter is every row's click listener, so onClick below sees every tap.
            label.setOnClickListener(this);
            label.setTextSize(15);

            return createViewHolder(label);
        }

        protected void bindItem(MenuViewHolder holder, String item) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(item);
        }

        @Override
        public void onClick(View v) {
            // Base click handling runs first, then the dialog closes.
            super.onClick(v);
            dismiss();
        }

    }
}
