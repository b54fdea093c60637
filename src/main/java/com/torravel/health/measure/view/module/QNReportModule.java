/*
 * Bridges measurement reports to React Native under the module name QNReport. A fetch call stores
 * its promise, attaches this module to a ReportPresenter and asks it to load one report or a pair.
 * The presenter then calls back one of the two rendReportData overloads, which flatten the report
 * into WritableMaps and settle the stored promise. The reportType field is set only by the
 * single-report call and picks one of three output layouts. Because promise and reportType are
 * instance fields, a second call made before the first callback arrives replaces them, and the
 * callback resolves whichever promise was stored last.
 */
package com.torravel.health.measure.view.module;

import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.MeasureReport;
import com.torravel.health.measure.presenter2.ReportPresenter;
import com.torravel.health.measure.view.contract.ReportDataView;

import java.util.List;
import java.util.Locale;

public class QNReportModule extends ReactContextBaseJavaModule implements ReportDataView {

    /**
     * Layout selector parsed from the JS type string. 1 gives name and isStand rows, 2 gives value
     * rows with units and level labels, and 3 gives a flat set of named fields; any other value
     * falls through to the list branch with an empty list.
     */
    int reportType;
    /**
     * Created once per module instance and reattached to this view on every fetch call, before a
     * load is started.
     */
    ReportPresenter reportPresenter = new ReportPresenter();
    MeasuredDataModel model;
    /**
     * Promise of the most recent fetch call; both rendReportData callbacks resolve or reject this
     * field rather than a parameter.
     */
    Promise promise;

