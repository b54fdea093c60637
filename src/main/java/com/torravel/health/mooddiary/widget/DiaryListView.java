/*
 * Draws one group of MoodDiary entries as a vertical timeline. A header shows the count icon, the
 * diary count, a date string and the day of month. Below it come fixed-height rows, one per diary,
 * each with a time string, a colored circle with the mood icon, the content text with inline emoji
 * clipped to the free width, a weather icon, and optional image and measurement markers. setDiarys
 * derives the header text and total height from the list, and onMeasure reports that height. A
 * quick tap is mapped to a row by its y position and passed to the listener.
 */
package com.torravel.health.mooddiary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.MoodDiary;
import com.torravel.health.other.util.DensityUtil;
import com.dravanex.health.R;

import java.util.Date;
import java.util.List;

public class DiaryListView extends View {

    private float padding;
    private int color;
    private Bitmap countIcon;
    private Paint paint;
    /**
     * Must be non-empty before setDiarys and onDraw run, since the header is built from element 0.
     */
    private List<MoodDiary> diarys;
    private float contentLeft;
    private float itemHeight;
    private Bitmap markIcon;
    private Bitmap flagIcon;
    private int summaryColor;
    private int contentColor;
    /**
     * Computed in updateLayoutSize and returned as the measured height.
     */
    private int height;
    private String dateText;
    private String dayText;
    private OnDiaryItemClickListener listener;

    public DiaryListView(Context context, OnDiaryItemClickListener listener, Bitmap countIcon,
                         Bitmap markIcon, Bitmap flagIcon) {
        super(context);
        this.listener = listener;
        this.countIcon = countIcon;
        this.markIcon = markIcon;
        this.flagIcon = flagIcon;
        paint = new Paint();
        paint.setAntiAlias(true);
        padding = DensityUtil.dpToPx(10);
        contentLeft = context.getResources().getDimension(R.dimen.diary_left_width);
        itemHeight = context.getResources().getDimension(R.dimen.diary_item_height);

        summaryColor = Color.parseColor("");
        contentColor = Color.parseColor("");

    }


    /**
     * Recomputes header text and height first, so the following layout pass measures with the new
     * row count.
     */
    public void setDiarys(List<MoodDiary> diarys) {
        this.diarys = diarys;

        updateLayoutSize();

        requestLayout();
    }

    private void updateLayoutSize() {
        // An empty list throws IndexOutOfBoundsException here.
        Date date = diarys.get(0).localCreatedAt;
        dateText = DateUtils.formatDate(date, "");
        // Date.getDate gives the day of the month, for example the 7th gives "7".
        dayText = date.getDate() + "";

        // Header part plus rows, for example a 40px icon, 30px padding, 150px rows and 3 diaries
        // give 40+2+30 = 72, then 72+450+30 = 552.
        height = (int) (countIcon.getHeight() + 2 + padding);
        height += itemHeight * diarys.size() + padding;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DensityUtil.spToPx(22));

        // The count sits to the right of the icon, with its baseline a third of the text size
        // below the icon's vertical middle.
        canvas.drawText(diarys.size() + "", contentLeft + countIcon.getWidth(), padding * 2 + countIcon.getHeight() / 2 + paint.getTextSize() / 3, paint);
        // The icon is centered horizontally on contentLeft, the x of the timeline.
        canvas.drawBitmap(countIcon, contentLeft - countIcon.getWidth() / 2, padding * 2, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.spToPx(14));
        canvas.drawText(dateText, contentLeft, padding * 2 + paint.getTextSize() * 1.18f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtil.spToPx(20));
        canvas.drawText(dayText, contentLeft, padding * 2 + countIcon.getHeight() - paint.getTextSize() / 2, paint);

        // Rows start below the header at twice the padding plus the icon height; handleTap uses
        // the same boundary.
        float itemTop = padding * 2 + countIcon.getHeight();

        for (MoodDiary diary : diarys) {
            drawItem(canvas, diary, itemTop);
            itemTop += itemHeight;
        }

