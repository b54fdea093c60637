/*
 * A ScrollView that first offers each touch event to an injected GestureDetector. It does this
 * both when deciding whether to intercept touches meant for its children and when handling its own
 * touches. When the detector consumes an event, the normal ScrollView handling for that event is
 * skipped.
 */
package com.torravel.health.other.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GestureScrollView extends  ScrollView{


    GestureDetector myGesture;

    public GestureScrollView(Context context, GestureDetector gd){
        super(context);
        myGesture = gd;
    }
    public  GestureScrollView(Context context){
        super(context);
    }

    public  GestureScrollView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        // Returning true here takes the rest of the gesture away from the child views, so later
        // events go to this view's onTouchEvent.
        if(myGesture.onTouchEvent(ev))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        if(myGesture.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }

    public void setGesture(GestureDetector gd){
        myGesture = gd;
    }
}
