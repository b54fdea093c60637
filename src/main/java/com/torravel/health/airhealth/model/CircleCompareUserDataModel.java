/*
 * Holds one user's row in a circle comparison: a float value, a ranking, profile fields and
 * integer flags.
 */
package com.torravel.health.airhealth.model;

public class CircleCompareUserDataModel {
    public long userId;
    public float keyValue;
    public String avatarUrl;
    public String accountName;
    public int gender;
    public int ranking;
    public int roleType;
    public int isUserItself;
}
