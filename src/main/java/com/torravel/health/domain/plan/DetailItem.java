package com.torravel.health.domain.plan;

/**
 * 详情记录项， name - 记录项名称 values - 记录项数值 content - 记录项内容
 */
public class DetailItem {
    public String name;
    /**
     * Read with getAsInt by DetailListParser, so both hold whole numbers.
     */
    public float[] values; // 0: 实际, 1:期望
    public String content;
}
