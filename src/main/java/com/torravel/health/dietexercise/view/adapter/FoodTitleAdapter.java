/*
 * Renders DietTag entries as TextView headings created in code rather than inflated. createHolder
 * sets the fixed height, padding and text size once per view. bindItem only writes the text,
 * combining a shortened tag name with the tag code.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.health.base.view.adapter.BaseRecyclerAdapter;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.util.DensityUtil;

public class FoodTitleAdapter extends BaseRecyclerAdapter {
    @Override
    protected void onBindItem(BaseViewHolder holder, Object item) {
        bindItem((TitleViewHolder) holder, (DietTag) item);
    }

    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateItemHolder(View v) {
        return createHolder(v);
    }

    protected TitleViewHolder createHolder(View view) {
        TextView titleView = new TextView(view.getContext());

        // Width follows the text and height is 30dp converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(30));
        titleView.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        // Left padding of 20dp. Unlike relative padding, it stays on the left in right-to-left
        // layouts.
        titleView.setPadding(DensityUtil.dpToPx(20),0,0,0);
        titleView.setLayoutParams(params);
        // The single-argument setTextSize uses scaled pixels, so this is 17sp.
        titleView.setTextSize(17);
        return new TitleViewHolder(titleView);
    }

    class TitleViewHolder extends BaseViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;

        }
    }

    protected void bindItem(TitleViewHolder holder, DietTag tag) {

        // The name goes through StringUtils.ellipsize with a limit of 6, then one space and
        // tagCode are appended. A null tag throws here.
        holder.titleView.setText(StringUtils.ellipsize(tag.tagName, 6) + " " + tag.tagCode);
    }

}
