/*
 * Compound month calendar: it inflates a title, previous and next buttons, weekday labels and a
 * day grid, and feeds a list of DiaryCalendarData to a DiaryCalendarAdapter. It keeps one selected
 * cell by flipping the selected flag on the data items and remembering its index. Month navigation
 * and date taps go out through DiaryCalendarListener. Callers are expected to call setListener and
 * init before the user taps, because the click paths read listener, datas and selectPosition
 * directly.
 */
package com.torravel.health.mooddiary.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.mooddiary.model.DiaryCalendarData;
import com.torravel.health.mooddiary.view.adapter.DiaryCalendarAdapter;

import java.util.Date;
import java.util.List;

public class CalendarFrameView extends LinearLayout implements AdapterView.OnItemClickListener {
    @Bind(R.id.monthTitle)
    TextView monthTile;
    @Bind(R.id.prevBtn)
    ImageView prevBtn;
    @Bind(R.id.nextBtn)
    ImageView nextBtn;
    @Bind(R.id.sundayTv)
    TextView sundayTv;
    @Bind(R.id.saturdayTv)
    TextView saturdayTv;
    @Bind(R.id.calendarGridView)
    GridView calendarGridView;

    /**
     * -1 until init supplies an index; onItemClick looks this index up in datas, so init must pass
     * a position inside the list.
     */
    int selectPosition = -1;
    List<DiaryCalendarData> datas;

    DiaryCalendarAdapter adapter;

    DiaryCalendarListener listener;

    public CalendarFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaching to this makes the returned view the frame itself, so ButterKnife finds the
        // children under it.
        View diaryCalendarView = layoutInflater.inflate(R.layout.diary_calendar_frame, this, true);
        // Binding must precede the next line, since calendarGridView is null until bound.
        ButterKnife.bind(this, diaryCalendarView);
        calendarGridView.setOnItemClickListener(this);
        adapter = new DiaryCalendarAdapter(getContext());
        calendarGridView.setAdapter(adapter);
    }

    public void init(List<DiaryCalendarData> datas, Date toMonth, int selectPosition) {
        this.selectPosition = selectPosition;
        this.datas = datas;
        // The title shows the year and then a two-digit month of toMonth.
        String ym = DateUtils.dateToString(toMonth, "yyyy年MM月");
        monthTile.setText(ym);
        adapter.initDatas(datas);
    }

    /**
     * Reached both from this annotation's binder and from the generated listener; listener must
     * already be set.
     */
    @OnClick(R.id.nextBtn)
    public void onNextClick() {
        listener.onNextClick();
    }

    @OnClick(R.id.prevBtn)
    public void onPrevClick() {
        listener.onPrevClick();
    }

    public void setListener(DiaryCalendarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiaryCalendarData nowData = datas.get(position);
        // Taps on cells from neighbouring months are ignored and the selection stays unchanged.
        if (!nowData.inMonth)
            return;
        // The old cell is unselected before the new one is marked, so exactly one item carries
        // selected = true. notifyDataSetChanged then redraws both cells.
        DiaryCalendarData data = datas.get(selectPosition);
        data.selected = false;
        this.selectPosition = position;
        nowData.selected = true;
        adapter.notifyDataSetChanged();
        listener.onDateClick(nowData);
    }

    /**
     * Cells get the color through the adapter; the arrows get it as background, labels as text
     * color.
     */
    public void initThemeColor(int themeColor) {
        adapter.initThemeColor(themeColor);
        monthTile.setTextColor(themeColor);
        sundayTv.setTextColor(themeColor);
        saturdayTv.setTextColor(themeColor);
        prevBtn.setBackgroundColor(themeColor);
        nextBtn.setBackgroundColor(themeColor);
    }

    public interface DiaryCalendarListener {
        void onPrevClick();

        void onNextClick();

        void onDateClick(DiaryCalendarData data);
    }
}
