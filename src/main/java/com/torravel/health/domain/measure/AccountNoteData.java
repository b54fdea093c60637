/*
 * One order in the account record: its code, type, status, amounts, payment details and the
 * indicators it covers.
 */
package com.torravel.health.domain.measure;

import java.util.List;

/**
 * 一条订单记录
 */
public class AccountNoteData {
    public int id;
    public String orderType;
    public String orderCode;
    public int orderStatus;
    public String orderDescription;
    public float orderMoney;
    public float orderDiscount;
    public String payType;
    public String payTime;
    public float payPrice;
    public int payStep;
    public List<IndexData> indexDataList;
}
