package com.torravel.health.dietexercise.model;

/**
 * 一个饮食/运动分类的汇总: its name, icon and the calories recorded in it.
 */
public class DietExerciseItemModel {
    public String name;
    public int imageResId;
    public int calory;
}
