/*
 * Declares the two calls the start-plan presenter makes on its screen besides inherited
 * navigation: one named for the start button that carries a plan model, and one that renders the
 * start page from a StartPlanDataModel.
 */
package com.torravel.health.twentyoneplan.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.umengutil.UmengUtils;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;
import com.torravel.health.other.widget.customedittext.StokeEditText;
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.model.StartPlanProfessionModel;
import com.torravel.health.twentyoneplan.model.StartPlanProjectModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.twentyoneplan.presentation.StartPlanPresenter;
import com.torravel.health.twentyoneplan.presentation.impl.StartPlanPresenterImpl;
import com.torravel.health.twentyoneplan.view.adapter.StartPlanProfessionAdapter;
import com.torravel.health.twentyoneplan.view.adapter.StartPlanProjectAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the IStartTwentyOnePlanView screen.
 */
public interface IStartTwentyOnePlanView extends INavigateView {
    /**
     * The plan arrives as the view-side TwentyOnePlanTotalDataModel.
     * StartPlanPresenter.getStartPlanClickStart returns the domain TwentyOnePlanTotalData, so its
     * result has a different type and cannot be passed here as it is.
     */
    void clickStartPlanBtn(TwentyOnePlanTotalDataModel todayPlanModel);

    /**
     * Gets the whole page model in one call; the running plan and the project, profession and
     * measurement lists are all fields of that one object, and any of them may be null.
     */
    void renderStartPlan(StartPlanDataModel model);
}
