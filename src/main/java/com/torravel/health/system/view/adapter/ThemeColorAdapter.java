/*
 * Lists selectable colours, each shown as a rounded swatch beside its name, with a checkbox
 * marking the current theme colour. SimpleAdapter creates holders through buildHolder with the
 * layout from getResId and fills each one through init. setThemeColor changes the shared selection
 * and redraws every row.
 */
package com.torravel.health.system.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.system.model.IndividualColorModel;

public class ThemeColorAdapter extends SimpleAdapter<IndividualColorModel, ThemeColorAdapter.ThemeColorViewHolder> {
    /**
     * Colour int of the selected theme. A row is checked only when its colorInt equals this
     * exactly, so the default of 0 matches only a model whose colour int is 0.
     */
    private int themeColor;

    @Override
    protected ThemeColorViewHolder buildHolder(View itemRootView) {
        return new ThemeColorViewHolder(itemRootView);
    }

    @Override
    protected void init(ThemeColorViewHolder holder, IndividualColorModel dataModel) {
        // Each holder owns its own GradientDrawable, so recolouring it here changes only this
        // row's swatch.
        holder.gradientDrawable.setColor(dataModel.colorInt);

        holder.colorShowIv.setImageDrawable(holder.gradientDrawable);
        holder.colorNameTv.setText(dataModel.colorName);
        holder.checkBoxIv.setImageResource(themeColor == dataModel.colorInt ? R.drawable.common_icon_checkbox_checked : R.drawable.common_icon_checkbox_none);
    }

    public void setThemeColor(int color) {
        themeColor = color;
        // Every row's checkbox depends on themeColor, so the whole list is rebound rather than a
        // single item.
        notifyDataSetChanged();
    }

    @Override
    protected int getResId() {
        return R.layout.system_theme_color_set_item;
    }

    class ThemeColorViewHolder extends SimpleViewHolder {
        @Bind(R.id.colorShowIv)
        ImageView colorShowIv;
        @Bind(R.id.colorNameTv)
        TextView colorNameTv;
        @Bind(R.id.checkboxIv)
        ImageView checkBoxIv;
        GradientDrawable gradientDrawable = new GradientDrawable();

        public ThemeColorViewHolder(View view) {
            super(view);
            // The corner radius is set once per holder, and init only changes the fill colour
            // afterwards.
            gradientDrawable.setCornerRadius(UIUtils.dpToPx(5.0f));
        }
    }
}
