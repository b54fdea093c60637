/*
 * Draws one day of diary entries as a self-measured view. The header has an entry count, a themed
 * day circle with the month and day, and then one fixed-height row per entry holding the time, a
 * mood circle, content text with emoji, a weather icon and optional marks. setDiarys must receive
 * a non-empty list before layout or drawing, because it derives the header strings and viewHeight
 * that onMeasure and onDraw read. A touch released within 120ms of the press is mapped by its y
 * value to a row, and that row's diary goes to DiaryClickListener. Row positions in onDraw and
 * onClick come from the same formula, padding * 2 plus the circle height plus a multiple of
 * itemHeight, so they stay aligned.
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

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryModel;
import com.torravel.health.other.ui.UIUtils;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.Date;
import java.util.List;

/**
 * 今天页面的时间轴日记列表
 */
public class DiaryTimeAxisView extends View{

  /**
   * padding is 10dp converted to px. linePos is the x of the time axis, where the day circle and
   * mood circles are centered.
   */
  private float padding;
  private float linePos;

  private DiaryClickListener diaryClickListener;
  private Paint paint;
  private Bitmap dayCircleBg;
  private Bitmap historyDataMark;
  private Bitmap imageMark;

  private List<DiaryModel> diarys;

  private int themeColor;

  private int grayFontColor;
  private int darkFontColor;

  private String monthStr;
  private String dayStr;

  private float itemHeight;

  /**
   * Stays 0 until setDiarys runs, so before that onMeasure reports a height of 0.
   */
  private int viewHeight;

  //按下的时间，用于判断点击
  long downTime;

  /**
   * Built only from code, with no AttributeSet. The three bitmaps are used as given and are not
   * scaled.
   */
  public DiaryTimeAxisView(Context context,DiaryClickListener diaryClickListener,Bitmap dayCircleBg,Bitmap historyDataMark,Bitmap imageMark){
    super(context);
    this.diaryClickListener = diaryClickListener;
    this.dayCircleBg = dayCircleBg;
    this.historyDataMark = historyDataMark;
    this.imageMark = imageMark;
    paint = new Paint();
    paint.setAntiAlias(true);
    padding = UIUtils.dpToPx(10);
    linePos = context.getResources().getDimension(R.dimen.diary_left_width);
    itemHeight = context.getResources().getDimension(R.dimen.diary_item_height);
    grayFontColor=  Color.parseColor("#999999");
    darkFontColor=  Color.parseColor("#4d4d4d");
  }

  /**
   * requestLayout makes onMeasure pick up the height that initData has just recomputed.
   */
  public void setDiarys(List<DiaryModel> diarys){
    this.diarys = diarys;
    initData();
    requestLayout();
  }

  private void initData(){
    // The first entry's date is taken as the day for the whole header, and an empty list throws
    // IndexOutOfBoundsException here.
    Date date = diarys.get(0).date;
    monthStr = DateUtils.dateToString(date,"M月");
    dayStr = date.getDate()+"";
    //初始化控件高度
    viewHeight = (int)(dayCircleBg.getHeight()+2+padding);
    viewHeight += diarys.size() * itemHeight+padding;
  }

  public void initThemeColor(int themeColor){
    this.themeColor = themeColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    paint.setColor(themeColor);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTextSize(UIUtils.spToPx(22));
    // The text starts one circle width to the right of the axis. Its baseline is the circle's
    // vertical middle plus a third of the text size, which roughly centers the glyphs beside the
    // circle.
    canvas.drawText(diarys.size()+"篇日记",linePos+dayCircleBg.getWidth(),padding*2+dayCircleBg.getHeight()/2+paint.getTextSize()/3,paint);

    //绘制背景圈
    canvas.drawBitmap(dayCircleBg, linePos - dayCircleBg.getWidth() / 2, padding*2, paint);

    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(UIUtils.spToPx(14));
    // The month goes near the top of the circle and the day number, in white, in its lower half.
    // Both are centered on the axis.
    canvas.drawText(monthStr,linePos,paint.getTextSize()*1.18f+padding*2,paint);
    paint.setColor(Color.WHITE);
    paint.setTextSize(UIUtils.spToPx(20));
    canvas.drawText(dayStr,linePos,padding*2+dayCircleBg.getHeight()-paint.getTextSize()/2,paint);

    //绘制记录列表
    float listTop = padding*2+dayCircleBg.getHeight();
    for(DiaryModel diary : diarys){
      drawItem(canvas,diary,listTop);
      listTop+=itemHeight;
    }
    super.onDraw(canvas);
  }

