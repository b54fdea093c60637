/*
 * Draws one fixed 320×50 dp row for a measurement record: date and time, weight, BMI, an icon and
 * a small selection ring taken from an embedded ChooserRingView. bind stores the record and row
 * position and redraws. setSelected passes the state to the ring. A touch down near the icon
 * column calls onCenterClick and one anywhere else calls onLeftClick. onDraw reads the record and
 * onTouchEvent reads the listener, so bind and setOnDataClick come first.
 */
package com.torravel.health.twentyoneplan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.util.DensityUtil;
import com.dravanex.health.R;

/**
 * 选择数据卡片
 */
public class ChooserItemView extends View {
    Paint paint;
    /**
     * x centres in dp for the date, weight, BMI, icon and ring columns; drawing and the touch hit
     * test both read them.
     */
    float[] positions = new float[]{45.0f, 125.0f, 185.0f, 250.0f, 300.0f};
    float width;
    float height;
    ChooserRingView ringView;

    Bitmap icon;

    private int textColor;// 文字颜色
    private OnDataClickListener listener;
    private boolean selected;
    private int position;
    private MeasuredDataModel data;

    public ChooserItemView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);

        width = DensityUtil.dp(320);
        height = DensityUtil.dp(50);

        ringView = new ChooserRingView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dp(20), DensityUtil.dp(20));
        ringView.setLayoutParams(params);
        ringView.setX(DensityUtil.dp(positions[4]) - ringView.getWidth() / 2);
        ringView.setY(height / 2 - ringView.getHeight() / 2);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.service_start_plan_choose_data_report_view);
    }

    public void setColors(int textColor, int ringColor) {
        this.textColor = textColor;
        // Text color and ring color both go to the ring view, which draws with them.
        ringView.setColor(textColor, ringColor);
    }

    public ChooserItemView bind(MeasuredDataModel data, int position) {
        this.data = data;
        this.position = position;

        invalidate();
        return this;
    }

    /**
     * Calls super so View's own selected state stays in step, keeps a copy, and updates the ring's
     * look.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        ringView.setRingViewData(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean invalidate = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hit zone is 40 dp either side of the icon column at 250 dp: a down between 210 and
            // 290 dp counts as a centre click.
            if (event.getX() > DensityUtil.dp(positions[3] - 40) && event.getX() < DensityUtil.dp(positions[3] + 40)) {
                listener.onCenterClick(position);
            } else {
                listener.onLeftClick(position);
            }

            invalidate = true;
        }


        // True only for the down event, which keeps the rest of the gesture coming to this view;
        // those later events are ignored.
        return invalidate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is fixed at 320×50 dp whatever the parent's specs.
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(textColor);
        paint.setTextSize(DensityUtil.sp(15));
        paint.setTextAlign(Paint.Align.CENTER);

        // 文字
        String recordDate = DateUtils.format(data.date, "");
        String recordTime = DateUtils.format(data.date, "");


        //日期
        canvas.drawText(recordDate, DensityUtil.dp(positions[0]), getHeight() / 2 - paint.getTextSize() / 2, paint);

        //时间
        canvas.drawText(recordTime, DensityUtil.dp(45), getHeight() / 2 + paint.getTextSize() / 2, paint);

        //体重
        String weightStr = PrefsManager.getInstanceOrNull().isKilogramUnit()?(data.weight+""):(data.weight*2+"");
        canvas.drawText(weightStr, DensityUtil.dp(positions[1]), getHeight() / 2, paint);


        //bmi
        canvas.drawText(NumberFormats.roundFloatToOneDecimal(data.bmi)+"", DensityUtil.dp(positions[2]), getHeight() / 2, paint);

        // 图标

        float left = DensityUtil.dp(positions[3]) - icon.getWidth() / 2;
        float top = getHeight() / 2 - icon.getHeight() / 2;


        // A rectangle in the text color fills the icon's bounds before the bitmap is drawn over
        // it.
        canvas.drawRect(left, top, left + icon.getWidth(), top + icon.getHeight(), paint);
        canvas.drawBitmap(icon, left, top, paint);

        // 选项圈圈
        canvas.translate(ringView.getX(), ringView.getY());
        ringView.draw(canvas);
        canvas.translate(-ringView.getX(), -ringView.getY());
    }

    public interface OnDataClickListener {
        /**
         * 点击时间和体重时选中要选中数据的事件
         */
        void onLeftClick(int position);

        /**
         * 点击中间图标的事件
         */
        void onCenterClick(int position);
    }

    public void setOnDataClick(OnDataClickListener listener) {
        this.listener = listener;
    }
}
