/*
 * Shows a list of indices a user can buy for a scale and a cart bar summing the chosen ones. The
 * presenter loads data and hands it back through rendRecycleView, which fills BuyIndexAdapter.
 * Each selection or price change comes back through the adapter's listener into
 * setBottomChoseView, and its calMoney updates the shared discount and totalMoney fields. Those
 * fields feed the cart dialog and CommitOrderActivity. The page opens with a scale name and type,
 * or comes back after payment with an order code through onNewIntent, which reloads through
 * presenter.reInitData.
 */
package com.torravel.health.measure.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.measure.IndexDiscountMethod;
import com.torravel.health.measure.model.BuyIndexDataModel;
import com.torravel.health.measure.model.IndexDataModel;
import com.torravel.health.measure.presentation.impl.BuyIndexPresenterImpl;
import com.torravel.health.measure.view.ShoppingCartDialog;
import com.torravel.health.measure.view.adapter.BuyIndexAdapter;
import com.torravel.health.measure.view.behavior.IBuyIndexView;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.badgeview.BadgeView;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;

import java.util.List;

/**
 * 购买指标页
 */
public class BuyIndexActivity extends BaseActivity implements IBuyIndexView, BuyIndexAdapter.ChooseItemListener {


    /**
     * Assigned by BuyIndexActivity$$ViewBinder.bind and set back to null by its unbind.
     */
    @Bind(R.id.topTextView)
    SolidBgBtnTextView topTextView;
    @Bind(R.id.indexRecycleView)
    RecyclerView indexRecycleView;
    /**
     * Built with the activity, but it only gets this view in initData, so presenter calls that
     * report back must come after that.
     */
    BuyIndexPresenterImpl presenter = new BuyIndexPresenterImpl();
    @Bind(R.id.emptyShoppingCart)
    LinearLayout emptyShoppingCart;
    @Bind(R.id.shoppingCartImage)
    ImageView shoppingCartImage;
    @Bind(R.id.discountTv)
    TextView discountTv;
    @Bind(R.id.chooseTv)
    TextView chooseTv;
    @Bind(R.id.moneyTextView)
    TextView moneyTextView;
    @Bind(R.id.shoppingCartRly)
    RelativeLayout shoppingCartRly;

    /**
     * Created in initData and attached to the cart image the first time the selection is not
     * empty.
     */
    BadgeView badgeView;

    /**
     * Read from the launch extras in initData; a pay-back intent carries neither, so both stay
     * null on that path. They are later passed to isCS20M and to the reload after
     * getMyOwnBuyIndicatorSuccess.
     */
    private String scaleName;
    private String internalType;
    /**
     * Written only in onNewIntent from the pay-back extras.
     */
    private String orderCode;
    private String payType;

