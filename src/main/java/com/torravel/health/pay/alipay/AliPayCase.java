package com.torravel.health.pay.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.torravel.health.pay.OrderInfo;

/**
 * 支付宝支付. The Alipay SDK can't be had here, so there is no payment channel: every payment
 * ends unpaid, the order stays unpaid on the server (a later "pay again" from the order list goes
 * through here too) and the user is told so. Nothing is unlocked on this path.
 */
public class AliPayCase {
    /**
     * Result status the Alipay SDK reports when the user leaves the payment unfinished.
     */
    public static final String RESULT_STATUS_CANCELED = "6001";

    private final Activity activity;
    private OrderInfo lastOrder;

    public AliPayCase(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderType       1 for indicator purchases
     * @param fromAccountNote true when paying an existing order again from the order list
     */
    public void pay(int orderType, String orderCode, String description, String money, boolean fromAccountNote) {
        OrderInfo order = new OrderInfo();
        order.orderType = orderType;
        order.orderCode = orderCode;
        order.fromAccountNote = fromAccountNote;
        lastOrder = order;
        onPayResult(RESULT_STATUS_CANCELED);
    }

    /**
     * The last order handed to pay, or null.
     */
    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    private void onPayResult(String resultStatus) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (RESULT_STATUS_CANCELED.equals(resultStatus)) {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
