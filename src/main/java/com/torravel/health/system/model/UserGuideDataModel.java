package com.torravel.health.system.model;

/**
 * One guide entry: a question and its answer.
 */
public class UserGuideDataModel {
    public String title;
    public String content;
}