    /**
     * The two extra keys here must match the ones initData reads.
     */
    public static Intent getCallIntent(Context context, String macName, String internalType) {
        Intent intent = new Intent(context, BuyIndexActivity.class);
        intent.putExtra("key_mac_name", macName);
        intent.putExtra("key_internal_type", internalType);
        return intent;
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP together, an instance already in the task is kept, activities
     * above it are finished, and it receives onNewIntent instead of being recreated.
     */
    public static Intent getCallPayBackIntent(Context context, String orderCode, String payType) {
        Intent intent = new Intent(context, BuyIndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_order_code", orderCode);
        intent.putExtra("key_pay_type", payType);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.buy_index_activity;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The selection bar is reset to the empty placeholder before the post-payment message is
        // shown and data is reloaded.
        setBottomView(false);
        new MessageDialog.Builder()
                .setMessage("再次测量就可以看到该指标了")
                .setContext(this)
                .setButtonTexts(new String[]{"确定"})
                .build().show();
        // These come from the new intent; getIntent() still returns the launch intent, so
        // scaleName and internalType keep their values.
        orderCode = intent.getStringExtra("key_order_code");
        payType = intent.getStringExtra("key_pay_type");
        presenter.reInitData(orderCode, payType);
    }

    @Override
    protected void initData() {
        getTitleBar().setCaptionText(getResources().getString(R.string.buy_index_title)).setRightText("账单").setRightClickAction(new Runnable() {
            @Override
            public void run() {
                startActivity(AccountNoteActivity.getCallIntent(getCtx()));
            }
        });

        topTextView.setSolidColorTextColor(getResources().getColor(R.color.white), Color.BLACK, UIUtils.dpToPx(20));
        indexRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists only from here on; initThemeColor and both click handlers dereference
        // it.
        buyIndexAdapter = new BuyIndexAdapter();
        buyIndexAdapter.setChooseItemListener(this);
        indexRecycleView.setAdapter(buyIndexAdapter);
        badgeView = new BadgeView(this);
        presenter.setView(this);
        scaleName = getIntent().getStringExtra("key_mac_name");
        internalType = getIntent().getStringExtra("key_internal_type");
        // Start with the empty-cart placeholder until something is chosen.
        setBottomView(false);
        // Skipped when launched without the scale extras, as with a pay-back intent.
        if (scaleName != null && internalType != null) {
            presenter.initData(scaleName, internalType);
        }
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(this.getThemeColor());
        // mutate() gives this view its own copy of the drawable's state, so recoloring it does not
        // change other views that share the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) shoppingCartImage.getBackground();
        gradientDrawable.mutate();
        gradientDrawable.setColor(getThemeColor());
        shoppingCartImage.setBackground(gradientDrawable);
        chooseTv.setBackgroundColor(getThemeColor());
        buyIndexAdapter.setThemeColor(getThemeColor());
    }

    BuyIndexDataModel buyIndexDataModel;
    BuyIndexAdapter buyIndexAdapter;
    /**
     * Both hold 0 until calMoney runs, so they are only meaningful after a first selection.
     */
    float discount;
    float totalMoney;

    @OnClick(R.id.shoppingCartImage)
    public void onClickShoppingCart() {
        // The dialog gets the current selection and the totals from the last calMoney; its delete
        // action clears every choice in the adapter and shows the empty placeholder again.
        new ShoppingCartDialog.Builder()
                .setThemeColor(getThemeColor())
                .setIndexDataModelList(buyIndexAdapter.getChooseDatas())
                .setMoney(totalMoney)
                .setDiscount(discount)
                .shoppingCartListener(new ShoppingCartDialog.ShoppingCartListener() {
                    @Override
                    public void onClickDelete() {
                        buyIndexAdapter.clearChoose();
                        setBottomView(false);
                    }
                })
                .setContext(this)
                .build().show();
    }

    @OnClick(R.id.chooseTv)
    public void onClickChooseTv() {
        List<IndexDataModel> chooseDatas = buyIndexAdapter.getChooseDatas();
        // Price type 0 is treated as the plain choice; any item with another index means the order
        // includes the option the dialog below calls permanent use.
        boolean hasPriceChoice = false;
        for (int i = 0; i < chooseDatas.size(); i++) {
            if (chooseDatas.get(i).chosePriceType != 0) {
                hasPriceChoice = true;
                break;
            }
        }
        // Confirmation is asked only for a CS20M scale with such a choice; every other case goes
        // straight to the order page.
        if (presenter.isCS20M(scaleName, internalType) && hasPriceChoice) {


            new MessageDialog.Builder()
                    .setMessage("您购买的指标含有永久使用,您确定购买吗?")
                    .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // The selection is read again when the user confirms, not captured
                            // when the dialog opened.
                            getCtx().startActivity(CommitOrderActivity.getCallIntent
                                    (getCtx(), buyIndexAdapter.getChooseDatas(), discount, totalMoney));
                        }
                    }).setContext(getCtx())
                    .build().show();
        } else {
            getCtx().startActivity(CommitOrderActivity.getCallIntent
                    (getCtx(), buyIndexAdapter.getChooseDatas(), discount, totalMoney));
        }
    }

    /**
     * 控制购物袋底部显示
     *
     * @param reverse true表示显示购物车
     */
    private void setBottomView(boolean reverse) {
        // The placeholder and the cart bar are always set to opposite visibility, so exactly one
        // of them shows.
        emptyShoppingCart.setVisibility(reverse ? View.GONE : View.VISIBLE);
        shoppingCartRly.setVisibility(reverse ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showLoading() {
        getTitleBar().showProgress();
    }


    @Override
    public void hideLoading() {
        getTitleBar().hideProgress();
    }

    @Override
    public void showRetry() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showError(String message) {
        // Errors only stop the title bar progress; no message or retry view is shown.
        getTitleBar().hideProgress();

    }

    @Override
    public void rendRecycleView(BuyIndexDataModel buyIndexDataModel) {
        // Kept on the activity, then the notice text and the adapter are filled; a pending unpaid
        // order also opens the prompt below.
        this.buyIndexDataModel = buyIndexDataModel;
        topTextView.setText(buyIndexDataModel.topNotice);
        buyIndexAdapter.setIndexDataModelList(buyIndexDataModel);
        if (buyIndexDataModel.isExistNotPayOrder) {
            rendExistNotPayOrder();
        }
    }

    @Override
    public void getMyOwnBuyIndicatorSuccess() {
        // Reloads the list with the scale name and type from the launch intent.
        presenter.initData(scaleName, internalType);
    }

    /**
     * 提示存在未支付的订单
     */
    public void rendExistNotPayOrder() {
        new MessageDialog.Builder()
                .setMessage("您还有未支付的订单,是否继续支付?")
                .setContext(this)
                .setButtonTexts(new String[]{"否", "是"})
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        startActivity(AccountNoteActivity.getCallIntent(getCtx()));
                    }
                }).build().show();
    }

    @Override
    public void onItemChooseChange(IndexDataModel indexItem) {
        setBottomChoseView();
    }

    /**
     * 设置购物袋显示
     */
    private void setBottomChoseView() {
        List<IndexDataModel> chooseDatas = buyIndexAdapter.getChooseDatas();
        // With items chosen, the badge shows their count, the totals are recalculated and the cart
        // bar replaces the placeholder.
        if (chooseDatas.size() > 0) {
            badgeView.setTargetView(shoppingCartImage);
            badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
            badgeView.setBadgeMargin(0, 0, 0, 0);
            badgeView.setBadgeCount(chooseDatas.size());
            calMoney(chooseDatas);
            // The float is appended as-is, so a discount of 5.0 shows as "优惠 ¥5.0".
            discountTv.setText("优惠 ¥" + discount);
            moneyTextView.setText("¥" + totalMoney);
            emptyShoppingCart.setVisibility(View.GONE);
            shoppingCartRly.setVisibility(View.VISIBLE);
        } else {
            emptyShoppingCart.setVisibility(View.VISIBLE);
            shoppingCartRly.setVisibility(View.GONE);
        }
    }


    /**
     * Adds each item's price at its chosen index, so chosePriceType must be a valid index into
     * prices. For example, two items at prices 10 and 15 give 25, then IndexDiscountMethod gets
     * count 2 and 25. The discount is worked out before totalMoney is overwritten, because both
     * calls need the sum before discount.
     */
    public void calMoney(List<IndexDataModel> chooseDatas) {
        totalMoney = 0;
        for (IndexDataModel item : chooseDatas) {
            totalMoney += item.prices[item.chosePriceType];
        }
        discount = IndexDiscountMethod.getDiscountMoney(chooseDatas.size(), totalMoney);
        totalMoney = IndexDiscountMethod.getMoneyAfterDiscount(chooseDatas.size(), totalMoney);
    }

    @Override
    public void changeChoseItemPriceType(int tagPriceType, IndexDataModel tagItem) {
        setBottomChoseView();//改变了价格重新设置购物车
    }
}
