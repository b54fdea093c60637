/*
 * Grades one body measurement against ascending thresholds and fills an IndicatorResult for
 * display. A subclass's evaluate picks threshold values and directions, then calls fillResult.
 * fillResult builds Threshold objects and has applyThresholds set the level, the distance from the
 * standard band and a display range chosen by ret.type. applyColors later maps barRes and level to
 * a bar drawable and a colour.
 */
package com.torravel.health.measure.calc;

import android.graphics.Color;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.IndicatorResult;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ProductFeatures;
import com.dravanex.health.R;

public abstract class BaseIndexCalc {

	public abstract int getTypeId();
	
	public abstract int getIconRes();
	
	public abstract String getName();

	public abstract IndicatorResult evaluate(MeasuredDataModel data, ProductFeatures features);
	
	public int getMaxScore() {
		return 10;
	}

	public boolean isReversed() {
		return false;
	}
	
	public boolean isHidden() {
		return false;
	}
	
	public abstract int getBarRes();
	
	public abstract String[] getLevelNames();

	/**
	 * One grade boundary. When a reading equals value, direction 0 keeps it in the lower level and
	 * any other direction moves it up.
	 */
	public static class Threshold {

		float value;

		int direction = 1;

		public Threshold() {

		}

		public Threshold(float value, int direction) {
			super();
			this.value = value;
			this.direction = direction;
		}

	}

	public static final int colorBlackish = Color.argb(255, 0xa9, 0x8c, 0xe9);
	public static final int colorPurple   = Color.argb(255, 0x39, 0xbe, 0xe7);
	public static final int colorCyan     = Color.argb(255, 0xaa, 0xcc, 0x1d);
	public static final int colorYellow   = Color.argb(255, 0xf1, 0xc4, 0x0f);
	public static final int colorRed      = Color.argb(255, 0xe7, 0x4c, 0x3c);
	public static final int colorDarkGreen = Color.argb(255, 0x53, 0xa5, 0x05);
	public static final int colorOrange   = Color.argb(255, 0xf7, 0x93, 0x1e);
	public static final int colorClaret   = Color.argb(255, 0xac, 0x27, 0x00);

	/**
	 * Unequal array lengths throw IllegalArgumentException before any Threshold is built.
	 */
	protected Threshold[] createThresholds(float[] values, int[] directions) {
		if (values.length != directions.length) {
			throw new IllegalArgumentException("values 和 directions 的长度必须相等");
		}

		Threshold[] result = new Threshold[values.length];
		for (int i = 0; i < values.length; i++) {
			Threshold t = new Threshold(values[i], directions[i]);
			result[i] = t;
		}
		return result;
	}

	/**
	 * ret.values must be stored before grading because the range switch reads its first and last
	 * elements; normal is the index of the level treated as standard.
	 */
	protected void fillResult(IndicatorResult ret, float[] values, int[] directions, float pValue, int normal) {
		ret.values = values;
		applyThresholds(ret, createThresholds(values, directions), pValue, normal);
	}

