/*
 * Grades muscle mass into three levels using thresholds that depend on sex and height, and offers
 * a helper that derives the mass from weight, fat rate and bone mass.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * 肌肉量
 *
 */
public class MuscleMassCalc extends BaseIndexCalc {
	public static final String[] tips = { "你缺少足够的肌肉，需要通过加强运动，增加肌肉量喔~",
			"你的肌肉量已经达标，继续保持状态或者为追求更充足的肌肉量而努力吧~",
			"你的肌肉比较发达，继续保持状态就很好喽~", };

	/**
	 * 计算肌肉量
	 */
	public static float calcMuscleMass(MeasuredDataModel data) {
		// Returns 0 unless boneMass is positive. For example, weight 70, fatRate 20 and boneMass
		// 30 give 70 × 0.8 − 3 = 53.0 after one-decimal rounding.
		float result = 0;
		if (data.boneMass > 0) {
			// 如果骨量 > 0，才进行计算
			result = data.weight * (1 - data.fatRate / 100) - data.boneMass / 10;
			result = NumberFormats.roundFloatToOneDecimal(result);
		}
		return result;
	}

	@Override
	public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
		IndicatorResult ret = new IndicatorResult();

		final float[] values;
		// Both height bounds are strict, so heights from 160 to 170 inclusive for men, or 150 to
		// 160 inclusive for women, fall in the middle band.
		if (data.isMale()) {
			if (data.height < 160) {
				values = new float[] { 38.5f, 46.5f };
			} else if (data.height > 170) {
				values = new float[] { 49.4f, 59.4f };
			} else {
				values = new float[] { 44.0f, 52.4f };
			}
		} else {
			if (data.height < 150) {
				values = new float[] { 29.1f, 34.7f };
			} else if (data.height > 160) {
				values = new float[] { 36.5f, 42.5f };
			} else {
				values = new float[] { 32.9f, 37.5f };
			}
		}
		// Directions {1, 0} keep both boundary values in level 1, the standard one; tips has one
		// entry for each level from 0 to 2.
		int[] directions = { 1, 0 };

		fillResult(ret, values, directions, data.muscleMass, 1);
		ret.setOverride(ret.level != 0);

		ret.levelName = tips[ret.level]
				+ "\n肌肉量：全身肌肉的重量，包括骨胳肌、心肌、平滑肌。";
		// Replaces the maxValue set during grading with the body weight.
		ret.maxValue = data.weight;
		ret.switchToJin();
		return ret;
	}

	@Override
	public int getTypeId() {
		return 9;
	}

	@Override
	public int getIconRes() {
		return R.drawable.report_skeletal_muscle;
	}

	@Override
	public String getName() {
		return "肌肉量";
	}

	@Override
	public int getBarRes() {
		return R.drawable.bar3_3;
	}

	@Override
	public String[] getLevelNames() {
		return new String[] { "偏低", "标准", "充足" };
	}

	@Override
	public int getMaxScore() {
		return 18;
	}

}
