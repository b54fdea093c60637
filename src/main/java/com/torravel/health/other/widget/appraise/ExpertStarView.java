/*
 * Draws a score bar: a gray track, an orange fill whose width is score divided by MAX times the
 * view width, and a star bitmap stretched to the view width on top. setScore stores the value and
 * schedules a redraw from any thread. onDraw draws nothing until a score has been set.
 */
package com.torravel.health.other.widget.appraise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.health.R;

public class ExpertStarView extends View {
    /**
     * -1 marks "no score yet"; onDraw returns early while it holds.
     */
    float score = -1;
    public static final float MAX = 10;
    Bitmap starBm;

    public ExpertStarView(Context context) {
        super(context);
        this.starBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_health_expert_stars);
    }

    public ExpertStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.starBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_health_expert_stars);
    }

    public void setScore(float score){
        this.score = score;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(score==-1)
            return;
        float width = getWidth();
        float height = getHeight();
        //星星高度
        int g = starBm.getHeight();
        //根据拉伸后的高度在View里垂直居中
        Bitmap bitmap = Bitmap.createScaledBitmap(starBm, (int) width, g, true);
        // The bitmap keeps its own height, so this offset centers the bar vertically in taller
        // views.
        float top = (height-bitmap.getHeight())/2;

        // Example: score 7 on a 200px-wide view gives (7/10)*200 = 140px of fill.
        float scorePx = (score/MAX)*width;

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#DCDCDC"));
        // The rectangles are inset by 1px at the top and bottom, so they stay inside the bitmap's
        // vertical span.
        canvas.drawRect(0,top+1,width,bitmap.getHeight()+top-1,paint);
        paint.setColor(Color.parseColor("#FFB400"));
        canvas.drawRect(0,top+1,scorePx,bitmap.getHeight()+top-1,paint);
        // The bitmap is drawn last so it overlays both rectangles.
        canvas.drawBitmap(bitmap,0,top,paint);
    }
}
