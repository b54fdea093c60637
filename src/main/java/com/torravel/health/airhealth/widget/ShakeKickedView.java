/*
 * Draws a dark strip 55dp tall. On it sit an icon at 50dp from the left, a title from the
 * kickedText attribute at 140dp, a count in the theme color, and then the character 脚. Text
 * positions are chained: each piece starts after the measured width of the one before plus 1.5
 * paddings. setNumber and initThemeColor change the state that onDraw reads and request a redraw.
 */
package com.torravel.health.airhealth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class ShakeKickedView extends View {

    private int number;//显示的数字
    private int height = UIUtils.dpToPx(55f); //高度
    private Bitmap mBitmap;//展示的图片
    /**
     * The midpoint is fixed from the 55dp height when the field is initialized. Integer division
     * drops any odd pixel before the value becomes a float.
     */
    private float middleHeight = height/2;//高度的中间值
    private String mText;
    private int padding = UIUtils.dpToPx(5f);
    private int bitmapH;
    private Paint mPaint;
    private int resId;
    public int color;


    public ShakeKickedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(attrs);
    }

    public void initStyle(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShakeKickedView);
        // When no kickedIcon is given, the default icon is used. onDraw recognises that default by
        // its resource id.
        resId = ta.getResourceId(R.styleable.ShakeKickedView_kickedIcon, R.drawable.air_kicked_icon);
        mText = ta.getString(R.styleable.ShakeKickedView_kickedText);
        ta.recycle();
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        bitmapH = mBitmap.getHeight();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//设置该画笔为抗锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#222A31"));
        canvas.drawRect(0,0,getWidth(),height,mPaint);
        int bitmapLeft = UIUtils.dpToPx(50);
        // Only the default icon is shifted right, by padding times 2.1. With padding 5dp at
        // density 2 (10 px), that is 21 extra pixels.
        if (resId == R.drawable.air_kicked_icon) bitmapLeft = (int) (bitmapLeft + padding * 2.1);
        canvas.drawBitmap(mBitmap,bitmapLeft,middleHeight - bitmapH / 2,mPaint);
        mPaint.setTextSize(UIUtils.spToPx(16));
        mPaint.setColor(Color.WHITE);
        int titleLeft = UIUtils.dpToPx(140);
        canvas.drawText(mText, titleLeft,getTextHeight(middleHeight,mPaint),mPaint);
        mPaint.setColor(color);
        // The title width is measured while the paint is still at 16sp, so the count starts just
        // after the title as it was drawn.
        int textLeft = (int) (titleLeft + (mPaint.measureText(mText)+ padding * 1.5));
        mPaint.setTextSize(UIUtils.spToPx(17));
        // The 17sp count is raised by padding divided by 1.5 relative to the centered baseline.
        canvas.drawText(number + "",textLeft,  getTextHeight(middleHeight,mPaint) - padding / 1.5f,mPaint);
        // This width is measured at 17sp, the size the count was drawn at, before the paint
        // switches back to 16sp.
        int extraLeft = (int) (textLeft + (mPaint.measureText(number +"") + padding * 1.5));
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(UIUtils.spToPx(16));
        canvas.drawText("脚", extraLeft,  getTextHeight(middleHeight,mPaint),mPaint);
    }

    /**
     * 得到文字垂直居中时在画布上的基线位置
     */
    private float getTextHeight(float middle,Paint paint){
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Adds half the full font height to the midpoint and subtracts 1.2 times the descent. For
        // top -20, bottom 5 and descent 4, that gives middle + 12.5 - 4.8, which is middle + 7.7.
        float offY = middle - fontMetrics.descent * 1.2f + fontTotalHeight / 2;
        return offY;
    }

    public void setNumber(int num) {
        // The count is drawn as plain decimal text. A negative number keeps its minus sign and
        // shifts the character 脚 further right.
        number = num;
        invalidate();
    }

    public void initThemeColor(int color) {
        // The color is only read in onDraw, for the count. The title and the character 脚 stay
        // white.
        this.color = color;
        invalidate();
    }
}
