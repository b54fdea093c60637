/*
 * Contract for a view that shows a date, optionally with a record count, and refreshes.
 */
package com.torravel.health.measure.presenter;

import java.util.Date;

public interface DateView {
    void showDate(Date date);
    void showDateAt(Date date, int numberOfRecords);
    void refresh();
}
