/*
 * One row of a diary list: it inflates its layout into itself and binds the row's views. setDiary
 * then fills the row from a DiaryModel: time of day as HH:mm:ss, mood and weather icons, a history
 * marker and the text content. The image mark view is not set here; callers reach it through
 * getImageMarkIv.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryModel;

public class DiaryCalendarListItemView extends FrameLayout {

    @Bind(R.id.timeTv)
    TextView timeTv;
    @Bind(R.id.moodIv)
    ImageView moodIv;
    @Bind(R.id.weatherIv)
    ImageView weatherIv;
    @Bind(R.id.hdIv)
    ImageView hdIv;
    @Bind(R.id.imageMarkIv)
    ImageView imageMarkIv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    int themeColor;

    public DiaryCalendarListItemView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.diary_calendar_list_item, this, true);
        // Fields are null until this bind, so no other method may run before the constructor
        // completes.
        ButterKnife.bind(this, view);
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;
        // Only the history marker takes the theme color; the stored value is not used elsewhere
        // here.
        hdIv.setBackgroundColor(themeColor);
    }

    public void setDiary(DiaryModel diaryModel) {
        timeTv.setText(DateUtils.dateToString(diaryModel.date, "HH:mm:ss"));
        moodIv.setImageResource(diaryModel.getMoodResId());
        weatherIv.setImageResource(diaryModel.getWeatherResId());
        // GONE instead of INVISIBLE, so the marker takes no space when the entry has no history
        // data.
        hdIv.setVisibility(diaryModel.hasHistoryData() ? VISIBLE : GONE);
        contentTv.setText(diaryModel.content);
    }

    /**
     * Exposes the image mark so callers can load or hide it themselves, since setDiary leaves it
     * untouched.
     */
    public ImageView getImageMarkIv() {
        return imageMarkIv;
    }
}