	/**
	 * The level counts the thresholds passed and stops at the first one not passed, so thresholds
	 * must be in ascending order and the level runs from 0 to n for n thresholds. With {49, 59}
	 * and directions {1, 0}, 49 gives 1, 59 stays at 1 because direction 0 stops it, and 60 gives
	 * 2.
	 */
	private void applyThresholds(IndicatorResult ret, Threshold[] thresholds, float pValue, int normal) {
		ret.standard = normal;
		int level = 0;

		// 根据指定的级别数目；数值等于阈值且方向为0时归入较低级别
		for (int i = 0; i < thresholds.length; i++) {
			if (pValue < thresholds[i].value) {
				break;
			}
			if (pValue == thresholds[i].value && thresholds[i].direction == 0) {
				break;
			}

			level++;
		}

		// Above the standard level the distance is measured up from thresholds[normal]; otherwise
		// it is measured down from the threshold below it, or index 0 when normal is 0. With {49,
		// 59} and normal 1, 62 gives 3, 45 gives 4, and 52 gives -3, which is negative while
		// inside the band.
		if (level > normal) {
			ret.standardValue = NumberFormats.roundToTwoDecimals(pValue - thresholds[normal].value);
		} else {
			int index = normal == 0 ? 0 : normal - 1;
			ret.standardValue = NumberFormats.roundToTwoDecimals(thresholds[index].value - pValue);
		}
		ret.rawValue = pValue;

		ret.level = level;

		// Types not listed here leave minValue and maxValue as they were.
		switch (ret.type) {
		case 2:
			ret.minValue = 0;
			// The prefs instance is dereferenced directly, so it must exist before a type-2 result
			// is graded; when isJinUnit() is true the upper bound doubles to 200.
			ret.maxValue = PrefsManager.getInstanceOrNull().isJinUnit() ? 100 * 2 : 100;
			break;
		case 3:
			ret.minValue = 0;
			ret.maxValue = 50;
			break;
		case 4:
			ret.minValue = 5;
			ret.maxValue = 75;
			break;
		case 5:
		case 10:
		case 11:
			// The range runs from half the first threshold to twice the last, each rounded to one
			// decimal, so {8.6, 16.7} gives 4.3 to 33.4.
			ret.minValue = NumberFormats.roundFloatToOneDecimal(ret.values[0] / 2);
			ret.maxValue = NumberFormats.roundFloatToOneDecimal(ret.values[ret.values.length - 1] * 2);
			break;
		case 6:
			ret.minValue = 0;
			ret.maxValue = 20;
			break;
		case 7:
			ret.minValue = NumberFormats.roundFloatToOneDecimal(ret.values[0] / 2);
			ret.maxValue = 80;
			break;
		case 8:
			ret.minValue = NumberFormats.roundFloatToOneDecimal(ret.values[0] / 2);
			ret.maxValue = 70;
			break;
		case 9:
			ret.minValue = NumberFormats.roundFloatToOneDecimal(ret.values[0] / 2);
			break;
		case 14:
			ret.minValue = 0.5f;
			ret.maxValue = 1.5f;
			break;
		default:
			break;
		}
	}

	/**
	 * The bar and colour arrays hold one entry per level in the same order, so ret.level must be
	 * smaller than their length. ret.barRes must be set first, and an unknown value throws
	 * RuntimeException.
	 */
	public static void applyColors(IndicatorResult ret) {
		final int[] bars;
		final int[] color;
		switch (ret.barRes) {
		case R.drawable.bar2:
			bars = new int[] { R.drawable.bar_purple, R.drawable.bar_cyan };
			color = new int[] { colorPurple, colorCyan };
			break;
		case R.drawable.bar2_1:
			bars = new int[] { R.drawable.bar_cyan, R.drawable.bar_yellow };
			color = new int[] { colorCyan, colorYellow };
			break;
		case R.drawable.bar3_1:
			bars = new int[] { R.drawable.bar_purple, R.drawable.bar_cyan,
					R.drawable.bar_yellow };
			color = new int[] { colorPurple, colorCyan, colorYellow };
			break;
		case R.drawable.bar3_2:
			bars = new int[] { R.drawable.bar_cyan, R.drawable.bar_yellow,
					R.drawable.bar_red };
			color = new int[] { colorCyan, colorYellow, colorRed };
			break;
		case R.drawable.bar3_3:
			bars = new int[] { R.drawable.bar_purple, R.drawable.bar_cyan,
					R.drawable.bar_dark_green };
			color = new int[] { colorPurple, colorCyan, colorDarkGreen };
			break;
		case R.drawable.bar4:
			bars = new int[] { R.drawable.bar_purple, R.drawable.bar_cyan,
					R.drawable.bar_yellow, R.drawable.bar_red };
			color = new int[] { colorPurple, colorCyan, colorYellow, colorRed };
			break;
		case R.drawable.bar5:
			bars = new int[] { R.drawable.bar_blackish,
					R.drawable.bar_purple, R.drawable.bar_cyan,
					R.drawable.bar_yellow, R.drawable.bar_red };
			color = new int[] { colorBlackish, colorPurple, colorCyan,
					colorYellow, colorRed };
			break;
		case R.drawable.bar6:
			bars = new int[] { R.drawable.bar_purple, R.drawable.bar_cyan,
					R.drawable.bar_yellow, R.drawable.bar_orange,
					R.drawable.bar_red, R.drawable.bar_claret };
			color = new int[] { colorPurple, colorCyan, colorYellow,
					colorOrange, colorRed, colorClaret };
			break;
		default:
			throw new RuntimeException("获取资源时，未知的参数异常");
		}
		ret.levelBarRes = bars[ret.level];
		ret.levelColor = color[ret.level];
	}
}
