/*
 * Draws a rounded toggle track with a circular knob that the user taps or drags to switch between
 * checked (knob right, track filled with the theme color) and unchecked (knob left). onTouch moves
 * nowX during a drag and settles it on release through setChecked, which is the only place that
 * pins the knob to leftX or rightX and stores checkStatus. The listener is told of a change before
 * checkStatus is updated, so isCheckStatus inside the callback still returns the old value.
 * initStyle fixes the size, and onMeasure reports it whatever the parent asks.
 */
package com.torravel.health.other.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.other.ui.UIUtils;

public class SwitchButton extends View implements View.OnTouchListener{
    private Paint paint;
    private float dp;
    private float width;
    private float height;
    private float radius;
    /**
     * Current knob centre x. It is kept between leftX and rightX while dragging and set to one of
     * them by setChecked.
     */
    private float nowX;
    private float leftX;
    private float rightX;
    private float centerY;
    private RectF bgRect;
    private ChangeStateListener changeListener;
    private boolean checkStatus = false;
    private int targetId = -1;
    private long downTime;
    private int themeColor;
    private boolean touchAble;



    public boolean isCheckStatus() {
        return checkStatus;
    }

    public SwitchButton(Context context){
        this(context,null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        initStyle();
        setOnTouchListener(this);
        // The view starts checked, which overrides the field's false default.
        setChecked(true);
    }
    /**
     * All geometry comes from a 50 by 25 dp box with a 1 dp inset: radius 11.5, knob rest points
     * leftX 12.5 and rightX 37.5, and centerY 12.5 (all in dp).
     */
    private void initStyle(){
        dp = UIUtils.dpToPx(1);
        width = UIUtils.dpToPx(50);
        height = UIUtils.dpToPx(25);
        bgRect = new RectF(dp,dp,width - dp,height -dp);
        radius = height / 2 - dp;
        leftX = radius + dp;
        rightX = (width - dp) - radius;
        centerY = height / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(UIUtils.dpToPx(1));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(bgRect,radius,radius,paint);
        // The coloured fill appears only once the knob has left its left rest point. It runs from
        // the left edge to nowX + radius - dp, which is 48 dp when the knob is at rightX.
        if(nowX>leftX){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(themeColor);
            canvas.drawRoundRect(new RectF(dp, dp, nowX - dp + radius, height - dp), radius, radius, paint);
        }
        //画滑块
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(nowX, centerY, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(nowX,centerY,radius - dp / 2,paint);
    }
    public void setThemeColor(int color){
        this.themeColor = color;
        invalidate();
    }



    @Override
    public boolean onTouch( View v, MotionEvent event) {
        // After setTouchDisable(true), the event is not consumed and the knob stays where it is.
        if(touchAble){
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The press point is used as is; clamping to the track happens only on moves.
                nowX = event.getX();
                downTime = System.currentTimeMillis();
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
                setChecked(checkStatus);
                break;
            case MotionEvent.ACTION_UP:
                long now = System.currentTimeMillis();
                // A release within 100 ms of the press counts as a tap and toggles, whatever the
                // finger position.
                if(now - downTime < 100){
                    changeStatus();
                   break;
                }
                // Otherwise the knob snaps to the half that holds its centre. With the 50 dp
                // width, a release at 20 dp unchecks and one at 30 dp checks, and the listener
                // fires only if the state actually changes.
                float half = width / 2;
                if(nowX<half){
                    if(checkStatus){
                        onChangeStatus(false);
                    }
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

    public void setChecked(boolean isChecked){
        if(!isChecked){
            nowX = leftX;
        }else{
            nowX = rightX;
        }
       checkStatus = isChecked;
        invalidate();
    }

    private void changeStatus(){
        onChangeStatus(!checkStatus);
        setChecked(!checkStatus);
    }

    public ChangeStateListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeStateListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Passing true makes onTouch ignore touches; setChecked still works.
     */
    public void setTouchDisable(boolean touchAble) {
        this.touchAble = touchAble;
    }
    public boolean getTouchDiable(){
        return  touchAble;
    }
}
