/*
 * Contract for loading measured data by id and date or by user id, and for parsing a JSON array
 * into measured data.
 */
package com.torravel.health.domain.measure.repository;

import com.google.gson.JsonArray;
import com.torravel.health.domain.measure.MeasuredData;

import java.util.Date;
import java.util.List;

public interface MeasureRecordService {
    MeasuredData loadRecordAt(long id, Date date);

    MeasuredData loadRecord(long currentUserId);

    List<MeasuredData> parseRecords(JsonArray array);
}
