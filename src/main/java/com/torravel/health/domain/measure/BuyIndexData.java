/*
 * Holds the indicator purchase page: the unpaid-order flag, the top and bottom texts, and the
 * indicators offered.
 */
package com.torravel.health.domain.measure;

import java.util.List;

/**
 * 指标购买页数据: 是否有未支付订单, 顶部提示, 底部说明, 指标列表
 */
public class BuyIndexData {
    public boolean isExistNotPayOrder;
    public String topNotice;
    public String bottomDescription;
    public List<IndexData> indexDataList;
}
