/*
 * Shows priced index items as rows of an optional icon, a name, a price label and an amount. The
 * type given at construction decides whether the icon shows: 0 hides it and any other value shows
 * it. Icons come from the item's cached iconRes or, when that is 0, from a lookup by nameCode that
 * also stores its result back into the item.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.view.adapter.SimpleAdapter;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.model.IndexDataModel;

import java.util.HashMap;
import java.util.Map;

public class ShopItemAdapter extends SimpleAdapter<IndexDataModel, ShopItemAdapter.ShopItemViewHolder> {

    /**
     * Read by each holder when it is built; 0 hides the icon.
     */
    int type = 0;


    public ShopItemAdapter(int type) {
        this.type = type;
    }


    @Override
    protected ShopItemViewHolder buildHolder(View view) {
        return new ShopItemViewHolder(view);
    }

    @Override
    protected void init(ShopItemViewHolder viewHold, IndexDataModel data) {
        // A non-zero iconRes is reused as it is; otherwise resId looks the icon up and caches it.
        if (data.iconRes != 0) {
            viewHold.indexIcon.setImageResource(data.iconRes);
        } else {
            viewHold.indexIcon.setImageResource(resId(data));
        }
        viewHold.nameTv.setText(data.name);
        // The order price is used only with a non-empty orderType and a non-zero orderPrice. For
        // example, an item with orderType set but orderPrice 0 falls back to its chosen list
        // price.
        if (StringUtils.isNotEmpty(data.orderType) && data.orderPrice != 0) {
            viewHold.priceTypeTv.setText(data.getPriceName());
            viewHold.moneyTv.setText("¥" + data.orderPrice);
        } else {
            // chosePriceType indexes both priceNames and prices, so it must be a valid index in
            // each.
            viewHold.priceTypeTv.setText(IndexDataModel.priceNames[data.chosePriceType]);
            viewHold.moneyTv.setText("¥" + data.prices[data.chosePriceType]);
        }
    }

    //图片资源id
    public int resId(IndexDataModel data) {

        Map<String, Integer> dicResId = new HashMap<>();

        dicResId.put("body_shape", R.drawable.report_bodyshape);
        dicResId.put("fat_free_weight", R.drawable.report_ffm);
        dicResId.put("weight", R.drawable.report_weight);
        dicResId.put("bmi", R.drawable.report_bmi);
        dicResId.put("bodyfat", R.drawable.report_bodyfat);
        dicResId.put("subfat", R.drawable.report_subfat);
        dicResId.put("visfat", R.drawable.report_visfat);
        dicResId.put("water", R.drawable.report_water);
        dicResId.put("water", R.drawable.report_water);
        dicResId.put("muscle", R.drawable.report_muscle);
        dicResId.put("bone", R.drawable.report_bone);
        dicResId.put("sinew", R.drawable.report_skeletal_muscle);
        dicResId.put("protein", R.drawable.report_protein);
        dicResId.put("bmr", R.drawable.report_bmr);
        dicResId.put("bodyage", R.drawable.report_bodyage);
        dicResId.put("whr", R.drawable.report_waisthip);
        dicResId.put("depth_report", R.drawable.deep_report_icon);

        // An unknown nameCode stores and returns 0, so such items repeat the lookup on every bind.
        data.iconRes = dicResId.containsKey(data.nameCode) ? dicResId.get(data.nameCode) : 0;
        return data.iconRes;
    }


    @Override
    protected int getResId() {
        return R.layout.shop_item_view;
    }


    /**
     * Not static, so each holder reads the owning adapter's type.
     */
    public class ShopItemViewHolder extends SimpleAdapter.SimpleViewHolder {
        @Bind(R.id.indexIcon)
        ImageView indexIcon;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.priceTypeTv)
        TextView priceTypeTv;
        @Bind(R.id.moneyTv)
        TextView moneyTv;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binds the fields here, before indexIcon is used on the next line.
            ButterKnife.bind(this, itemView);
            // Visibility is set once per holder, from the value of type when the holder is
            // created.
            indexIcon.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        }
    }


}
