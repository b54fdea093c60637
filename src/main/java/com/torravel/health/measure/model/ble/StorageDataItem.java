/*
 * Holds one stored measurement, used by both scale kinds; classic items also carry prebuilt
 * per-user records and candidate users.
 */
package com.torravel.health.measure.model.ble;

import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.user.model.UserModel;

import java.util.Date;
import java.util.List;

public class StorageDataItem {
    //储存的用户测量数据，两种秤都可以使用该对象
    public float weight;
    public int heartRate;
    public int resistance;//电阻50
    public int resistance500;
    public int resistanceTrueValue;//电阻完整值
    public Date date;
    public List<MeasuredDataModel> measuredDatas;
    public List<UserModel> appropriateUsers;
}
