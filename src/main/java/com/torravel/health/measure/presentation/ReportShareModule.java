/*
 * Callback pair that receives report share data as a string-keyed map.
 */
package com.torravel.health.measure.presentation;

import java.util.Map;

public interface ReportShareModule {
    void onCompareSharedData(Map<String, Object> shareMap);

    void onRendReportData(Map<String, Object> shareMap);
}
