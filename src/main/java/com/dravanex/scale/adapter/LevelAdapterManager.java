/*
 * Holds one level adapter in an eagerly created process-wide instance. This class itself returns
 * null until an adapter is set, and setting null clears it.
 */
package com.dravanex.scale.adapter;

/**
 * 保存接入方设置的等级计算; 未设置时用 DefaultFatAndBmiLevelAdapter
 */
public class LevelAdapterManager {
    private static final LevelAdapterManager instance = new LevelAdapterManager();

    private FatAndBmiLevelAdapter levelAdapter;

    private LevelAdapterManager() {
    }

    public static LevelAdapterManager getInstance() {
        return instance;
    }

    public FatAndBmiLevelAdapter getLevelAdapter() {
        return levelAdapter;
    }

    public void setLevelAdapter(FatAndBmiLevelAdapter levelAdapter) {
        this.levelAdapter = levelAdapter;
    }
}
