/*
 * Declares what a presenter may ask the diet-and-exercise calendar screen to do: show a time
 * caption, lay out the calendar from a list of day data models, show progress for one model, show
 * or hide a bottom button and hand back its title bar. Every method but getTitleBar returns void,
 * so the presenter pushes state into the screen and gets nothing back from it.
 */
package com.torravel.health.dietexercise.view.behavior;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.fragment.BaseFragment;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.model.DietExerciseCalendarDataModel;
import com.torravel.health.dietexercise.presentation.DietExerciseCalendarPresenter;
import com.torravel.health.dietexercise.presentation.impl.DietExerciseCalendarPresenterImpl;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.dietexercise.view.adapter.DietExerciseCalendarAdapter;
import com.torravel.health.dietexercise.widget.FoodCaloryShow;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.other.widget.titlebar.TitleBar;
import java.util.Date;
import java.util.List;

/**
 * What the presenters call on the DietExerciseCalendarView screen.
 */
public interface DietExerciseCalendarView {
    void showTimeString(String timeString);

    /**
     * perCnt travels with the list as a plain int, and the interface puts no range on it, so each
     * implementation has to cope with zero or negative values itself.
     */
    void showCalendar(int perCnt, List<DietExerciseCalendarDataModel> modelList);

    void showProgress(DietExerciseCalendarDataModel data);

    /**
     * The only call that returns something: it gives the presenter the screen's own title bar to
     * work on directly.
     */
    TitleBar getTitleBar();

    void showNextBottomBtn(boolean visible);
}
