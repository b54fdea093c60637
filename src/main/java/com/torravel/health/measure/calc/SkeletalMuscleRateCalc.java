/*
 * Grades skeletal muscle rate, in percent, against fixed sex-specific thresholds into low,
 * standard and high levels, and appends an explanation to the matching tip.
 */
package com.torravel.health.measure.calc;

import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

/**
 * 骨骼肌肉率
 *
 */
public class SkeletalMuscleRateCalc extends BaseIndexCalc {
	public static final String[] tips = {
			"你的骨胳肌比率距离理想范围还有一点距离，静态活动过多、不运动会导致基础代谢降低、腰酸背痛、力量下降，也容易诱发心血管疾病，外在表现为发胖喔！",
			"你的骨胳肌比率处于标准范围。运动量过少或者节食会导致肌肉流失，要保持合理的饮食习惯和适当的运动量来维持喔~",
			"如果脂肪比例正常，你应该很喜欢运动，适当的骨胳肌比率能够让你拥有健壮的身型，但过高可能会影响你的灵活性。如果脂肪比例偏低，你可能偏瘦，平衡身体各项参数，就能拥有健康标准的身材喔~",
	};

	@Override
	public int getTypeId() {
		return 8;
	}

	@Override
	public int getIconRes() {
		return R.drawable.report_muscle;
	}

	@Override
	public String getName() {
		return "骨骼肌率";
	}

	@Override
	public IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features) {
		IndicatorResult ret = new IndicatorResult();
		ret.unit = "%";
		float[] values;
		if (data.isMale()) {
			values = new float[] { 49, 59 };
		} else {
			values = new float[] { 40, 50 };
		}
		// Direction 0 on the upper bound keeps a reading of exactly 59 for men, or 50 for women,
		// in the standard level.
		int[] directions = { 1, 0 };

		// The type must be set before fillResult so the range switch uses case 8; the male
		// thresholds give a range of 24.5 to 70.
		ret.type = getTypeId();
		fillResult(ret, values, directions, data.skeletalMuscleRate, 1);

		ret.levelName = tips[ret.level]
				+ "\n骨骼肌率：人体由多个肌肉组成，其中骨胳肌是可以通过锻炼增加的肌肉。";

		return ret;
	}

	@Override
	public int getBarRes() {
		return R.drawable.bar3_1;
	}

	@Override
	public String[] getLevelNames() {
		return new String[] { "偏低", "标准", "偏高" };
	}

	@Override
	public int getMaxScore() {
		return 18;
	}
}
