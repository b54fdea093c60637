/*
 * Draws a two-option gender selector: a grey pill-shaped track with a white 30 dp slider that sits
 * in the left or right half, plus two gender icons whose _choose variants mark the slider's side.
 * checkStatus true puts the slider on the right with the female icon highlighted, and false puts
 * it on the left with the male icon highlighted. onTouch follows the finger through nowX during a
 * drag. On release it flips the state, notifying the listener first and then calling setChecked,
 * which snaps nowX to leftX or rightX. initStyle fixes the width and height, and onMeasure reports
 * them unchanged.
 */
package com.torravel.health.other.widget.switchbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class SwitchGenderButton extends View implements View.OnTouchListener{
    private Paint paint;
    private float dp;
    private float width;
    private float height;
    private float radius;
    private float nowX;
    private float leftX;
    private float rightX;
    private float centerY;
    private RectF bgRect;
    private ChangeStateListener changeListener;
    private boolean checkStatus = false;
    private int bgColor;
    /**
     * Rest positions of the knob centre. onDraw anchors the unselected icon here while the
     * selected icon follows nowX.
     */
    private float originalLeft,originalRight;//滑块原本的位置


    public SwitchGenderButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        initStyle();
        setOnTouchListener(this);
        setChecked(true);
    }
    /**
     * The geometry comes from a 60 by 25 dp box with a 1 dp inset: radius 11.5, leftX and
     * originalLeft 12.5, rightX and originalRight 47.5, and centerY 12.5 (all in dp).
     */
    private void initStyle(){
        dp = UIUtils.dpToPx(1);
        width = UIUtils.dpToPx(60);
        height = UIUtils.dpToPx(25);
        bgColor = getResources().getColor(R.color.color_gray_e5e5e5);
        bgRect = new RectF(dp,dp,width - dp,height -dp);
        radius = height / 2 - dp;
        leftX = radius + dp;
        originalLeft = radius + dp;
        rightX = (width - dp) - radius;
        originalRight = (width - dp) - radius;
        centerY = height / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(UIUtils.dpToPx(1));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The corner radii differ slightly: dp + radius (12.5 dp) horizontally and radius (11.5
        // dp) vertically.
        canvas.drawRoundRect(bgRect,dp + radius,radius,paint);
        Paint circlePaint = new Paint();
        if(nowX>leftX){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            canvas.drawRoundRect(new RectF(dp, dp, nowX - dp + radius, height - dp), dp + radius, radius, paint);
        }
        //画滑块
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        float rectLeft = 0f;
        float rectRight = 0f;
        float rectWidth = UIUtils.dpToPx(30);
        // The slider has only two drawn positions. At or left of leftX it spans 1 to 30 dp,
        // otherwise 30 to 59 dp, so any drag past leftX already shows it on the right.
        if(nowX<=leftX){
            rectLeft = dp;
            rectRight = rectLeft + rectWidth;
        }else{
            rectRight = width;
            rectLeft = rectRight - rectWidth;
        }
        RectF rect = new RectF(rectLeft, dp, rectRight - dp, height - dp);
        canvas.drawRoundRect(rect,dp + radius,radius,paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Stroking and then filling the same rect leaves a thin light grey edge around the white
        // slider.
        canvas.drawRoundRect(rect, dp + radius, radius, paint);

        // Icons are nudged 3 dp from the knob positions toward the middle of the view and centred
        // vertically in the 25 dp height.
        int padding = UIUtils.dpToPx(3);
        // On the right side, the plain male icon stays at the left rest point while the
        // highlighted female icon tracks nowX. The else branch is the mirror image.
        if(nowX>leftX){
            Bitmap bMale = BitmapFactory.decodeResource(getResources(), R.drawable.circle_compare_male);
            canvas.drawBitmap(bMale, originalLeft - bMale.getWidth() / 2 + padding, (height - bMale.getHeight())/2, circlePaint);
            Bitmap bFemale = BitmapFactory.decodeResource(getResources(), R.drawable.circle_compare_female_choose);
            canvas.drawBitmap(bFemale, nowX - bFemale.getWidth() / 2 - padding, (height - bFemale.getHeight())/2, circlePaint);
        }else{
            Bitmap bFemale = BitmapFactory.decodeResource(getResources(),R.drawable.circle_compare_female);
            canvas.drawBitmap(bFemale, originalRight - bFemale.getWidth() / 2 - padding, (height - bFemale.getHeight())/2, circlePaint);
            Bitmap bMale = BitmapFactory.decodeResource(getResources(), R.drawable.circle_compare_male_choose);
            canvas.drawBitmap(bMale, nowX - bMale.getWidth() / 2 + padding, (height - bMale.getHeight())/2, circlePaint);
        }

    }


    @Override
    public boolean onTouch( View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // There is no tap-timing or touch-disable check here, and the press point is not
                // clamped to the track.
                nowX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();
                if(nowX<leftX){
                    nowX = leftX;
                }else if(nowX>rightX){
                    nowX = rightX;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel returns the knob to the rest point of the unchanged state.
                setChecked(checkStatus);
                break;
            case MotionEvent.ACTION_UP:
                // Every release toggles, whatever the drag position was. The listener is
                // called before the state changes.
                if(checkStatus){
                    onChangeStatus(false);
                    setChecked(false);
                }else{
                    if(!checkStatus){
                        onChangeStatus(true);
                    }
                    setChecked(true);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int)width, (int)height);
    }

    public interface ChangeStateListener{
        void onChangeState(boolean isChecked);
    }
    private void onChangeStatus(boolean isChecked){
        if(changeListener != null){
            changeListener.onChangeState(isChecked);
        }
    }

    /**
     * This is the only path that puts nowX on a rest point. The constructor's setChecked(true)
     * makes the view start on the right.
     */
    public void setChecked(boolean isChecked){
        if(!isChecked){
            nowX = leftX;
        }else{
            nowX = rightX;
        }
        // This sets the state and requests a redraw.
        checkStatus = isChecked;
        invalidate();
    }

    private void changeStatus(){
        onChangeStatus(!checkStatus);
        setChecked(!checkStatus);
    }

    public void setChangeListener(ChangeStateListener changeListener) {
        this.changeListener = changeListener;
    }
}
