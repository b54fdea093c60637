/*
 * Plain data holder for one profession entry, filled from JSON by ReferenceDataParser.
 */
package com.torravel.health.domain.plan;

public class Profession {
    public int id;
    public String name;
    public String intent;
    public String description;
    public float calorie;
    public float intakeDiscrepancy; // 吃的差异；
}
