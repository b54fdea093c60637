/*
 * Declares the one screen-specific call a food search presenter makes, render, which hands over a
 * list of food models; navigation and loading calls come from INavigateView and ILoadDataView.
 * Nothing in the signature says whether a call appends to the shown list or replaces it, so that
 * choice lies with the implementation.
 */
package com.torravel.health.dietexercise.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;

import com.torravel.health.base.view.behavior.INavigateView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.dietexercise.constant.DietExerciseConstant;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.presentation.FoodSearchPresenter;
import com.torravel.health.dietexercise.presentation.impl.FoodSearchPresenterImpl;
import com.torravel.health.dietexercise.view.adapter.FoodSecondQueryAdapter;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.edittext.BottomLineEditText;
import com.torravel.health.other.widget.recyclerview.scrolllistener.EndlessRecyclerOnScrollListener;
import java.util.ArrayList;
import java.util.List;

/**
 * What the presenters call on the FoodSearchView screen.
 */
public interface FoodSearchView extends INavigateView, ILoadDataView {
    /**
     * Takes the list by reference, so a view that keeps it shares that list with the caller.
     */
    void render(List<FoodModel> foodModels);
}
