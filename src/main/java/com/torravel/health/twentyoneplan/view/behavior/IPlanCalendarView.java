/*
 * Declares what the plan calendar presenter calls on its screen: render a whole plan, set the
 * bottom button text and the summary, show the day grid, confirm that a plan was cancelled or
 * finished, and show a clicked day's details. All are void calls from presenter to view.
 */
package com.torravel.health.twentyoneplan.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendGridLayoutManager;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.CalendarPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.CalendarPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.PlanCalendarAdapter;
import java.util.List;

/**
 * What the presenters call on the IPlanCalendarView screen.
 */
public interface IPlanCalendarView extends INavigateView {
    void rendView(TwentyOnePlanTotalDataModel dataModel);

    void showBtnRes(String res);

    /**
     * Takes an Android resource id, not text, so the view resolves the string itself.
     */
    void showSummarizeText(int resourceId);

    void showCalendarGrid(List<TwentyOnePlanPerDayDataModel> models);

    /**
     * cancelPlanSuccess and finishPlanSuccess carry no data; each only signals an outcome.
     */
    void cancelPlanSuccess();

    void finishPlanSuccess();

    /**
     * Unlike the other calls, it takes a composite model rather than the plan or a list of days.
     */
    void onClickTodayCalendarSuccess(CalendarPlanItemClickedDataModel model);
}