    public QNReportModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QNReport";
    }

    @ReactMethod
    public void fetchReportDataWithDataId(String type, String dataId, Promise promise) {
        // The promise is stored before parsing, and Integer.parseInt or Long.parseLong throw
        // NumberFormatException on non-numeric strings before any load starts.
        this.promise = promise;
        reportType = Integer.parseInt(type);
        // attach must come before loadReport so that the presenter's result reaches this module's
        // rendReportData.
        reportPresenter.attach(this);
        reportPresenter.loadReport(Long.parseLong(dataId), promise);
    }

    @ReactMethod
    public void fetchReport(String dataId1, String dataId2, Promise promise) {
        this.promise = promise;
        reportPresenter.attach(this);
        // The pair result arrives through the list overload of rendReportData, which does not read
        // reportType, so reportType is left as any earlier single-report call set it.
        reportPresenter.loadReportPair(Long.parseLong(dataId1), Long.parseLong(dataId2));
    }

    @Override
    public void rendReportData(MeasureReport report) {
        try {
            WritableMap map = Arguments.createMap();
            WritableArray array = Arguments.createArray();
            List<IndicatorResult> items = report.allItems;
            WritableMap user = Arguments.createMap();
            user.putString("username", report.user.getDisplayName());
            user.putString("avatar", report.user.avatarUrl);
            user.putInt("gender", report.user.gender);
            map.putMap("user", user);
            // The key here is isShareFlag, while the comparison payload puts the same kind of map
            // under showCode.
            map.putMap("isShareFlag", getShowCodeFlag(report));

            if (reportType == 2) {
                for (IndicatorResult item : items) {
                    WritableMap result = Arguments.createMap();
                    // A type 0 item never becomes a row; its level label is written once as
                    // bodyshape, and a later type 0 item overwrites it. Invisible items are
                    // skipped, and their freshly created map is discarded.
                    if (item.type == 0) {
                        map.putString("bodyshape", item.getLevelLabel());
                    } else if (item.visible) {
                        result.putString("title", item.title);
                        result.putString("scaleValue", item.getValueText());
                        result.putString("unit", item.unit);
                        result.putString("rsType", item.getLevelLabel());
                        array.pushMap(result);
                    }
                }
            } else {
                // Layout 1 keeps only each visible item's title and its isNormal flag.
                if (reportType == 1) {
                    for (IndicatorResult item : items) {
                        WritableMap result = Arguments.createMap();
                        if (item.type == 0) {
                            map.putString("bodyshape", item.getLevelLabel());
                        } else if (item.visible) {
                            result.putString("name", item.title);
                            result.putBoolean("isStand", item.isNormal());
                            array.pushMap(result);
                        }
                    }
                }
            }
            // Layout 3 leaves array empty and never writes list, score, description or
            // measureDate. It reads indicators by fixed position through getIndicator.
            if (reportType == 3) {
                map.putString("weightUnit", PrefsManager.getInstanceOrNull().isKilogramUnit() ? "公斤" : "斤");
                map.putString("weight", report.getIndicator(2).getValueText());
                map.putString("bodyfat", report.getIndicator(4).getValueText());
                map.putString("muscle", report.getIndicator(8).getValueText());
                // Only the first four entries of the returned array are read, in order, so a
                // shorter array throws ArrayIndexOutOfBoundsException, which the catch below does
                // not handle.
                String[] results = report.buildControlTexts(false);
                map.putString("fatWeight", results[0]);
                map.putString("weightControl", results[1]);
                map.putString("fatControl", results[2]);
                map.putString("muscaleControl", results[3]);
                map.putString("muscleType", report.getMuscleLevelLabel());
                map.putString("muscleMass", report.getIndicator(9).getValueText());
                // proteinType and saltType use string codes. A normal protein reading gives 2 and
                // otherwise 0; any nonzero salt level gives 2, and level 0 gives 0.
                map.putString("proteinType", report.getIndicator(11).isNormal() ? "2" : "0");
                map.putString("saltType", report.getIndicator(10).level != 0 ? "2" : "0");
                IndicatorResult indicator = report.getIndicator(4);
                // Three-way code: level 0 gives 1, otherwise a normal reading gives 2 and anything
                // else gives 3. For example, level 2 with isNormal false yields 3, which is sent
                // as the string "3".
                int bodyFat = indicator.level == 0 ? 1 : indicator.isNormal() ? 2 : 3;
                map.putInt("BMIType", report.getIndicator(3).level);
                map.putString("bodyFatType", Integer.toString(bodyFat));
                // hipType is present only when hip data exists, and it is getBodyAgeLevel shifted
                // up by one, so level 0 is sent as 1.
                if (report.input.hasHipData())
                    map.putString("hipType", Integer.toString(report.getBodyAgeLevel() + 1));
                // The key is written only when the custom flag is set, so whenever it is present
                // it holds 1; a missing key stands for not set.
                if (report.userInfo.isBmiCustomSet())
                    map.putInt("BMICustomSet", report.userInfo.isBmiCustomSet() ? 1 : 0);
                map.putInt("baselMetabolicRateType", report.getIndicator(12).isNormal() ? 2 : 1);
                map.putInt("bodyAgeType", report.getIndicator(13).isNormal() ? 2 : 1);
                map.putInt("isShowFattyLiverRisk", report.isHighlighted() ? 1 : 0);
                map.putInt("visfat", report.input.visceralFat);
                map.putInt("bodyType", report.getIndicator(0).level);
                // healthScore is report.weight passed through roundToTwoDecimals and converted to
                // text with Float.toString.
                map.putString("healthScore", Float.toString(NumberFormats.roundToTwoDecimals(report.weight)));
                map.putString("localUpdatedAt", DateUtils.format(report.input.measureTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                map.putArray("list", array);
                // Formatting with %3.1f under Locale.US rounds to one decimal with a dot separator
                // that parseDouble accepts. For example, 78.46 becomes "78.5" and then 78.5; a
                // locale using a comma separator would make parseDouble fail.
                map.putDouble("score", Double.parseDouble(String.format(Locale.US, "%3.1f", report.weight)));
                map.putString("description", report.weightAdvice);
                map.putString("measureDate", DateUtils.format(report.input.measureTime,
                        "yyyy年MM月dd日 HH:mm"));
            }
            promise.resolve(map);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    @Override
    public void rendReportData(List<MeasureReport> reports) {
        try {
            WritableMap map = Arguments.createMap();
            WritableArray array = Arguments.createArray();
            MeasureReport newer;
            MeasureReport older;
            // after is strict, so when the two measure times are equal the report at index 1 is
            // treated as the newer one.
            if (reports.get(0).input.measureTime.after(reports.get(1).input.measureTime)) {
                newer = reports.get(0);
                older = reports.get(1);
            } else {
                newer = reports.get(1);
                older = reports.get(0);
            }
            List<IndicatorResult> newItems = newer.allItems;
            List<IndicatorResult> oldItems = older.allItems;
            WritableMap user = Arguments.createMap();
            user.putString("username", newer.user.getDisplayName());
            user.putString("avatar", newer.user.avatarUrl);
            user.putInt("gender", newer.user.gender);
            map.putMap("user", user);
            // titleStatus summarises the time span and the weight and fat changes; showCode uses
            // only the newer report's settings.
            map.putMap("titleStatus", getStatus(newer, older));
            map.putMap("showCode", getShowCodeFlag(newer));
            WritableMap mapDate = Arguments.createMap();
            // vsMeasureDate holds the older date and measureDate the newer one, both formatted as
            // dates without a time of day.
            mapDate.putString("vsMeasureDate", DateUtils.format(older.input.measureTime, "yyyy年MM月dd日"));
            mapDate.putString("measureDate", DateUtils.format(newer.input.measureTime, "yyyy年MM月dd日"));
            map.putMap("date", mapDate);
            IndicatorResult bodyshape = null;
            IndicatorResult vsBodyshape = null;
            // The outer loop walks the shorter list, or the newer one when sizes are equal, and
            // searches the other list by title, so items present in only one report are dropped.
            // For example, with 5 newer and 7 older items, each of the 5 is looked up among the 7.
            // Both branches put newer values in title, scaleValue, unit and rsType, and older
            // values in the vs fields.
            if (newItems.size() <= oldItems.size()) {
                for (int i = 0; i < newItems.size(); i++) {
                    IndicatorResult result = newItems.get(i);
                    IndicatorResult result1 = null;
                    for (IndicatorResult result2 : oldItems) {
                        // There is no break, so if several items in the other list share a title,
                        // the last one wins.
                        if (result.title.equals(result2.title)) result1 = result2;
                    }
                    WritableMap map1 = Arguments.createMap();
                    // A row is produced only when a title match exists and both sides are visible.
                    if (result1 != null && result != null && result.visible && result1.visible) {
                        // the body shape item is appended once after the loop
                        if (result.type == 0) {
                            bodyshape = result;
                            vsBodyshape = result1;
                            // continue skips the normal row; if several type 0 matches occur, the
                            // last pair is kept.
                            continue;
                        }
                        map1.putString("title", result.title);
                        map1.putString("scaleValue", result.getValueText());
                        map1.putString("unit", result.unit);
                        map1.putString("rsType", result.getLevelLabel());
                        map1.putString("vsScaleValue", result1.getValueText());
                        map1.putString("vsUnit", result1.unit);
                        map1.putString("vsRsType", result1.getLevelLabel());
                        array.pushMap(map1);
                    }
                }
            } else {
                for (int i = 0; i < oldItems.size(); i++) {
                    IndicatorResult result = oldItems.get(i);
                    IndicatorResult result1 = null;
                    for (IndicatorResult result2 : newItems) {
                        if (result.title.equals(result2.title)) result1 = result2;
                    }
                    WritableMap map1 = Arguments.createMap();
                    if (result1 != null && result != null && result1.visible && result.visible) {
                        // Roles are mirrored here because result1 comes from the newer report, so
                        // it fills the main fields and result fills the vs fields.
                        if (result1.type == 0) {
                            bodyshape = result1;
                            vsBodyshape = result;
                            continue;
                        }
                        map1.putString("title", result1.title);
                        map1.putString("scaleValue", result1.getValueText());
                        map1.putString("unit", result1.unit);
                        map1.putString("rsType", result1.getLevelLabel());
                        map1.putString("vsScaleValue", result.getValueText());
                        map1.putString("vsUnit", result.unit);
                        map1.putString("vsRsType", result.getLevelLabel());
                        array.pushMap(map1);
                    }
                }
            }
            // The body shape row carries only the title and the two level labels, with no units or
            // rsType, and it is always the last list entry.
            if (bodyshape != null) {
                WritableMap map1 = Arguments.createMap();
                map1.putString("title", bodyshape.title);
                map1.putString("scaleValue", bodyshape.getLevelLabel());
                map1.putString("vsScaleValue", vsBodyshape.getLevelLabel());
                array.pushMap(map1);
            }
            map.putArray("list", array);
            promise.resolve(map);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    /**
     * Left empty, so navigation and finish requests from the presenter have no effect in this
     * module.
     */
    @Override
    public void navigate(Intent intent) {

    }

    @Override
    public void navigateAndFinish(Intent intent) {

    }

    @Override
    public void finish() {

    }


    @Override
    public Context getContext() {
        // Returns the current Activity rather than the application context; React Native gives
        // null when no Activity is attached.
        return getCurrentActivity();
    }

    public int getThemeColor() {
        return BaseApplication.getInstance().getThemeColor();
    }


    /**
     * showCodeFlag is 1 when a QR code is enabled, 2 together with companyName, brandUrl and brand
     * when only brand display is enabled, and 0 otherwise. The QR check wins when both are set.
     */
    public WritableMap getShowCodeFlag(MeasureReport report) {
        WritableMap map = Arguments.createMap();
        if (report.userInfo.isShowQrCode()) {
            map.putInt("showCodeFlag", 1);
        } else if (report.userInfo.isShowBrand()) {
            map.putInt("showCodeFlag", 2);
            map.putString("companyName", report.userInfo.companyName);
            map.putString("brandUrl", report.userInfo.brandUrl);
            map.putString("brand", report.userInfo.brand);
        } else {
            map.putInt("showCodeFlag", 0);
        }
        return map;
    }

    /**
     * Builds the comparison header: a time span from the older to the newer measurement, plus the
     * weight change and the body-fat change, each given as a title, an amount and a unit.
     */
    public WritableMap getStatus(MeasureReport newer, MeasureReport older) {
        WritableMap map = Arguments.createMap();
        map.putString("timeTitle", "时间");
        // The empty-string concatenation turns the span into text; the matching unit text comes
        // from getTimeSpanUnit on the same two times.
        map.putString("timeName", "" + DateUtils.getTimeSpan(older.input.measureTime, newer.input.measureTime));
        map.putString("timeUnit", DateUtils.getTimeSpanUnit(older.input.measureTime, newer.input.measureTime));
        //判断总体重变化
        if (newer.input.weight > older.input.weight) {
            map.putString("weightTitle", "增重");
        } else {
            if (newer.input.weight == older.input.weight) {
                map.putString("weightTitle", "体重");
            } else {
                map.putString("weightTitle", "减重");
            }
        }
        float weight = Math.abs(newer.input.weight - older.input.weight);
        // The difference is absolute, so direction shows only in weightTitle. In kilogram mode the
        // difference goes to formatTwoDecimals; otherwise it is doubled and passed to
        // formatOneDecimal, so a difference of 1.25 becomes 2.5 before formatting.
        String weightDistance = PrefsManager.getInstanceOrNull().isKilogramUnit() ? NumberFormats.formatTwoDecimals(weight) : NumberFormats.formatOneDecimal(weight * 2);
        // Equal weights send an empty unit and a fixed unchanged label instead of a number; the
        // comparison is exact float equality.
        if (newer.input.weight == older.input.weight) {
            map.putString("weightUnit", "");
            map.putString("weightName", "不变");
        } else {
            map.putString("weightName", weightDistance);
            map.putString("weightUnit", PrefsManager.getInstanceOrNull().getWeightUnitText());
        }
        // Body fat follows the same three-way pattern with one decimal place. Its percent unit is
        // blanked only when both values are exactly equal.
        if (newer.input.bodyFat > older.input.bodyFat) {
            map.putString("bodyFatTitle", "增脂");
            map.putString("bodyFatName", NumberFormats.formatOneDecimal(Math.abs(newer.input.bodyFat - older.input.bodyFat)));
        } else {
            if (newer.input.bodyFat == older.input.bodyFat) {
                map.putString("bodyFatTitle", "脂肪");
                map.putString("bodyFatName", "不变");
            } else {
                map.putString("bodyFatTitle", "减脂");
                map.putString("bodyFatName", NumberFormats.formatOneDecimal(Math.abs(newer.input.bodyFat - older.input.bodyFat)));
            }
        }
        if (newer.input.bodyFat == older.input.bodyFat) {
            map.putString("bodyFatUnit", "");
        } else {
            map.putString("bodyFatUnit", "%");
        }
        return map;
    }
}
