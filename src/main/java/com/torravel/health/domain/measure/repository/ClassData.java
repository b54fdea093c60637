/*
 * Plain field holder for one class, filled and read elsewhere.
 */
package com.torravel.health.domain.measure.repository;

/**
 * 课程 (班级) 信息
 */
public class ClassData {
    public long classId;
    public String classAvatar;
    public String className;
    public String classDescription;
    public String unlineAccount;
    public int chargeType;
    public float advancePrice;
}
