/*
 * Binds the six views of DeepReportAdapter.MuscleTypeHolder, which are the title, a muscle type
 * label and image, and three value TextViews, and unbind clears them again.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$MuscleTypeHolder$$ViewBinder<T extends DeepReportAdapter.MuscleTypeHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        view = finder.findRequiredView(source, R.id.muscleTypeTv, "field 'muscleTypeTv'");
        target.muscleTypeTv = finder.castView(view, R.id.muscleTypeTv, "field 'muscleTypeTv'");
        view = finder.findRequiredView(source, R.id.muscleTypeIv, "field 'muscleTypeIv'");
        target.muscleTypeIv = finder.castView(view, R.id.muscleTypeIv, "field 'muscleTypeIv'");
        // weightValTv and muscleValueTv receive formatted values from report items 2 and 9 right
        // after binding, so a missing id here stops the holder before any text is set.
        view = finder.findRequiredView(source, R.id.weightValTv, "field 'weightValTv'");
        target.weightValTv = finder.castView(view, R.id.weightValTv, "field 'weightValTv'");
        view = finder.findRequiredView(source, R.id.muscleValueTv, "field 'muscleValueTv'");
        target.muscleValueTv = finder.castView(view, R.id.muscleValueTv, "field 'muscleValueTv'");
        // The id muscleRatioValueTv is also bound by the avatar holder's binder. Each binder
        // searches only its own item view passed as source, so sharing the id between the two
        // layouts does not make one holder pick up the other's view.
        view = finder.findRequiredView(source, R.id.muscleRatioValueTv, "field 'muscleRatioValueTv'");
        target.muscleRatioValueTv = finder.castView(view, R.id.muscleRatioValueTv, "field 'muscleRatioValueTv'");
    }

    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.muscleTypeTv = null;
        target.muscleTypeIv = null;
        target.weightValTv = null;
        target.muscleValueTv = null;
        target.muscleRatioValueTv = null;
    }
}
