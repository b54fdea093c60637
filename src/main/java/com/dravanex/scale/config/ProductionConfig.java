/*
 * Holds per-product scale settings as a mutable bean: weight limits and the internal model as
 * strings, and the battery type and heart-rate flag as ints. Each setter returns the same
 * instance, so calls can be chained.
 */
package com.dravanex.scale.config;

public class ProductionConfig {
	/**
	 * Weight limits are stored as plain strings; nothing here parses them or checks that the
	 * minimum is below the maximum.
	 */
	private String maxWeight;
	private String minWeight;
	private String overWeight;
	private String internalModel;
	/**
	 * 电池类型
	 */
	private int batteryType;
	/**
	 * 心率版本标识
	 */
	private int heartRateFlag;

	public String getInternalModel() {
		return internalModel;
	}

	/**
	 * Returning this allows chaining, for example new
	 * ProductionConfig().setMinWeight(a).setMaxWeight(b).
	 */
	public ProductionConfig setInternalModel(String internalModel) {
		this.internalModel = internalModel;
		return this;
	}

	public String getMinWeight() {
		return minWeight;
	}

	public ProductionConfig setMinWeight(String minWeight) {
		this.minWeight = minWeight;
		return this;
	}

	public String getMaxWeight() {
		return maxWeight;
	}

	public ProductionConfig setMaxWeight(String maxWeight) {
		this.maxWeight = maxWeight;
		return this;
	}

	public String getOverWeight() {
		return overWeight;
	}

	public ProductionConfig setOverWeight(String overWeight) {
		this.overWeight = overWeight;
		return this;
	}

	public int getBatteryType() {
		return batteryType;
	}

	public ProductionConfig setBatteryType(int batteryType) {
		this.batteryType = batteryType;
		return this;
	}

	public int getHeartRateFlag() {
		return heartRateFlag;
	}

	public ProductionConfig setHeartRateFlag(int heartRateFlag) {
		this.heartRateFlag = heartRateFlag;
		return this;
	}
}
