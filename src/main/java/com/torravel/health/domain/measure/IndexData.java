package com.torravel.health.domain.measure;

import java.util.Date;

/**
 * 可购买指标: 名称, 编码, 说明, 周/月/永久价格, 有效期; 订单明细里只有名称, 编码, 订单类型和价格
 */
public class IndexData {
    public String name;
    public String nameCode;
    public String description;
    public float weekPrice;
    public float monthPrice;
    public float foreverPrice;
    public int buyIndexType;
    public Date endDate;
    public String endDateStr;
    public String orderType;
    public float orderPrice;
}
