/*
 * A goal row that shows either a target-weight option or a target-date option. Each has a
 * theme-tinted icon, a name, and a title that depends on the stage, taken from string arrays that
 * are loaded once at construction. Call initThemeColor before initWeight or initDate, because both
 * tint their icon with the stored color. Weight mode hides the date text and the long line, while
 * date mode shows the long line and may show a days-remaining line.
 */
package com.torravel.health.other.widget.setgoalview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.view.activity.SetGoalActivity;
import com.torravel.health.other.image.ImageUtils;

import java.util.Date;

@SuppressWarnings("deprecation")
public class SetGoalOptionsView extends FrameLayout {
  @Bind(R.id.goalsSetOptionsIv)
  ImageView goalsSetOptionsIv;
  @Bind(R.id.goalsSetNameTv)
  TextView goalsSetNameTv;
  @Bind(R.id.goalsTitleTv)
  TextView goalsTitleTv;
  @Bind(R.id.goalsSetDateTv)
  TextView goalsSetDateTv;
  @Bind(R.id.goalsLineShort)
  View goalsLineShort;
  @Bind(R.id.goalsLineLong)
  View goalsLineLong;

  /**
   * Stays 0 until initThemeColor sets it, and is passed to ImageUtils.replaceColorPix for both
   * icons.
   */
  int themeColor;

  /**
   * Index 0 is the weight icon and index 1 the date icon, matching indexes 0 and 1 of goalsNames.
   */
  private int[] resId = new int[]{
    R.drawable.goals_blue_flag,
    R.drawable.goals_clock
  };
  private String[] goalsNames;
  private String[] weightInformations;
  private String[] dateInformations;

  public SetGoalOptionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(R.layout.set_goals_options_view, this, true);
    ButterKnife.bind(this, view);

    goalsNames = getResources().getStringArray(R.array.goals_item_name);
    weightInformations = getResources().getStringArray(R.array.goals_item_weight_titles);
    dateInformations = getResources().getStringArray(R.array.goals_item_date_titles);
  }

  public void initThemeColor(int themeColor) {
    this.themeColor = themeColor;
  }

  /**
   * 初始化目标体重
   * @param targetWeightStr   格式化后的体重字符串
   * @param goalsType         目标设定界面的阶段
   */
  public void initWeight(final String targetWeightStr, SetGoalActivity.GoalsType goalsType) {
    Bitmap bm = BitmapFactory.decodeResource(getResources(), resId[0]);
    goalsSetOptionsIv.setImageBitmap(ImageUtils.replaceColorPix(themeColor, bm));
    goalsSetNameTv.setText(goalsNames[0]);

    // A goalsType outside the three cases below leaves the title empty.
    String tempStr = "";
    switch (goalsType) {
      case FIRST_STATE:
        tempStr = weightInformations[0];
        break;
      case NORMAL_STATE:
        tempStr = weightInformations[1] + targetWeightStr;
        break;
      case FINISHED:
        tempStr = weightInformations[2];
        break;
    }

    goalsTitleTv.setText(tempStr);

    //没有日期的显示
    goalsSetDateTv.setVisibility(GONE);
    goalsLineLong.setVisibility(GONE);
  }

  /**
   * 初始化目标日期
   * @param dueDate           距离到期日
   * @param goalsType         目标设定界面的阶段
   */
  public void initDate(final Date dueDate, SetGoalActivity.GoalsType goalsType) {
    Bitmap bm = BitmapFactory.decodeResource(getResources(), resId[1]);
    goalsSetOptionsIv.setImageBitmap(ImageUtils.replaceColorPix(themeColor, bm));
    goalsSetNameTv.setText(goalsNames[1]);

    // The title prefix is chosen by enum ordinal, so dateInformations must cover every stage
    // ordinal as well as indexes 4 and 5 used below.
    String tempStr = dateInformations[goalsType.ordinal()];

    // Only stages with ordinal 3 or higher and a non-null due date get the formatted date
    // appended. If getDaysDiff returns, say, 10, the second line reads dateInformations[4] + ":10"
    // + dateInformations[5]. A negative result leaves that line's text and visibility unchanged.
    if(goalsType.ordinal() >= 3 && dueDate!=null){
      tempStr += DateUtils.dateToString(dueDate);

      int diffDays = DateUtils.getDaysDiff(DateUtils.getCurrentDate(), dueDate);

      if(diffDays>=0) {
        String tempStr2 = dateInformations[4] + ":" + diffDays + dateInformations[5];
        goalsSetDateTv.setText(tempStr2);
        goalsSetDateTv.setVisibility(VISIBLE);
      }
    }

    goalsTitleTv.setText(tempStr);
    goalsLineLong.setVisibility(VISIBLE);
  }
}
