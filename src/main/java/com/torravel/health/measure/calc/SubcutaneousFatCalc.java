/*
 * Grades subcutaneous fat rate, in percent, against sex-specific thresholds and picks the tip for
 * the resulting level.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

public class SubcutaneousFatCalc extends BaseIndexCalc {
	public static final String[] tips = {
			"适量的皮下脂肪能够保护内脏，还能御寒，你需要增加高蛋白、高热量食物来增加一定脂肪。",
			"你的皮下脂肪率处于标准范围。适当的运动加上合理的饮食就能继续保持。",
			"皮下脂肪率反映了皮下脂肪的厚度，你现在偏高喔，除了有氧减脂外，多进行增肌训练，可以让你尽快拥有完美体形。", };

	@Override
	public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
		IndicatorResult result = new IndicatorResult();
		result.unit = "%";
		// An exact 8.6 (or 18.5) counts as standard, and an exact 16.7 (or 26.7) still counts as
		// standard.
		int[] directions = { 1, 0 };

		float[] levels;
		if (data.isMale()) {
			levels = new float[] { 8.6f, 16.7f };
		} else {
			levels = new float[] { 18.5f, 26.7f };
		}
		// Setting type 5 first gives a display range from half the lower threshold to twice the
		// upper one, which is 4.3 to 33.4 for men.
		result.type = getTypeId();
		fillResult(result, levels, directions, data.subcutaneousFatRate, 1);

		result.levelName = tips[result.level];
		return result;
	}

	@Override
	public int getTypeId() {
		return 5;
	}

	@Override
	public int getIconRes() {
		return R.drawable.report_subfat;
	}

	@Override
	public String getName() {
		return "皮下脂肪率";
	}

	@Override
	public int getBarRes() {
		return R.drawable.bar3_1;
	}

	@Override
	public String[] getLevelNames() {
		return new String[] { "偏低", "标准", "偏高" };
	}

}
