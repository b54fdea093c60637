package com.torravel.health.pay;

/**
 * 随支付请求带出的订单信息 (微信支付放在 extData 里): 订单类型, 是否从订单记录重新支付, 订单号
 */
public class OrderInfo {
    public int orderType;
    public boolean fromAccountNote;
    public String orderCode;
}