  public void drawItem(Canvas canvas,DiaryModel diary,float itemTop){
    float centerY = itemTop+itemHeight/2;

    String timeStr = DateUtils.dateToString(diary.date,"HH:mm:ss");
    paint.setTextAlign(Paint.Align.RIGHT);
    paint.setColor(grayFontColor);
    paint.setTextSize(UIUtils.spToPx(16));
    // The time is right-aligned 25dp to the left of the axis, with its baseline nudged below the
    // row center.
    canvas.drawText(timeStr,linePos- UIUtils.dpToPx(25),centerY+paint.getTextSize()/3.5f,paint);

    //绘制背景圆圈
    paint.setColor(themeColor);
    // This 16dp theme circle sits behind the 14dp-radius mood drawable and leaves a 2dp colored
    // ring.
    canvas.drawCircle(linePos,centerY, UIUtils.dpToPx(16),paint);

    BitmapDrawable drawable = diary.getMoodDrawable(getContext());
    int radius = UIUtils.dpToPx(14);
    drawable.setBounds((int)(linePos-radius),(int)(centerY-radius),(int)(linePos+radius),
        (int)(centerY+radius));
    drawable.draw(canvas);

    //绘制日记内容
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setColor(darkFontColor);
    paint.setTextSize(UIUtils.spToPx(15));

    int iconWidth = UIUtils.dpToPx(16);
    //开始位置
    float startX = linePos + UIUtils.dpToPx(30);
    //文字基线
    float baseStartY = centerY - paint.getTextSize() / 2;

    float iconStartTop = centerY - iconWidth * 1.3f;
    float maxWidth = getWidth() - startX - UIUtils.dpToPx(15);

    // getResourceAndSkip returns the emoji resource at index (0 when there is none) and how many
    // chars to advance. An emoji is drawn as a 16dp icon, and anything else is drawn one char at a
    // time. The glyph that drives maxWidth below zero is still drawn before the loop stops.
    for (int index = 0; index < diary.content.length(); ) {
      int[] resourceAndSkip = EmojiconHandler.getResourceAndSkip(getContext(), diary.content, index, diary.content.length());
      int resource = resourceAndSkip[0];
      if (resource != 0) {
        Drawable icon = getResources().getDrawable(resource);
        icon.setBounds((int)startX, (int)iconStartTop, (int)(startX+iconWidth), (int)(iconStartTop + iconWidth));
        icon.draw(canvas);
        maxWidth = maxWidth - iconWidth;
        startX = startX + iconWidth;
      } else {
        canvas.drawText(diary.content, index, index + 1, startX, baseStartY, paint);
        float iconLen = paint.measureText(diary.content, index, index + 1);
        maxWidth = maxWidth - iconLen;
        startX = startX + iconLen;
      }
      if (maxWidth < 0) {
        break;
      }
      index += resourceAndSkip[1];
    }


    //绘制天气描述
    BitmapDrawable weatherDrawable = diary.getWeatherDrawable(getContext());
    int weatherLeft=  (int)(linePos+UIUtils.dpToPx(30));
    // Placed just below the text line and starting at the same x as the content, 30dp right of the
    // axis.
    int weatherTop = (int)(centerY+paint.getTextSize()/2 - UIUtils.dpToPx(3));
    weatherDrawable.setBounds(weatherLeft, weatherTop, weatherLeft + UIUtils.dpToPx(30), weatherTop + UIUtils.dpToPx(30));
    weatherDrawable.draw(canvas);

    //绘制体测数据标识
    if(diary.hasHistoryData()){
      // The history-data and image marks are placed 70dp and 100dp right of the axis, so the two
      // never overlap each other.
      canvas.drawBitmap(historyDataMark, linePos + UIUtils.dpToPx(70), centerY + paint.getTextSize() / 2,paint);
    }

    //绘制照片标识
    if(diary.hasImage()){
      canvas.drawBitmap(imageMark, linePos + UIUtils.dpToPx(100), centerY + paint.getTextSize() / 2,paint);
    }
  }

  /**
   * ey is compared against running row bottoms. For example, with a 80px list top and 100px rows,
   * ey = 250 passes 180 and stops at 280, which selects the second diary. Taps in the header or
   * below the last row do nothing. The constructor's listener is called without a null check, so
   * it must be non-null.
   */
  public void onClick(float ex,float ey){
    float listTop = padding*2+dayCircleBg.getHeight();
    if(ey<listTop){
      return;
    }

    for(DiaryModel diary : diarys){
      listTop+=itemHeight;
      if(ey<listTop){
        diaryClickListener.onDiaryClick(diary);
        break;
      }
    }

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // pressDuration is used only on ACTION_UP. A release within 120ms of the press counts as a click, and
    // finger movement is not checked.
    long pressDuration = System.currentTimeMillis() - downTime;
    switch (event.getAction()){
      case MotionEvent.ACTION_DOWN:
        downTime = System.currentTimeMillis();
        break;
      case MotionEvent.ACTION_UP:
        if(pressDuration<120){
          onClick(event.getX(), event.getY());
        }
        break;
    }
    // Returning true for every event, including ACTION_DOWN, keeps the following ACTION_UP coming
    // to this view.
    return true;
  }



  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width follows the parent's spec, while the height is always the viewHeight computed in
    // setDiarys, whatever heightMeasureSpec says.
    int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    setMeasuredDimension(measuredWidth,viewHeight);
  }



  public interface DiaryClickListener{
    void onDiaryClick(DiaryModel diary);
  }
}
