/*
 * Plain holder for one diet record: its ids, intake, calorie, date and a completed flag.
 */
package com.torravel.health.dietexercise.model;

import java.util.Date;

public class DietRecord {
    public int dataId;
    public int code;
    public int type;
    public int intakeValue;
    public int calorie;
    public Date date;
    public boolean completed;
}
