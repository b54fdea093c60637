/*
 * Converts a BleUser into the UserInfo sent to a scale, flipping the gender coding on the way, and
 * decodes raw scale weights. A unit code picks a ratio from one of two tables, kilograms or
 * pounds. decodeWeight multiplies a raw reading by that ratio, then divides by ten until the
 * result is at most 250. A regex check tests whether a string has the numeric shape of a latitude
 * or longitude.
 */
package com.dravanex.scale.wsp.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.model.send.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WspUtils {
    /**
     * Matches an optional sign, up to three digits, an optional dot, then at least one digit. For
     * example, "-122.5" and "45" match, while "1.2.3" and "" do not.
     */
    private static final String LATLONG = "^[-+]?\\d{0,3}\\.?\\d+$";
    
    public static UserInfo transBleUserToUserInfo(BleUser bleUser) {
        UserInfo userInfo = new UserInfo();
        userInfo.setHeight(bleUser.getHeight());
        userInfo.setUserIndex(bleUser.getUserIndex());
        userInfo.setGender(transBleUserGenderToUserInfoGender(bleUser.getGender()));
        userInfo.setAge(bleUser.calcAge());
        userInfo.setKey(bleUser.getUserKey());
        userInfo.setAlgorithm(bleUser.getAlgorithm());
        userInfo.setDate(bleUser.getBirthday());
        userInfo.setSportLevel(bleUser.getSportLevel());
        return userInfo;
    }
    
    /**
     * 转换性别
     *
     * @param gender (1:男 0:女)
     * @return (0:男 1:女)
     */
    private static int transBleUserGenderToUserInfoGender(int gender) {
        // Any value other than 0 or 1 keeps this default of 0 and is logged.
        int g = 0;
        if (gender == 0) g = 1;
        else if (gender == 1) g = 0;
        else QNLogUtils.logAndWrite("BleUser 传入的性别错误，设置默认为男");
        return g;
    }
    
    public static boolean isLatOrLong(String latOrLong) {
        Pattern pattern = Pattern.compile(LATLONG);
        Matcher isNum = pattern.matcher(latOrLong);
        return isNum.matches();
    }
    
    public static double decodeWeight(int rawWeight, double ratio) {
        // Example: raw 6000 with ratio 0.05 gives 300, and one pass of the loop brings it to 30.
        // An unknown unit code gives ratio 0, so the weight is 0.
        double weight = rawWeight * ratio;
        // 超过250时逐次除以10
        while (weight > 250) {
            weight = weight / 10;
        }
        return weight;
    }
    
    /**
     * 根据编码获取千克下的重量系数
     */
    public static double transWeightKGRatio(int unit) {
        // Codes outside 1 to 7 leave the ratio at 0.
        double ratio = 0;
        switch (unit) {
            case 1:
                ratio = 0.5;
                break;
            case 2:
                ratio = 0.2;
                break;
            case 3:
                ratio = 0.1;
                break;
            case 4:
                ratio = 0.05;
                break;
            case 5:
                ratio = 0.02;
                break;
            case 6:
                ratio = 0.01;
                break;
            case 7:
                ratio = 0.005;
                break;
        }
        return ratio;
    }
    
    /**
     * 根据编码获取磅下的重量系数
     */
    public static double transWeightLBRatio(int unit) {
        // Each pound ratio equals the kilogram ratio of the code one lower; for example, code 3
        // gives 0.2 here and 0.2 is kilogram code 2. Codes outside 1 to 7 give 0.
        double ratio = 0;
        switch (unit) {
            case 1:
                ratio = 1;
                break;
            case 2:
                ratio = 0.5;
                break;
            case 3:
                ratio = 0.2;
                break;
            case 4:
                ratio = 0.1;
                break;
            case 5:
                ratio = 0.05;
                break;
            case 6:
                ratio = 0.02;
                break;
            case 7:
                ratio = 0.01;
                break;
        }
        return ratio;
    }
    
}
