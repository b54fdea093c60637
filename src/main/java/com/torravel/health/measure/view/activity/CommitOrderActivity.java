/*
 * Shows an order confirmation screen that lists the selected items with their discount and amount,
 * lets the user pick Alipay or WeChat Pay, and starts payment. The launching intent picks one of
 * two modes. In a fresh order, the presenter creates the order. In pay-again mode, an existing
 * account record is carried as accountNoteDataModel. The ICommitOrderView callbacks, registered
 * with the presenter through setView, hand the order to the Alipay or WeChat SDK.
 */
package com.torravel.health.measure.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.measure.model.AccountNoteDataModel;
import com.torravel.health.measure.model.IndexDataModel;
import com.torravel.health.measure.presentation.impl.CommitOrderPresenterImpl;
import com.torravel.health.measure.view.adapter.ShopItemAdapter;
import com.torravel.health.measure.view.behavior.ICommitOrderView;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import com.torravel.health.pay.OrderInfo;
import com.torravel.health.pay.alipay.AliPayCase;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class CommitOrderActivity extends BaseActivity implements ICommitOrderView {

    @Bind(R.id.indexRecycleView)
    RecyclerView indexRecycleView;
    @Bind(R.id.alipayChoseIv)
    ImageView alipayChoseIv;
    @Bind(R.id.alipayFly)
    FrameLayout alipayFly;
    @Bind(R.id.wechatPayChoseIv)
    ImageView wechatPayChoseIv;
    @Bind(R.id.wechatPayFly)
    FrameLayout wechatPayFly;
    @Bind(R.id.discountTv)
    TextView discountTv;
    @Bind(R.id.chooseTv)
    TextView chooseTv;
    @Bind(R.id.moneyTv)
    TextView moneyTv;
    CommitOrderPresenterImpl presenter = new CommitOrderPresenterImpl();
    /**
     * Holds "alipay" or "wxpay"; setPayType treats any value other than "alipay" as WeChat.
     */
    String payType = "alipay";
    /**
     * Guards onClickChooseTv: it starts true and the first tap sets it false, so later taps return
     * at once while it stays false.
     */
    boolean flag = true;

    /**
     * Non-null only in pay-again mode; its presence switches the submit path and sets the
     * fromAccountNote value sent to both SDKs.
     */
    AccountNoteDataModel accountNoteDataModel;

    List<IndexDataModel> dataModelList;
    float discount;
    float money;

    /**
     * The list is cast to ArrayList for the parcelable extra, so callers must pass an ArrayList or
     * the cast throws ClassCastException.
     */
    public static Intent getCallIntent(Context context, List<IndexDataModel> dataModelList, float dicountString, float money) {
        Intent intent = new Intent(context, CommitOrderActivity.class);
        intent.putParcelableArrayListExtra("key_index_data_list", (ArrayList) dataModelList);
        intent.putExtra("key_discount_string", dicountString);
        intent.putExtra("key_money", money);
        return intent;
    }

    public static Intent getCallPayAgainIntent(Context context, AccountNoteDataModel accountNoteDataModel) {
        Intent intent = new Intent(context, CommitOrderActivity.class);
        intent.putExtra("key_account_data_model", accountNoteDataModel);
        return intent;
    }

    @Override
    protected void initData() {

        getTitleBar().setCaptionText(getResources().getString(R.string.commit_order));

        indexRecycleView.setLayoutManager(new ExtendLinearLayoutManager(this));
        indexRecycleView.addItemDecoration(new LinearDivider.Builder().setColor(getResources().getColor(R.color.list_divider_color)).setStartPadding(UIUtils.dpToPx(10)).build());
        ShopItemAdapter adapter = new ShopItemAdapter(1);
        indexRecycleView.setAdapter(adapter);

        // The pay-again extra wins when present; otherwise the fresh-order extras are read, with
        // discount and money defaulting to 0 if missing.
        if (getIntent().hasExtra("key_account_data_model")) {
            accountNoteDataModel = getIntent().getParcelableExtra("key_account_data_model");
            payType = accountNoteDataModel.payType;
            dataModelList = accountNoteDataModel.indexDataModelList;
            discount = accountNoteDataModel.orderDiscount;
            money = accountNoteDataModel.payPrice;
        } else {
            dataModelList = getIntent().getParcelableArrayListExtra("key_index_data_list");
            discount = getIntent().getFloatExtra("key_discount_string", 0);
            money = getIntent().getFloatExtra("key_money", 0);
        }

        // Runs after every field is loaded, so the list, check marks and amounts reflect the
        // chosen mode; the presenter gets its view only after the screen is filled.
        adapter.setModels(dataModelList);
        setPayType();
        setDiscountMoneyTv();
        presenter.setView(this);

    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
        chooseTv.setBackgroundColor(getThemeColor());
    }

    @OnClick(R.id.alipayFly)
    public void onClickAlipayFly() {
        payType = "alipay";
        setPayType();
    }

    @OnClick(R.id.wechatPayFly)
    public void onClickWechatPayFly() {

        payType = "wxpay";
        setPayType();

    }

    @OnClick(R.id.chooseTv)
    public void onClickChooseTv() {

        if (!flag) return;
        flag = false;

        // A fresh order goes to the presenter with the item list. A pay-again order already has an
        // order code. For Alipay it is paid directly, and for WeChat it goes through
        // presenter.payAgain with the stored order money.
        if (accountNoteDataModel == null) {

            presenter.createOrder(dataModelList, payType);

        } else {

            //支付宝支付
            if (payType.equals("alipay")) {
                createOrderToAliPayBack(accountNoteDataModel.orderCode, accountNoteDataModel.orderDescription);
            } else {
                //微信支付
                presenter.payAgain(accountNoteDataModel.orderCode, accountNoteDataModel.orderDescription, accountNoteDataModel.orderMoney, "wxpay");
            }

        }

    }

    private void setPayType() {

        // The checked icon is decoded and recolored with the theme color on each call, keeping
        // white pixels, so the selected row matches the theme; the other row gets the plain
        // unchecked icon.
        Bitmap bitmap = ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(getResources(), R.drawable.common_icon_checkbox_checked),getThemeColor());

        if (payType.equals("alipay")) {
            alipayChoseIv.setImageBitmap(bitmap);
            wechatPayChoseIv.setImageResource(R.drawable.common_icon_checkbox_none);
        } else {
            alipayChoseIv.setImageResource(R.drawable.common_icon_checkbox_none);
            wechatPayChoseIv.setImageBitmap(bitmap);
        }

    }

    private void setDiscountMoneyTv() {

        // Float concatenation prints at least one decimal, so a discount of 5f shows as ¥5.0 and a
        // money of 12.5f as ¥12.5.
        discountTv.setText("优惠  ¥" + discount);
        moneyTv.setText("  ¥" + (money));

    }

    @Override
    protected int getResId() {
        return R.layout.commit_order_activity;
    }

    @Override
    public void createOrderToAliPayBack(String orderCode, String orderDescription) {
        AliPayCase aliPayCase = new AliPayCase(this);
        // The amount reaches the SDK as text built from money, for example 30f becomes "30.0"; the
        // last argument is true only in pay-again mode.
        aliPayCase.pay(1, orderCode, orderDescription, money + "", accountNoteDataModel != null);
    }

    @Override
    public void createOrderToWeChatBack(JsonObject paydata) {

        IWXAPI api = WXAPIFactory.createWXAPI(this, paydata.get("appid").getAsString());

        // Payment is attempted only when the installed WeChat reports an API level at least the
        // SDK's pay-supported level; otherwise the user is told to upgrade.
        if ((api.getWXAppSupportAPI() >= com.tencent.mm.sdk.platformtools.Build.PAY_SUPPORTED_SDK_INT)) {
            try {
                // Each PayReq field comes from a same-named key in paydata; a missing key makes
                // get return null and getAsString throw, which the catch below logs.
                PayReq req = new PayReq();
                req.appId = paydata.get("appid").getAsString();
                req.partnerId = paydata.get("partnerid").getAsString();
                req.prepayId = paydata.get("prepayid").getAsString();
                req.nonceStr = paydata.get("noncestr").getAsString();
                req.timeStamp = paydata.get("timestamp").getAsString();
                req.packageValue = paydata.get("package").getAsString();
                req.sign = paydata.get("sign").getAsString();
                // OrderInfo travels as JSON in extData, carrying the order code, type and whether
                // this was a repayment alongside the request.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderType = 1;
                orderInfo.fromAccountNote = accountNoteDataModel != null;
                orderInfo.orderCode = paydata.get("order_code").getAsString();
                req.extData = new Gson().toJson(orderInfo);

                // Registration comes before sendReq so the request is sent under the app id taken
                // from paydata.
                api.registerApp(req.appId);
                api.sendReq(req);

            } catch (Exception e) {
                Log.e("hr", "异常：" + e.getMessage());
            }
        } else {
            ToastMaker.show(this, "当前微信版本不支持支付,请先升级.");
        }

    }

}
