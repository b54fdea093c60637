/*
 * Draws a level bar image with boundary values above it, level names below it and a pointer bitmap
 * over it. The pointer's x is interpolated from the value within its level's cell. init copies the
 * report data and must run first; until then onDraw draws nothing.
 */
package com.torravel.health.measure.widget.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.measure.model.ReportItemData;
import com.torravel.health.other.ui.UIUtils;

public class ReportBarView extends View {
	BitmapDrawable barDrawable;
	BitmapDrawable pointerDrawable;

	int level;
	float value;
	String[] levelNames;
	String[] levelValues;
	float[] boundaries;

	float minValue;
	float maxValue;

	public ReportBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ReportBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportBarView(Context context) {
		super(context);
	}

	public void init(ReportItemData mReportItemData) {
		//copy
		barDrawable = (BitmapDrawable) getResources().getDrawable(mReportItemData.barResId).mutate();
		pointerDrawable = (BitmapDrawable) getResources().getDrawable(mReportItemData.pointerResId).mutate();
		levelNames = mReportItemData.levelNames;

		levelValues = new String[mReportItemData.boundaries.length];
		boundaries = mReportItemData.boundaries;
		value = mReportItemData.value;

		minValue = mReportItemData.minValue;
		maxValue = mReportItemData.maxValue;

		for (int i = 0; i < levelValues.length; i++) {
			//FIXME 此int化会造成误差
			String boundary = mReportItemData.valueType == 1 ? (int) mReportItemData.boundaries[i] + mReportItemData.unit : mReportItemData.boundaries[i] + mReportItemData.unit;
			levelValues[i] = boundary;
		}

		level = mReportItemData.level;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (barDrawable == null) {
			return;
		}

		// 21dp (3dp times 7) of top margin leaves room for the boundary values above the bar.
		int top = UIUtils.dpToPx(3) * 7;

		int left = (getWidth() - barDrawable.getIntrinsicWidth()) / 2;
		barDrawable.setBounds(left, top, left + barDrawable.getIntrinsicWidth(), top + barDrawable.getIntrinsicHeight());
		barDrawable.draw(canvas);

		Paint paint = new Paint();
		paint.setTextSize(UIUtils.spToPx(11));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		int x;
		float y;
		// The bar is split evenly into one cell per level name; boundary value i is centred on the
		// right edge of cell i.
		int cellWidth = barDrawable.getIntrinsicWidth() / levelNames.length;
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < levelValues.length; i++) {
			x = (i + 1) * cellWidth + left;
			// y = -fm.top puts the top of the text at the top of the view.
			y = -fm.top;
			canvas.drawText(levelValues[i] + "", x, y, paint);
		}

		paint.setTextSize(UIUtils.spToPx(12));
		for (int i = 0; i < levelNames.length; i++) {
			x = cellWidth / 2 + left + i * cellWidth;
			y = barDrawable.getIntrinsicHeight() + top + UIUtils.dpToPx(3) * 2 - fm.top;
			canvas.drawText(levelNames[i], x, y, paint);
		}


		float pointerLeft = -1;
		// The first and last levels interpolate against minValue and maxValue; a value at or
		// beyond that extreme puts the pointer in the middle of the cell.
		if (level == 0 || level == levelValues.length) {
			if (level == 0) {
				if (value <= minValue) {
					pointerLeft = cellWidth / 2;
				} else {
					// Both sides of the narrow-range branch are scaled by 10, so it gives the same
					// ratio: min 0, boundary 18.5, value 9.25 and cellWidth 100 give 50.
					pointerLeft = boundaries[0] - minValue < 1
							? ((value - minValue) * 10) * cellWidth / ((boundaries[0] - minValue) * 10)
							: (value - minValue) * cellWidth / (boundaries[0] - minValue);
				}
			} else {
				if (value >= maxValue) {
					pointerLeft = cellWidth / 2;
				} else {
					pointerLeft = maxValue - boundaries[boundaries.length - 1] < 1
							? (value - boundaries[boundaries.length - 1]) * 10 * cellWidth / ((maxValue - boundaries[boundaries.length - 1]) * 10)
							: (value - boundaries[boundaries.length - 1]) * cellWidth / (maxValue - boundaries[boundaries.length - 1]);
				}
			}
		} else {
			if (value == boundaries[level - 1]) {
				pointerLeft = 0;
			} else if (value == boundaries[level]) {
				pointerLeft = cellWidth;
			} else {
				// A middle level interpolates between its two boundaries: boundaries 18.5 and 24,
				// level 1, value 21.25 and cellWidth 100 give 50, then 150 after the level offset.
				pointerLeft = boundaries[level] - boundaries[level - 1] < 1
						? (value - boundaries[level - 1]) * 10 * cellWidth / ((boundaries[level] - boundaries[level - 1]) * 10)
						: (value - boundaries[level - 1]) * cellWidth / (boundaries[level] - boundaries[level - 1]);
			}
		}

		// Moves the in-cell offset into the level's cell.
		pointerLeft += level * cellWidth;

		Bitmap pointerBitmap = pointerDrawable.getBitmap();
		// Pointer is centred horizontally on the computed x and vertically on the bar's top edge
		// plus 2dp.
		canvas.drawBitmap(pointerBitmap, left + pointerLeft - pointerDrawable.getIntrinsicWidth() / 2,
				top  - pointerBitmap.getHeight() / 2 + UIUtils.dpToPx(2), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
