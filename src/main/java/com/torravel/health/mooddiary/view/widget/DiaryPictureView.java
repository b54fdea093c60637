/*
 * Mood picker: it shows the mood images from an int array in a five-column grid through
 * MoodPictureAdapter and reports the tapped grid position to OnMoodClickListener. It also recolors
 * a title image with the theme color. Only the two-argument constructor inflates the layout and
 * binds the fields. initData and initThemeColor both use bound views, so they rely on that
 * constructor.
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

public class DiaryPictureView extends FrameLayout implements AdapterView.OnItemClickListener {

    @Bind(R.id.moodGv)
    GridView moodGv;
    @Bind(R.id.diaryTv)
    TextView moodTv;
    @Bind(R.id.moodTitleIv)
    ImageView moodIv;

    private int[] moods;
    private OnMoodClickListener onMoodClickListener;

    int themeColor;

    public DiaryPictureView(Context context) {
        // Delegates straight to FrameLayout, so this path neither inflates nor binds.
        super(context, null);
    }

    public DiaryPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View expressionView = inflater.inflate(R.layout.mood_picture_expression, this, true);
        ButterKnife.bind(this, expressionView);
    }

    public void initData(int[] moods) {
        moodTv.setText("心情");
        // A new adapter is built on every call, replacing any previous grid contents.
        this.moods = moods;

        MoodPictureAdapter adapter = new MoodPictureAdapter(getContext(), this.moods);
        moodGv.setAdapter(adapter);
        // Five columns, so for example ten moods fill two rows.
        moodGv.setNumColumns(5);
        moodGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed on unchanged; taps are dropped while no listener is set.
        if (onMoodClickListener != null) {
            onMoodClickListener.onMoodClick(position);
        }
    }

    public void setOnMoodClickListener(OnMoodClickListener onMoodClickListener) {
        this.onMoodClickListener = onMoodClickListener;
    }

    public interface OnMoodClickListener {
        void onMoodClick(int position);
    }

    public void initThemeColor(int themeColor) {
        this.themeColor = themeColor;

        // Builds a bitmap from the diary_bg drawable via replaceColorPix with the theme color and
        // shows it as the title image.
        Bitmap moodBmp = ImageUtils.replaceColorPix(getContext(), R.drawable.diary_bg, themeColor);
        moodIv.setImageBitmap(moodBmp);
    }
}
