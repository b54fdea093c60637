/*
 * Grades the visceral fat level with normal index 0, so level 0 is standard, and picks a message
 * for each level. The result is also kept in an instance field until the next evaluate call.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * 内脏脂肪等级
 *
 */
public class VisceralFatCalc extends BaseIndexCalc {
	public static final String[] tips = {
			"身体健不健康，内脏脂肪得多关注，你的内脏脂肪指数处于标准值，目前没有太大风险。",
			"身体健不健康，内脏脂肪需要多关注，你目前内脏脂肪指数偏高，以标准程度为目标，进行适当运动和限制卡路里来改善吧。",
			"内脏脂肪指数越高，患心脏病、高血压、高血脂和Ⅱ型糖尿病的几率越高，你迫切需要控制体重、积极运动和限制饮食来改善身体健康状况了。", };

	IndicatorResult result;

	@Override
	public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
		result = new IndicatorResult();
		float[] levels = { 9, 14 };
		// With hasMdjReport() the first threshold moves from 9 down to 4.
		if (features.hasMdjReport()) {
			levels[0] = 4;
			levels[1] = 14;
		}
		result.displayMode = 1;

		// Both directions are 0, so a value equal to a threshold stays in the lower level: 9 is
		// level 0 and 14 is level 1.
		int[] directions = { 0, 0 };

		// Type 6 gives a fixed display range of 0 to 20.
		result.type = getTypeId();
		fillResult(result, levels, directions, data.visceralFatLevel, 0);

		if (data.visceralFatLevel == 9) {
			result.levelName = "虽然处于标准范围，但内脏脂肪已经开始悄悄堆积，要积极运动，改变久坐不动、饮食不均衡等不良习惯。";
		} else {
			result.levelName = tips[result.level];
		}

		return result;
	}

	@Override
	public int getTypeId() {
		return 6;
	}

	@Override
	public int getIconRes() {
		return R.drawable.report_visfat;
	}

	@Override
	public String getName() {
		return "内脏脂肪等级";
	}

	@Override
	public int getBarRes() {
		return R.drawable.bar3_2;
	}

	@Override
	public String[] getLevelNames() {
		return new String[] { "标准", "偏高", "严重偏高" };
	}

	@Override
	public int getMaxScore() {
		return 18;
	}
}
