/*
 * Process-wide holder of the custom ScanFilter list, created lazily through a holder class.
 */
package com.dravanex.qnble.scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义扫描过滤条件; 为空时不过滤
 */
public class ScanFilterManager {
    private ScanFilterManager() {
    }

    private static class SingletonHolder {
        private static final ScanFilterManager instance = new ScanFilterManager();
    }

    public static ScanFilterManager getInstance() {
        return SingletonHolder.instance;
    }

    private final List<ScanFilter> filters = new ArrayList<>();

    public List<ScanFilter> getFilters() {
        // Returns the internal list itself, so changes made through it change the filters.
        return filters;
    }

    public void setFilters(List<ScanFilter> filters) {
        // Copies the entries into the held list; null just clears it.
        this.filters.clear();
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }
}
