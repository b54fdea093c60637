/*
 * One day's measurements and detail items; MeasureRecordParser leaves either list null when its
 * JSON key is absent.
 */
package com.torravel.health.domain.plan;

import com.torravel.health.domain.measure.MeasuredData;

import java.util.List;

/**
 * 当天的详情记录， measurements - 当天的测量记录列表。 details - 当天的详情项列表
 *
 */
public class DailyRecord {
    public List<MeasuredData> measurements;
    public List<DetailItem> details;
}
