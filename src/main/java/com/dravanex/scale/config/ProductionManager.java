/*
 * Holds one ProductionConfig in an eagerly created process-wide instance. The getter returns
 * whatever was last set, null at first, and passing null clears it.
 */
package com.dravanex.scale.config;

/**
 * 产测配置: 设置后, 下一次连接时写入秤; 写入后清除
 */
public class ProductionManager {
    private static final ProductionManager instance = new ProductionManager();

    private ProductionConfig productionConfig;

    private ProductionManager() {
    }

    public static ProductionManager getInstance() {
        return instance;
    }

    public ProductionConfig getProductionConfig() {
        return productionConfig;
    }

    public void setProductionConfig(ProductionConfig productionConfig) {
        this.productionConfig = productionConfig;
    }
}