        super.onDraw(canvas);
    }

    public void drawItem(Canvas canvas, MoodDiary diary, float itemTop){
        // Everything in the row is placed relative to this vertical midline.
        float centerY = itemTop + itemHeight / 2;
        String dateStr = DateUtils.formatDate(diary.localCreatedAt, "");
        //左侧日期文字
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(summaryColor);
        paint.setTextSize(DensityUtil.spToPx(16));
        // Right-aligned, so the time string ends 25dp left of the timeline.
        canvas.drawText(dateStr, contentLeft - DensityUtil.dpToPx(25),
                centerY + paint.getTextSize() / 3.5f, paint);

        //时间轴上的小圆点
        paint.setColor(color);
        // A 16dp-radius dot holds a 28dp-square mood icon centered on the same point.
        canvas.drawCircle(contentLeft, centerY, DensityUtil.dpToPx(16), paint);
        BitmapDrawable moodDrawable = diary.getMoodDrawable(getContext());
        int moodHalfSize = DensityUtil.dpToPx(14);
        moodDrawable.setBounds((int) (contentLeft - moodHalfSize), (int) (centerY - moodHalfSize), (int) (contentLeft + moodHalfSize), (int) (centerY + moodHalfSize));
        moodDrawable.draw(canvas);


        //日记内容绘制

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(contentColor);
        paint.setTextSize(DensityUtil.spToPx(15));



        float xO = contentLeft + DensityUtil.dpToPx(30);
        // The text baseline sits half a text size above the midline, which keeps the lower half
        // free for the weather icon.
        float yO = centerY - paint.getTextSize() / 2;
        float emojiWidth = DensityUtil.dpToPx(16);
        // Emoji tops start 1.3 × 16dp = 20.8dp above the midline.
        float emojiYOffset = -emojiWidth * 1.3f;
        float emojiXOffset = 0;

        // Free width runs from the text start to 15dp before the view's right edge; each drawn
        // glyph or emoji subtracts its width.
        float availableWidth = this.getWidth() - xO - DensityUtil.dpToPx(15);
        // The index advances by block[1], the number of characters the emoji lookup consumed at i;
        // a nonzero block[0] is a drawable id for an emoji there.
        for (int i = 0; i < diary.content.length(); ) {
            int[] block = com.rockerhieu.emojicon.EmojiconHandler.getResourceAndSkip(getContext(),
                    diary.content, i,diary.content.length());
            if (block[0] != 0) {
                Drawable drawable = this.getResources().getDrawable(block[0]);

                drawable.setBounds((int) (xO + emojiXOffset), (int) (centerY + emojiYOffset),
                        (int) (xO + emojiXOffset + emojiWidth),
                        (int) (centerY + emojiYOffset + emojiWidth));

                drawable.draw(canvas);
                availableWidth -= emojiWidth;
                xO += emojiWidth;
            } else {
                // Plain characters are drawn and measured one at a time so the width budget can
                // stop at any character.
                canvas.drawText(diary.content, i, i + 1, xO, yO, paint);

                float rwidth = paint.measureText(diary.content, i, i + 1);
                availableWidth -= rwidth;
                xO += rwidth;
            }
            i += block[1];

            //退出循环当没有位置了
            if (availableWidth < 0) {
                break;
            }

        }
        //天气
        BitmapDrawable weatherDrawable = diary.getWeatherDrawable(getContext());
        int weatherLeft = (int) (contentLeft + DensityUtil.dpToPx(30));
        // The weather icon is a 30dp square whose top is 3dp above the bottom of the text band.
        int weatherTop = (int) (centerY + paint.getTextSize() / 2 - DensityUtil.dpToPx(3));
        weatherDrawable.setBounds(weatherLeft, weatherTop, weatherLeft + DensityUtil.dpToPx(30), weatherTop + DensityUtil.dpToPx(30));
        weatherDrawable.draw(canvas);

        //底部图标
        //有图片
        if (diary.hasImages()) {
            // The image and measurement markers sit 70dp and 100dp right of the timeline, their
            // tops level with the weather icon's text band.
            canvas.drawBitmap(markIcon, contentLeft + +DensityUtil.dpToPx(70), centerY + paint.getTextSize() / 2, paint);
        }
        //有体重记录
        if (diary.hasMeasurement()) {
            canvas.drawBitmap(flagIcon, contentLeft + +DensityUtil.dpToPx(100), centerY + paint.getTextSize() / 2, paint);
        }

    }

    /**
     * Walks the rows, adding itemHeight to the boundary each time. A tap in the header does
     * nothing, and a tap below the last row matches no diary.
     */
    public void handleTap(float x, float y) {
        float endY = (padding * 2) + (countIcon.getHeight());
        //判断是不是点击了头部
        if (y < endY) {

        } else {
            for (MoodDiary d : diarys) {

                endY += itemHeight;
                if (y < endY) {
                    listener.onItemClick(d);
                    break;
                }

            }
        }
    }

    long lastTouchTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Time since the last ACTION_DOWN; it is only used for ACTION_UP.
        long touchTime = System.currentTimeMillis() - lastTouchTime;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only a press released within 120 ms counts as a tap, so drags and long presses
                // are ignored.
                if (touchTime < 120) {
                    handleTap(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, and height is the value computed from the diary count.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                height);
    }

    /**
     * Receives the diary whose row was tapped.
     */
    public interface OnDiaryItemClickListener{
        void onItemClick(MoodDiary diary);
    }




}
