/*
 * A FrameLayout that reuses the mood picture layout to offer a grid of weather icons. Both
 * constructors inflate and bind the same layout. initData labels the title, gives the grid a
 * four-column adapter over the supplied resource array and starts listening for item taps, which
 * are forwarded to WeatherChooseListener as grid positions. initThemeColor replaces the title
 * image with a recolored bitmap.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.mooddiary.view.adapter.MoodPictureAdapter;
import com.torravel.health.other.image.ImageUtils;

public class WeatherPictureView extends FrameLayout implements AdapterView.OnItemClickListener{


  @Bind(R.id.moodTitleIv)
  ImageView weatherIv;
  @Bind(R.id.diaryTv)
  TextView weatherTv;
  @Bind(R.id.moodGv)
  GridView weatherGv;

  /**
   * Kept from initData and handed to the adapter. It is null until initData runs.
   */
  private int[] weathers;

  private WeatherChooseListener weatherChooseListener;

  public WeatherPictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(R.layout.mood_picture_expression, this, true);
    ButterKnife.bind(this,view);
  }

  public WeatherPictureView(Context context) {
    super(context);
    View view = LayoutInflater.from(context).inflate(R.layout.mood_picture_expression, this, true);
    ButterKnife.bind(this,view);
  }

  /**
   * This must run before the grid shows anything or reports taps, because the adapter and the item
   * listener are only attached here.
   */
  public void initData(int[] weathers){
    weatherTv.setText("天气");
    this.weathers = weathers;
    MoodPictureAdapter adapter = new MoodPictureAdapter(getContext(),this.weathers);
    // Fixed at four columns, so for example eight weather entries fill two rows.
    weatherGv.setNumColumns(4);
    weatherGv.setAdapter(adapter);
    weatherGv.setOnItemClickListener(this);
  }

  public void setWeatherChooseListener(WeatherChooseListener weatherChooseListener){
    this.weatherChooseListener = weatherChooseListener;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps made while no listener is set are dropped.
    if (weatherChooseListener != null) {
      // Passes the raw grid position, which the receiver maps back to its own weather list.
      weatherChooseListener.onWeatherClick(position);
    }
  }


  public void initThemeColor(int themeColor){
    // The returned bitmap replaces whatever the title image showed before. It is recomputed from
    // the diary_bg resource on every call.
    Bitmap iconBitmap = ImageUtils.replaceColorPix(getContext(), R.drawable.diary_bg, themeColor);
    weatherIv.setImageBitmap(iconBitmap);
  }

  public interface WeatherChooseListener{
    void onWeatherClick(int pos);
  }
}
