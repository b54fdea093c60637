/*
 * Declares the calls a plan calendar screen makes on its presenter: attach an IPlanCalendarView,
 * pass on resume, pause and destroy, load a whole plan, and report clicks on a day cell and on the
 * bottom button. The interface holds no state; the order of calls and what each one triggers are
 * left to the implementation.
 */
package com.torravel.health.twentyoneplan.presentation;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.base.ProgressBarSubscriber;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.calc.CaloryCalc;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.twentyoneplan.bizcase.GetPlanCalendarDataCase;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanPerDayDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.view.activity.HistoryPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity;
import com.torravel.health.twentyoneplan.view.activity.StartPlanChooseDataActivity;
import com.torravel.health.twentyoneplan.view.behavior.IPlanCalendarView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import rx.Subscription;

/**
 * What the screens call on CalendarPlanPresenter; implemented by CalendarPlanPresenterImpl.
 */
public interface CalendarPlanPresenter {
    void setView(IPlanCalendarView view);

    void resume();

    void destroy();

    void pause();

    void initData(TwentyOnePlanTotalDataModel model);

    /**
     * Gets the clicked day together with the whole plan it belongs to.
     */
    void onCalendarItemClick(TwentyOnePlanPerDayDataModel model, TwentyOnePlanTotalDataModel totalModel);

    void onBottomBtnClick();
}
