/*
 * A LinearLayout that inflates the diary operation bar into itself and sends taps on its four
 * container groups to an OperationListener. The caller sets the mood, weather and share icons
 * directly. The report slot's icon, background and label are chosen by attachType together with
 * themeColor. Both setAttachType and initThemeColor re-run initRelateStyle, so the two may be
 * called in either order and the slot always reflects the latest pair. Only the constructor that
 * takes an AttributeSet inflates and binds the children.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;

/**
 * Description: 提供日记页面的数据操作
 */
public class OperationView extends LinearLayout implements View.OnClickListener{

  @Bind(R.id.moodIv)
  ImageView moodIv;
  @Bind(R.id.weatherIv)
  ImageView weatherIv;
  @Bind(R.id.measuredDataIv)
  ImageView measuredDataIv;
  @Bind(R.id.shareCircleIv)
  ImageView shareCircleIv;
  @Bind(R.id.analysisReportTv)
  TextView analysisReportTv;
  //有存在关联情况
  public static final int TYPE_ATTOUCH_REPORT = 1;
  //没有关联情况
  public static final int TYPE_NO_ATTOUCH_REPORT = 2;

  /**
   * Value 0 is also the default of attachType, so before setAttachType is called the slot shows
   * the delete style once initThemeColor runs.
   */
  public static final int TYPE_DELETE = 0;

  @Bind(R.id.l_mood)
  ViewGroup lMood;
  @Bind(R.id.l_weather)
  ViewGroup lWeather;
  @Bind(R.id.l_report)
  ViewGroup lReport;
  @Bind(R.id.l_share)
  ViewGroup lShare;

  /**
   * Holds the four icon views in the order mood, weather, measured data, share, and is filled
   * after binding.
   */
  ImageView[] ivs;

  public void setOperationListener(OperationListener operationListener) {
    this.operationListener = operationListener;
  }

  private OperationListener operationListener;

  /**
   * Defaults to 0, which is fully transparent ARGB, until initThemeColor supplies a color.
   */
  int themeColor;
  int attachType;

  /**
   * This constructor neither inflates nor binds, so every bound field stays null and the init, set
   * and style methods here throw if called on an instance built this way.
   */
  public OperationView(Context context) {
    super(context);
  }

  public OperationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With attachToRoot true, the layout's children are added to this view and the returned view
    // is this view itself, which ButterKnife then searches.
    View view = LayoutInflater.from(context).inflate(R.layout.mood_diary_operation, this, true);
    ButterKnife.bind(this,view);
    // The click listeners go on the container groups rather than the icons, so a tap anywhere in a
    // group's area counts.
    lMood.setOnClickListener(this);
    lWeather.setOnClickListener(this);
    lReport.setOnClickListener(this);
    lShare.setOnClickListener(this);

    // Runs after bind, so the array holds the bound views rather than nulls.
    ivs = new ImageView[]{moodIv,weatherIv,measuredDataIv,shareCircleIv};
  }


  public void initMoodData(int resId) {
    moodIv.setImageResource(resId);
  }

  public void initWeatherData(int resId) {
    weatherIv.setImageResource(resId);
  }

  public void initShareCircle(int resId) {
    shareCircleIv.setImageResource(resId);
  }

  /**
   * Changing the type immediately restyles the report slot with the current themeColor.
   */
  public void setAttachType(int attachType){
    this.attachType = attachType;
    initRelateStyle();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // With no listener set, taps are ignored.
    if(operationListener!=null){
      switch (id){
        case R.id.l_mood:
          operationListener.operationMood();
          break;
        case R.id.l_weather:
          operationListener.operationWeather();
          break;
        // The report slot always reports onRelateChange, whatever attachType is, and the listener
        // decides what that means for the current type.
        case R.id.l_report:
          operationListener.onRelateChange();
          break;
        case R.id.l_share:
          operationListener.operationShareCircleIv();
          break;
      }
    }

  }


  //初始化层关联样式
  void initRelateStyle(){
    // Any value other than the three constants leaves the slot's previous icon, background and
    // text as they were.
    switch (attachType){
      case TYPE_ATTOUCH_REPORT:
        measuredDataIv.setImageResource(R.drawable.diary_locatioon_blue);
        measuredDataIv.setBackgroundColor(themeColor);
        analysisReportTv.setText("移除报告");
        break;
      case TYPE_NO_ATTOUCH_REPORT:
        measuredDataIv.setImageResource(R.drawable.diary_report_gray);
        measuredDataIv.setBackgroundColor(Color.TRANSPARENT);
        analysisReportTv.setText("添加报告");
        break;
      case TYPE_DELETE:
        measuredDataIv.setImageResource(R.drawable.diary_delete);
        measuredDataIv.setBackgroundColor(themeColor);
        analysisReportTv.setText("删除");
        break;
    }
  }

  /**
   * Restyles the slot so that the attached and delete states pick up the new background color.
   */
  public void initThemeColor(int color){
    themeColor = color;
    initRelateStyle();
  }

  public interface OperationListener{
    void operationMood();
    void operationWeather();
    void onRelateChange();
    void operationShareCircleIv();
  }
}
