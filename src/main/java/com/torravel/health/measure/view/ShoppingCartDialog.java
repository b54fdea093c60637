/*
 * Bottom dialog showing a shopping cart: a badge with the item count, the item list, a discount
 * and a total, plus buttons to empty the cart or go on to order. Builder collects the list,
 * amounts, theme color and listener, copies them onto a new dialog, then styles and fills its
 * views. The dialog holds the same list object the caller passed in, so emptying the cart clears
 * that list for the caller too. The choose button hands that list, with discount and money, to the
 * order screen.
 */
package com.torravel.health.measure.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.measure.model.IndexDataModel;
import com.torravel.health.measure.view.activity.CommitOrderActivity;
import com.torravel.health.measure.view.adapter.ShopItemAdapter;
import com.torravel.health.other.widget.badgeview.BadgeView;
import com.torravel.health.other.widget.dialog.BaseBottomDialog;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;

import java.util.List;

public class ShoppingCartDialog extends BaseBottomDialog {


    ImageView shoppingCartIv;

    TextView deleteTv;

    RecyclerView shopRecycleView;
    ShopItemAdapter shopItemAdapter;

    TextView chooseTv;

    TextView discountTv;

    TextView moneyTv;

    BadgeView badgeView;//购物车的数量显示

    ShoppingCartListener shoppingCartListener;
    /**
     * Same instance that was given to the Builder and that is shared with the adapter.
     */
    List<IndexDataModel> modelList;
    float discount;
    float money;
    int themeColor;

    public ShoppingCartDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(FrameLayout contentView) {
        ((View) this.contentView.getParent()).setBackgroundColor(0x00000000);
        // Passing true attaches the layout to contentView, so the returned view is contentView and
        // every lookup below runs inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shopping_cart_dialog, contentView, true);
        shoppingCartIv = (ImageView) view.findViewById(R.id.shoppingCartIv);
        deleteTv = (TextView) view.findViewById(R.id.deleteTv);
        shopRecycleView = (RecyclerView) view.findViewById(R.id.shopRecycleView);
        ExtendLinearLayoutManager manager=new ExtendLinearLayoutManager(getContext());
        shopRecycleView.setLayoutManager(manager);
        discountTv = (TextView) view.findViewById(R.id.discountTv);
        chooseTv = ((TextView) view.findViewById(R.id.chooseTv));
        moneyTv = (TextView) view.findViewById(R.id.moneyTv);

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is emptied in place before the adapter is refreshed, then the dialog
                // closes and the listener is told. The listener is called without a null check, so
                // it must be set through the Builder.
                modelList.clear();
                shopItemAdapter.setModels(modelList);
                dismiss();
                shoppingCartListener.onClickDelete();
            }
        });

    }


    public void initThemeColor() {
        // mutate() gives this view its own drawable state, so recoloring does not spread to other
        // views sharing the background. The background must be a GradientDrawable or the cast
        // throws.
        GradientDrawable drawable = (GradientDrawable) shoppingCartIv.getBackground().mutate();
        drawable.setColor(themeColor);
        shoppingCartIv.setBackground(drawable);
        chooseTv.setBackgroundColor(themeColor);
    }

    public void setShoppingCartNum() {

        // Created once and reused, so repeated calls retarget the same badge instead of adding new
        // ones.
        if (badgeView == null) {
            badgeView = new BadgeView(getContext());
        }
        badgeView.setTargetView(shoppingCartIv);
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        badgeView.setBadgeMargin(0, 0, 0, 0);
        // With a null or empty list, the count is left unset rather than set to zero.
        if (null == modelList || modelList.size() == 0) {
            return;
        }
        badgeView.setBadgeCount(modelList.size());
    }

    public void setRecycleViewData() {
        shopItemAdapter = new ShopItemAdapter(0);
        shopRecycleView.setAdapter(shopItemAdapter);
        shopItemAdapter.setModels(modelList);
        // Amounts are appended as raw floats, so 5 shows as 5.0 and no rounding to cents is done.
        discountTv.setText("优惠  ¥ " + discount);
        moneyTv.setText("¥ " + money);
    }


    /**
     * The generated binder wires this method to chooseTv through a debouncing listener, so a quick
     * burst of taps is handled once.
     */
    @OnClick(R.id.chooseTv)
    public void onClickChooseTv() {
        dismiss();
        getContext().startActivity(CommitOrderActivity.getCallIntent(getContext(),modelList,discount,money));
    }



    public interface ShoppingCartListener {
        void onClickDelete();
    }

    public static class Builder extends BaseDialog.BaseBuilder<ShoppingCartDialog> {

        ShoppingCartListener shoppingCartListener;
        List<IndexDataModel> indexDataModelList;
        float discount;
        float money;
        int themeColor;

        public Builder setIndexDataModelList(List<IndexDataModel> indexDataModelList) {
            this.indexDataModelList = indexDataModelList;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setDiscount(float discount) {
            this.discount = discount;
            return this;
        }

        public Builder setMoney(float money) {
            this.money = money;
            return this;
        }

        public Builder shoppingCartListener(ShoppingCartListener shoppingCartListener) {
            this.shoppingCartListener = shoppingCartListener;
            return this;
        }

        @Override
        public ShoppingCartDialog build() {
            // The fields are copied before the three setup calls because each call reads them.
            // Those calls also use views looked up in initContentView, so those views must already
            // be assigned.
            ShoppingCartDialog dialog = new ShoppingCartDialog(context);

            dialog.themeColor = this.themeColor;
            dialog.modelList = this.indexDataModelList;
            dialog.discount = this.discount;
            dialog.money = this.money;
            dialog.shoppingCartListener = this.shoppingCartListener;
            dialog.initThemeColor();
            dialog.setShoppingCartNum();
            dialog.setRecycleViewData();

            return dialog;
        }
    }
}
