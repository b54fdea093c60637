/*
 * Draws one 320dp by 50dp row for a measurement: date and time, weight, body fat, a report icon
 * and a selection ring, each in a fixed dp column. initColor and initData supply the colours and
 * the record; onDraw reads the record, so initData must come before drawing. The ChooserRingView
 * is never added to a parent. Instead it is positioned with setX/setY and painted onto this view's
 * canvas, and setSelected forwards the selection to it. A press is passed to the OnDataClicked
 * listener registered through setOnDataClick.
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

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.ui.UIUtils;

public class StartPlanChooseDataItemView extends View {//单独的测量item

    public StartPlanChooseDataItemView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        myWidth = UIUtils.dpToPx(320);
        myHeight = UIUtils.dpToPx(50);
        chooseView = new ChooserRingView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(UIUtils.dpToPx(20), UIUtils.dpToPx(20));
        chooseView.setLayoutParams(layoutParams);
        chooseView.setX(UIUtils.dpToPx(alignPos[4]) - chooseView.getWidth() / 2);
        chooseView.setY(myHeight / 2 - chooseView.getHeight() / 2);
        reportLogo= BitmapFactory.decodeResource(getResources(),R.drawable.service_start_plan_choose_data_report_view);
    }

    /**
     * Column centres in dp, in order: date/time, weight, body fat, report icon, ring.
     */
    float[] alignPos = {45, 125, 185, 250, 300};
    private MeasuredDataModel mdm;
    private int position;
    Paint paint = new Paint();
    private OnDataClicked onDataClicked;
    private boolean selected;
    Bitmap reportLogo;
    private int themeColor;
    float myWidth, myHeight;
    ChooserRingView chooseView;

    public void initColor(int dataItemColor, int planWheelProgressNotCompleteColor) {
        this.themeColor = dataItemColor;
        chooseView.setColor(dataItemColor, planWheelProgressNotCompleteColor);
    }

    public StartPlanChooseDataItemView initData(MeasuredDataModel mdm, int position) {
        this.mdm = mdm;
        this.position = position;
        invalidate();
        return this;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        chooseView.setRingViewData(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press between 210dp and 290dp (40dp either side of the report column) counts as a
            // report click; a press anywhere else selects the row. Only ACTION_DOWN is consumed,
            // and every other action returns false.
            if (event.getX() > UIUtils.dpToPx(alignPos[3] - 40) && event.getX() < UIUtils.dpToPx(alignPos[3] + 40)) {
                onDataClicked.onReportClicked(position);
            } else {
                onDataClicked.onDataChoose(position);
            }

            return true;
        }
        return false;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(((Float) myWidth).intValue(), ((Float) myHeight).intValue());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(themeColor);
        paint.setTextSize(UIUtils.spToPx(15));
        paint.setTextAlign(Paint.Align.CENTER);
        String date = DateUtils.dateToString(mdm.date, "MM月dd日");
        String time = DateUtils.dateToString(mdm.date, "HH:mm:ss");
        // The date sits half a text size above the middle and the time half a text size below;
        // both are centred at 45dp.
        canvas.drawText(date, UIUtils.dpToPx(alignPos[0]), getHeight() / 2 - (paint.getTextSize() / 2), paint);
        canvas.drawText(time, UIUtils.dpToPx(45), getHeight() / 2 + (paint.getTextSize() / 2), paint);
        // When the unit is not kg, the weight is doubled and shown in jin, so 60 kg shows as 120
        // jin.
        String weight = SpHelper.getInstance().isKg() ? (mdm.weight + "公斤") : (mdm.weight * 2 + "斤");
        canvas.drawText(weight, UIUtils.dpToPx(alignPos[1]), getHeight() / 2, paint);
        canvas.drawText(NumberUtils.getOnePrecision(mdm.bodyfat) + "%", UIUtils.dpToPx(alignPos[2]), getHeight() / 2, paint);
        float left = UIUtils.dpToPx(alignPos[3]) - reportLogo.getWidth() / 2;
        float top = getHeight() / 2 - reportLogo.getHeight() / 2;
        // A theme-coloured rectangle the size of the logo is filled first, as a backing behind the
        // bitmap.
        canvas.drawRect(left,top,left + reportLogo.getWidth(), top + reportLogo.getHeight(),paint);
        canvas.drawBitmap(reportLogo, left, top, paint);
        // The canvas is shifted to the ring's position, the ring is drawn, and the shift is undone
        // so later drawing is not offset.
        canvas.translate(chooseView.getX(), chooseView.getY());
        chooseView.draw(canvas);
        canvas.translate(-chooseView.getX(), -chooseView.getY());
    }

    public void setOnDataClick(OnDataClicked onDataClicked) {
        this.onDataClicked = onDataClicked;
    }

    /**
     * Both callbacks receive the position that was passed to initData.
     */
    public interface OnDataClicked {
        public void onReportClicked(int position);

        public void onDataChoose(int position);
    }
}
