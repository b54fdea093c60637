/*
 * Holds the fields of a join application; status is a boxed Integer, so it stays null when no
 * value is set.
 */
package com.torravel.health.airhealth.model;

public class ApplyJoinModel {

    public String clubName;
    public String expertName;
    public String request;
    public String content;
    public String tel;
    public String contactName;
    public String createTime;
    public Integer status;

}
