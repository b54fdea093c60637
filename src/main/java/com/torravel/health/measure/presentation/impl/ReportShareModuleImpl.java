/*
 * Builds the data maps that a share screen renders from stored body-measurement records, and
 * passes them to the ReportShareModule listener. getDataByServerId loads one record, prepareData
 * filters it and turns it into a ReportData through DeviceInfoCase, and rendReportData(ReportData)
 * flattens that report into a map whose shape depends on reportType. getCompareSharedData loads
 * two records one after the other and collects both reports in a shared list. Once two have
 * arrived, rendReportData(List) and getStatus build a side-by-side comparison map. getDrawable and
 * getTextColor map item and level names to icons and colors for the views.
 */
package com.torravel.health.measure.presentation.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.bizcase.DeviceInfoCase;
import com.torravel.health.measure.calc.BodyShapeCalc;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;
import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.measure.presentation.ReportShareModule;
import com.torravel.health.measure.store.MeasuredDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportShareModuleImpl  {
    /**
     * Only read by getDrawable, and null unless the constructor is given one.
     */
    Context context = null;
    /**
     * Receives each finished map: onRendReportData for single reports and onCompareSharedData for
     * comparisons. Nothing is sent when loading, filtering or building fails.
     */
    public ReportShareModule mListener;

    public ReportShareModuleImpl(ReportShareModule module,Context context) {
        this.context = context;
        this.mListener = module;
    }


    /**
     * Stored by getDataByServerId and read later, when rendReportData runs in the subscriber
     * callback. If a second call lands before the first report arrives, both renders use the newer
     * type. Type 1 builds name/isStand rows, type 2 builds full value rows, type 3 builds a flat
     * detail map, and any other value yields an empty list.
     */
    int reportType ;
    DeviceInfoCase deviceInfoCase = new DeviceInfoCase();
    /**
     * Only onNext is overridden, so a missing record or a load error stops here without calling
     * the listener. The rest of the work continues in prepareData.
     */
    public void getDataByServerId(int reportType , Long serverId) {
        this.reportType = reportType;
        MeasuredDataStore.INSTANCE.getDataByServerId(serverId)
                .subscribe(new DefaultSubscriber<MeasuredDataModel>() {
                    @Override
                    public void onNext(MeasuredDataModel measuredDataModel) {
                        prepareData(measuredDataModel);
                    }
                });
    }

    /**
     * Returns early, without telling the listener, when the record is null, is baby data, has a
     * calcAge() below 10, or fails isValid(). The checks run in that order, so a null record never
     * reaches the later calls. The message text built along the way is not passed on.
     */
    void prepareData(MeasuredDataModel measuredDataModel) {
        String errorMessage = null;

        if (measuredDataModel == null) {
            errorMessage = "获取测量数据失败";
        } else if (measuredDataModel.isBabyData()) {
            errorMessage = "宝宝用户数据,体重:" + SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        } else if (measuredDataModel.calcAge() < 10) {
            errorMessage = "称重时，小于10岁,体重:" + SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        } else if (!measuredDataModel.isValid()) {
            errorMessage = "测量数据无效,体重:" + SpHelper.getInstance().formatWeightString(measuredDataModel.weight);
        }
        if(errorMessage!=null){
            return;
        }

        // The second argument is null for every report built in this class.
        deviceInfoCase
                .getReportWithMeasuredData(measuredDataModel, null)
                .subscribe(
                        new DefaultSubscriber<ReportData>() {
                            @Override
                            public void onNext(ReportData report) {
                                rendReportData(report);
                            }
                        }
                );
    }

    /**
     * Builds one flat map for the listener, in which userMap and isShareFlag are always present
     * and the rest depends on reportType. Any exception, such as a null field or an item missing
     * from getItemData, is logged and the listener is not called.
     */
    void rendReportData(ReportData reportData) {
        try {
            Map<String,Object> reportMap = new HashMap<>();
            List<Map<String,Object>> list = new ArrayList<>();
            List<ReportItemData> reportItemDataList = reportData.list;

            Map<String, Object> userMap = new HashMap<>();
            userMap.put("username", reportData.user.getShowName());
            userMap.put("avatar", reportData.user.avatar);
            userMap.put("gender", reportData.user.gender);

            reportMap.put("userMap", userMap);
            reportMap.put("isShareFlag",getShowCodeFlag(reportData));
            // In types 1 and 2 the type-0 item is not a row: its level name becomes the top-level
            // "bodyshape" entry, and if several items have type 0 the last one wins. Items whose
            // valid flag is false are dropped, so there can be fewer rows than items.
            if (reportType == 2) {
                for (ReportItemData reportItemData : reportItemDataList) {
                    Map<String, Object> dataMap = new HashMap<>();
                    if (reportItemData.type == 0) {
                        reportMap.put("bodyshape",reportItemData.levelName());
                    } else {
                        if (reportItemData.valid) {
                            dataMap.put("title",reportItemData.name);
                            dataMap.put("scaleValue",reportItemData.valueString());
                            dataMap.put("unit",reportItemData.unit);
                            dataMap.put("rsType",reportItemData.levelName());
                            list.add(dataMap);
                        }
                    }
                }
            } else if (reportType == 1) {
                // Type 1 rows carry only the name and whether the item is in its standard range,
                // with no values or units.
                for (ReportItemData reportItemData : reportItemDataList) {
                    Map<String, Object> dataMap = new HashMap<>();
                    if (reportItemData.type == 0) {
                        reportMap.put("bodyshape",reportItemData.levelName());
                    } else {
                        if (reportItemData.valid) {
                            dataMap.put("name",reportItemData.name);
                            dataMap.put("isStand",reportItemData.isStand());
                            list.add(dataMap);
                        }
                    }
                }
            }
            // Type 3 ignores the row list built above. It reads items by fixed numeric keys
            // through getItemData and writes one map key per value.
            if(reportType == 3){
                    reportMap.put("weightUnit", SpHelper.getInstance().isKg() ? "公斤" : "斤");
                    reportMap.put("weight",reportData.getItemData(2).valueString());
                    reportMap.put("bodyfat",reportData.getItemData(4).valueString());
                    reportMap.put("muscle",reportData.getItemData(8).valueString());

                    // The four array slots are read by position, so getDeepReportWeiCon(false)
                    // must return at least four entries; otherwise this throws and the whole map
                    // is dropped.
                    String[] liArray = reportData.getDeepReportWeiCon(false);
                    reportMap.put("fatWeight",liArray[0]);
                    reportMap.put("weightControl",liArray[1]);
                    reportMap.put("fatControl",liArray[2]);
                    reportMap.put("muscaleControl",liArray[3]);
                    reportMap.put("muscleType",reportData.deepReportMuscle());
                    reportMap.put("muscleMass",reportData.getItemData(9).valueString());

                    // Both are encoded as strings: protein is "2" when in its standard range and
                    // "0" otherwise, and salt is "2" whenever its level is non-zero.
                    reportMap.put("proteinType",reportData.getItemData(11).isStand()?"2":"0");
                    reportMap.put("saltType",reportData.getItemData(10).level != 0?"2":"0");


                    ReportItemData bodyFatItem = reportData.getItemData(4);
                    // Three-way code from the level and the standard flag. Level 0 gives 1
                    // regardless of isStand; any other level gives 2 when standard and 3 when not.
                    // For example, level 2 with isStand() true gives "2".
                    int bodyFatType = bodyFatItem.level == 0 ? 1 : (bodyFatItem.isStand() ? 2 : 3);

                    reportMap.put("BMIType", reportData.getItemData(3).level);
                    reportMap.put("bodyFatType",Integer.toString(bodyFatType));

                    // hipType is only present when the record has a waist-hip ratio, and the +1
                    // shifts the value so that a returned 0 is sent as "1".
                    if(reportData.md.haveWhr()){
                        reportMap.put("hipType",Integer.toString(reportData.deepReportWaistHipType()+1));
                    }

                    // The key is only written when the check is true, so when present its value is
                    // always 1; if it is absent, the check was false.
                    if(reportData.deviceInfo.isHmStandardInterval()){
                        reportMap.put("BMICustomSet",reportData.deviceInfo.isHmStandardInterval()?1:0);
                    }

                    // Unlike the string codes above, these three are Integer values: metabolic
                    // rate is 2 when standard and 1 otherwise, body age is 2 when standard and 1
                    // otherwise, and the fatty-liver flag is 1 or 0.
                    reportMap.put("baselMetabolicRateType" , reportData.getItemData(12).isStand()?2:1);
                    reportMap.put("bodyAgeType" , !reportData.getItemData(13).isStand()?1:2);
                    reportMap.put("isShowFattyLiverRisk" , reportData.showFattyLiver()?1:0);//isShowFattyLiverRisk 0隐藏 1显示脂肪肝风险
                    reportMap.put("visfat" , reportData.md.visfat);//内脏脂肪等级
                    reportMap.put("bodyType" , BodyShapeCalc.calcTypeToReactType(reportData.getItemData(0).level));
                    // Rounded by NumberUtils.getTwoPrecision and then sent as a string, whereas
                    // the non-type-3 branch sends the score as a number.
                    reportMap.put("healthScore" , Float.toString(NumberUtils.getTwoPrecision(reportData.score)));
                    reportMap.put("localUpdatedAt" , DateUtils.dateToString(reportData.md.date,"yyyy-MM-dd HH:mm:ss"));
            }else{
                    // Formatting with Locale.US keeps a dot as the decimal separator so that
                    // parseDouble accepts it. For example, a score of 85.67 becomes "85.7" and
                    // then 85.7. The width of 3 only pads and never truncates larger scores.
                    reportMap.put("list",list);
                    reportMap.put("score", Double.parseDouble(String.format(Locale.US, "%3.1f", reportData.score)));
                    reportMap.put("description", reportData.scoreInfo);
                    reportMap.put("measureDate", DateUtils.dateToString(reportData.md.date, "yyyy年MM月dd日 HH:mm"));
            }
            mListener.onRendReportData(reportMap);
        } catch (Exception e) {
            LogUtils.error("rendReportData", e);
        }
    }

    /**
     * Chooses how the share card's code area is shown. It puts 1 when the first device flag
     * passes, 2 plus company, brand link and brand when the device carries third-party info, and 0
     * otherwise. The first check wins, so a device meeting both conditions gets 1 and no brand
     * fields.
     */
    private Map getShowCodeFlag(ReportData reportData){
        Map shareFlagMap = new HashMap();

        if (reportData.deviceInfo.showTmallCode()) {
                shareFlagMap.put("showCodeFlag", 1);
        } else if (reportData.deviceInfo.isThirdInfo()) {
                shareFlagMap.put("showCodeFlag", 2);
                shareFlagMap.put("companyName", reportData.deviceInfo.company);
                shareFlagMap.put("brandUrl", reportData.deviceInfo.brandUrl);
                shareFlagMap.put("brand", reportData.deviceInfo.brand);
        } else {
            shareFlagMap.put("showCodeFlag", 0);
        }
        return shareFlagMap;
    }

    /**
     * Only exceptions thrown while setting up the chained loads are caught and printed here;
     * failures inside the asynchronous callbacks go to the subscribers.
     */
    public void getCompareSharedData(long curmeasuredId, long comparemeasuredId){
        try {
            getCompareData(curmeasuredId, comparemeasuredId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads strictly in sequence: the second record is only requested after the first record's
     * report has arrived, and both reports go into the same list captured by the callbacks.
     * Rendering fires when the list reaches size two. If either load or report fails, its onNext
     * never runs and the listener is not called.
     */
    void getCompareData(Long curmeasuredId, Long comparemeasuredId) {
        List<ReportData> lists = new ArrayList<>();
        MeasuredDataStore.INSTANCE.getDataByServerId(curmeasuredId)
                .subscribe(new DefaultSubscriber<MeasuredDataModel>() {
                    @Override
                    public void onNext(MeasuredDataModel measuredDataModel) {
                        deviceInfoCase
                                .getReportWithMeasuredData(measuredDataModel, null)
                                .subscribe(
                                        new DefaultSubscriber<ReportData>() {
                                            @Override
                                            public void onNext(ReportData report) {
                                                lists.add(report);

                                                MeasuredDataStore.INSTANCE.getDataByServerId(comparemeasuredId)
                                                        .subscribe(new DefaultSubscriber<MeasuredDataModel>() {
                                                            @Override
                                                            public void onNext(MeasuredDataModel measuredDataModel) {
                                                                deviceInfoCase
                                                                        .getReportWithMeasuredData(measuredDataModel, null)
                                                                        .subscribe(
                                                                                new DefaultSubscriber<ReportData>() {
                                                                                    @Override
                                                                                    public void onNext(ReportData report) {
                                                                                        lists.add(report);
                                                                                        if(lists.size()==2){
                                                                                            rendReportData(lists);
                                                                                        }
                                                                                    }
                                                                                }
                                                                        );
                                                            }
                                                        });
                                            }
                                        }
                                );
                    }
                });
    }
    /**
     * Expects exactly two reports in the list, in either order.
     */
    void rendReportData(List<ReportData> lists) {
        try {
            Map<String,Object> repost = new HashMap<>();
            List<Map<String,Object>> list = new ArrayList<>();
            ReportData curReportData;
            ReportData compareReportData;
            // The later-dated report is treated as current and the other as the comparison. When
            // the dates are equal, the second element becomes current.
            if (lists.get(0).md.date.after(lists.get(1).md.date)) {
                curReportData = lists.get(0);
                compareReportData = lists.get(1);
            } else {
                curReportData = lists.get(1);
                compareReportData = lists.get(0);
            }
            List<ReportItemData> curReportsBodyList = curReportData.list;
            List<ReportItemData> comparereportBodyList = compareReportData.list;

            Map<String, Object> curReportBodyListUseMap = new HashMap<>();
            curReportBodyListUseMap.put("username", curReportData.user.getShowName());
            curReportBodyListUseMap.put("avatar", curReportData.user.avatar);
            curReportBodyListUseMap.put("gender", curReportData.user.gender);
            repost.put("user",curReportBodyListUseMap);

            // getStatus relies on this current/comparison order, because it reports gains and
            // losses as current against earlier.
            Map<String, Object> map = getStatus(curReportData, compareReportData);
            repost.put("titleStatus", map);
            // Share code info comes only from the current report's device.
            Map<String, Object> showCodeMap = getShowCodeFlag(curReportData);
            repost.put("showCode", showCodeMap);

            Map<String, Object> dateMap = new HashMap<>();
            dateMap.put("vsMeasureDate", DateUtils.dateToString(compareReportData.md.date, "yyyy年MM月dd日"));
            dateMap.put("measureDate", DateUtils.dateToString(curReportData.md.date, "yyyy年MM月dd日"));
            repost.put("date", dateMap);

            ReportItemData curBodyTypeReportItemData =null;
            ReportItemData comparBodyTypeReportItemData =null;
            // Iterates the shorter item list and looks up each item by name in the longer one, so
            // only names present in both reports can become rows. With equal sizes, the current
            // list drives the loop. If a name occurs more than once in the searched list, the last
            // match is used.
            if(curReportsBodyList.size()<=comparereportBodyList.size()){
                        for (int i = 0; i < curReportsBodyList.size(); i++) {
                            ReportItemData curReportItem = curReportsBodyList.get(i);
                            ReportItemData comparReportItem = null;
                            for (ReportItemData compareReportItem : comparereportBodyList) {
                                if (curReportItem.name.equals(compareReportItem.name)) {
                                    comparReportItem = compareReportItem;
                                }
                            }
                            Map<String,Object> curData = new HashMap<>();
                            // Both items must exist and be valid; a pair where either side is
                            // invalid is skipped entirely.
                            if (comparReportItem != null && curReportItem != null && curReportItem.valid && comparReportItem.valid) {
                                // The type-0 pair is held back instead of being added here, so
                                // that it lands at the end of the list.
                                if(curReportItem.type == 0){
                                    curBodyTypeReportItemData = curReportItem;
                                    comparBodyTypeReportItemData = comparReportItem;
                                }else{
                                    curData.put("title", curReportItem.name);
                                    curData.put("scaleValue", curReportItem.valueString());
                                    curData.put("unit", curReportItem.unit);
                                    curData.put("rsType", curReportItem.levelName());
                                    curData.put("vsScaleValue", comparReportItem.valueString());
                                    curData.put("vsUnit", comparReportItem.unit);
                                    curData.put("vsRsType", comparReportItem.levelName());
                                    list.add(curData);
                                }
                            }
                        }

            }else{
                        // Same pairing as above, but driven by the comparison list because the
                        // current report has more items.
                        for (int i = 0; i < comparereportBodyList.size(); i++) {
                            ReportItemData comparReportItem = comparereportBodyList.get(i);
                            ReportItemData curReportItem = null;
                            for (ReportItemData curItem : curReportsBodyList) {
                                if (comparReportItem.name.equals(curItem.name)) {
                                    curReportItem = curItem;
                                }
                            }
                            Map<String,Object> curData = new HashMap<>();
                            if (curReportItem != null &&comparReportItem != null && curReportItem.valid && comparReportItem.valid) {
                                    if(curReportItem.type == 0){
                                        curBodyTypeReportItemData = curReportItem;
                                        comparBodyTypeReportItemData = comparReportItem;
                                    }else{
                                        curData.put("title", curReportItem.name);
                                        curData.put("scaleValue", curReportItem.valueString());
                                        curData.put("unit", curReportItem.unit);
                                        curData.put("rsType", curReportItem.levelName());
                                        curData.put("vsScaleValue", comparReportItem.valueString());
                                        curData.put("vsUnit", comparReportItem.unit);
                                        curData.put("vsRsType", comparReportItem.levelName());
                                        list.add(curData);
                                    }
                            }
                        }

            }
            // Appended last, with level names as its values and no unit or level-name fields. The
            // comparison item is always assigned together with the current one, so it is non-null
            // here.
            if (curBodyTypeReportItemData != null) {
                    Map<String,Object> curData = new HashMap<>();
                        curData.put("title", curBodyTypeReportItemData.name);
                        curData.put("scaleValue", curBodyTypeReportItemData.levelName());
                        curData.put("vsScaleValue", comparBodyTypeReportItemData.levelName());
                        list.add(curData);
            }
            repost.put("list",list);
            mListener.onCompareSharedData(repost);
        } catch (Exception e) {
            LogUtils.error("rendReportData", e);
        }
    }

    /**
     * Builds the headline summary of the comparison: the time between the two measurements, the
     * weight change and the body-fat change, each as a title, value and unit. Each title is chosen
     * by whether the current value is above, equal to or below the earlier one.
     */
    private  Map<String, Object> getStatus( ReportData curData,  ReportData compareData) {
        Map<String, Object> tempStatusMap = new HashMap<>();
        tempStatusMap.put("timeTitle","时间");
        // The difference runs from the comparison date to the current date, so the earlier date is
        // passed first.
        tempStatusMap.put("timeName"  , DateUtils.getTimeDiff(compareData.md.date, curData.md.date)+"");
        tempStatusMap.put("timeUnit", DateUtils.getTimeUnitDiff(compareData.md.date, curData.md.date));

        String weightTitle = "";
        String weightUnit = "";
        String weightName = "";
        String bodyFatTitle = "";
        String bodyFatUnit = "";
        String bodyFatName = "";

        if (curData.md.weight > compareData.md.weight) {
            weightTitle = "增重";
        } else if (curData.md.weight == compareData.md.weight) {
            weightTitle = "体重";
        } else {
            weightTitle = "减重";
        }

        // The absolute change is formatted with NumberUtils.format2 when isKg() is true. Otherwise
        // it is doubled and formatted with NumberUtils.format, so a change of 1.5 is formatted
        // from 3.
        float diff = Math.abs(curData.md.weight - compareData.md.weight);
        if (SpHelper.getInstance().isKg()) {
            weightName = NumberUtils.format2(diff);
        } else {
            weightName = NumberUtils.format(diff * 2);
        }

        // Equal weights replace the value computed above with a fixed text and drop the unit.
        // These are exact float comparisons, so even a tiny difference counts as a change.
        if (curData.md.weight == compareData.md.weight) {
            weightUnit = "";
            weightName = "不变";
        } else {
            weightUnit = SpHelper.getInstance().getWeightUnit();
        }

        if (curData.md.bodyfat > compareData.md.bodyfat) {
            bodyFatTitle = "增脂";
            bodyFatName = NumberUtils.format(Math.abs(curData.md.bodyfat - compareData.md.bodyfat));
        } else if(curData.md.bodyfat == compareData.md.bodyfat){
            bodyFatTitle = "脂肪";
            bodyFatName = "不变";
        } else {
            bodyFatTitle = "减脂";
            bodyFatName = NumberUtils.format(Math.abs(curData.md.bodyfat - compareData.md.bodyfat));
        }

        // The percent sign is only attached when the body-fat value changed.
        if (curData.md.bodyfat == compareData.md.bodyfat) {
            bodyFatUnit = "";
        } else {
            bodyFatUnit = "%";
        }
        tempStatusMap.put("weightTitle", weightTitle);
        tempStatusMap.put("weightName", weightName);
        tempStatusMap.put("weightUnit", weightUnit);
        tempStatusMap.put("bodyFatTitle", bodyFatTitle);
        tempStatusMap.put("bodyFatName", bodyFatName);
        tempStatusMap.put("bodyFatUnit", bodyFatUnit);
        return tempStatusMap;
    }

    /**
     * Maps a report item's display name to its icon, and unknown names fall back to the weight
     * icon. Context.getDrawable needs API 21, hence the annotation, and a null context throws.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawable(String name){
        Drawable drawable ;
        switch (name){
            case "体重":
                drawable = context.getDrawable(R.drawable.weight_icon);
            break;
            case "BMI":
                drawable = context.getDrawable(R.drawable.bmi_icon);
            break;
            case "体脂率":
                drawable = context.getDrawable(R.drawable.bodyfat_icon);
            break;
            case "去脂体重":
                drawable = context.getDrawable(R.drawable.fat_free_weight_icon);
            break;
            case "皮下脂肪率":
                drawable = context.getDrawable(R.drawable.subfat_icon);
            break;
            case "内脏脂肪等级":
                drawable = context.getDrawable(R.drawable.visfat_icon);
            break;
            case "体水分":
                drawable = context.getDrawable(R.drawable.water_icon);
            break;
            case "骨骼肌率":
                drawable = context.getDrawable(R.drawable.muscle_icon);
            break;
            case "肌肉量":
                drawable = context.getDrawable(R.drawable.sinew_icon);
            break;
            case "骨量":
                drawable = context.getDrawable(R.drawable.bone_icon);
            break;
            case "蛋白质":
                drawable = context.getDrawable(R.drawable.protein_icon);
            break;
            case "基础代谢率":
                drawable = context.getDrawable(R.drawable.bmr_icon);
            break;
            case "体年龄":
                drawable = context.getDrawable(R.drawable.bodyage_icon);
            break;
            case "腰臀比":
                drawable = context.getDrawable(R.drawable.whr_icon);
            break;
            case "心率":
                drawable = context.getDrawable(R.drawable.heart_rate_icon);
                break;
            case "心脏指数":
                drawable = context.getDrawable(R.drawable.heart_index_icon);
                break;
            case "肥胖等级":
                drawable = context.getDrawable(R.drawable.obesity_level_icon);
                break;
            default:
                 drawable = context.getDrawable(R.drawable.weight_icon);
             break;
        }
        return drawable;
    } 
    /**
     * Maps a level name to a fixed color parsed from a hex string, and several levels share a
     * color. Any name not listed gets the same color as the normal level. A null name throws
     * NullPointerException at the first equals call.
     */
    public int getTextColor(String name) {
        int color;
            if (name.equals("严重偏低") || name.equals("过低") ){
                color  = Color.parseColor("#A98CE9");
            } else if(name.equals("偏低") ){
                color = Color.parseColor("#39BEE7");
            } else if(name.equals("偏高") || name.equals("过高")){ 
                       color = Color.parseColor("#FFC028");
            }else if(name.equals("严重偏高") ){
                color = Color.parseColor("#E74C3C");
            }else if(name.equals("充足") ){
                color = Color.parseColor("#53A505");
            } else if(name.equals("不达标")){
                color = Color.parseColor("#FFC028");
            } else if (name.equals("重度肥胖")) {
                color = Color.parseColor("#AC271E");
            } else if (name.equals("中度肥胖")) {
                color = Color.parseColor("#E74C3C");
            } else if (name.equals("轻度肥胖")) {
                color = Color.parseColor("#F7931E");
            }else if(name.equals("超重")){ 
                color = Color.parseColor("#FFC028");
            }else if(name.equals("肥胖")){
                color = Color.parseColor("#FFC028");
            }else if(name.equals("正常")){
                color = Color.parseColor("#AACC1D");
            }else color = Color.parseColor("#AACC1D");
        return color;
    }
}
