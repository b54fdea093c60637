/*
 * Plain data holder for one coefficient entry, filled from JSON by ReferenceDataParser.
 */
package com.torravel.health.domain.plan;

public class Coefficient {
    public int id;
    public String name;
    public String description;
    public float coefficient;
}
