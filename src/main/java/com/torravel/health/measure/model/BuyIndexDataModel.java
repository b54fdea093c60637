/*
 * Holds the indicator purchase page's data: unpaid-order flag, notice texts and the indicator
 * list.
 */
package com.torravel.health.measure.model;

import java.util.List;

/**
 * 指标购买页数据
 */
public class BuyIndexDataModel {
    public boolean isExistNotPayOrder;
    public String topNotice;
    public String bottomDescription;
    public List<IndexDataModel> indexDataModelList;
}
