/*
 * Entity for an indicator the user bought, with a nullable id, code, type and expiry date string;
 * the four-argument constructor takes them in that order.
 */
package com.torravel.health.domain.measure;

/**
 * 用户已购买的一项指标: 指标编码 (名称), 由编码得到的指标类型, 有效期 (yyyy-MM-dd)
 */
public class BuyIndicatorData {
    private Long id;
    private String indicatorName;
    private Integer indicatorType;
    private String validityDate;

    public BuyIndicatorData() {
    }

    public BuyIndicatorData(Long id) {
        this.id = id;
    }

    public BuyIndicatorData(Long id, String indicatorName, Integer indicatorType, String validityDate) {
        this.id = id;
        this.indicatorName = indicatorName;
        this.indicatorType = indicatorType;
        this.validityDate = validityDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    /**
     * 0 when no type was set.
     */
    public int getIndicatorType() {
        // The type is stored as a nullable Integer and unboxed here with null mapped to 0, so
        // callers can't tell an unset type from a stored 0.
        return indicatorType == null ? 0 : indicatorType;
    }

    public void setIndicatorType(Integer indicatorType) {
        this.indicatorType = indicatorType;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }
}
