/*
 * Binds the seven views that DeepReportAdapter.FatAnalysisView reads: a title, two DeepReportBar
 * widgets, the waistHipFly container with its image and label, and the notInputWaiHipTv fallback.
 * unbind nulls all seven.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportBar;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$FatAnalysisView$$ViewBinder<T extends DeepReportAdapter.FatAnalysisView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // bmiTypeBar is required even in the case where the holder hides it, because the holder's
        // constructor sets its visibility in both branches.
        view = finder.findRequiredView(source, R.id.bmiTypeBar, "field 'bmiTypeBar'");
        target.bmiTypeBar = finder.castView(view, R.id.bmiTypeBar, "field 'bmiTypeBar'");
        view = finder.findRequiredView(source, R.id.shapeTypeBar, "field 'shapeTypeBar'");
        target.shapeTypeBar = finder.castView(view, R.id.shapeTypeBar, "field 'shapeTypeBar'");
        // waistHipFly is cast to ViewGroup, so any container type in the layout fits. The holder
        // shows either it or notInputWaiHipTv, depending on whether waist-hip data exists, so both
        // must be found here.
        view = finder.findRequiredView(source, R.id.waistHipFly, "field 'waistHipFly'");
        target.waistHipFly = finder.castView(view, R.id.waistHipFly, "field 'waistHipFly'");
        view = finder.findRequiredView(source, R.id.shapeTypeIv, "field 'shapeTypeIv'");
        target.shapeTypeIv = finder.castView(view, R.id.shapeTypeIv, "field 'shapeTypeIv'");
        view = finder.findRequiredView(source, R.id.shapeTypeTv, "field 'shapeTypeTv'");
        target.shapeTypeTv = finder.castView(view, R.id.shapeTypeTv, "field 'shapeTypeTv'");
        view = finder.findRequiredView(source, R.id.notInputWaiHipTv, "field 'notInputWaiHipTv'");
        target.notInputWaiHipTv = finder.castView(view, R.id.notInputWaiHipTv, "field 'notInputWaiHipTv'");
    }

    /**
     * unbind only drops references; visibility, text and images that the holder set on the views
     * stay as they were.
     */
    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.bmiTypeBar = null;
        target.shapeTypeBar = null;
        target.waistHipFly = null;
        target.shapeTypeIv = null;
        target.shapeTypeTv = null;
        target.notInputWaiHipTv = null;
    }
}
