/*
 * ButterKnife binder that wires MeasureIndicator's seven view fields to the views in its inflated
 * layout, and releases them. bind copies each child view, looked up by resource id, into the
 * target's field; unbind sets the same fields back to null. MeasureIndicator calls
 * ButterKnife.bind(this) only after inflating its layout, so the ids can be found.
 */
package com.torravel.health.measure.widget;

import com.torravel.health.R;

public class MeasureIndicator$$ViewBinder<T extends com.torravel.health.measure.widget.MeasureIndicator> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is absent, and
        // castView fails if the view is not the field's type. A layout that drops or retypes any
        // of these ids therefore breaks at bind time.
        target.scoreBgIv = finder.castView(finder.findRequiredView(source, R.id.scoreBgIv, "field 'scoreBgIv'"), R.id.scoreBgIv, "field 'scoreBgIv'");
        target.measureScoreView = finder.castView(finder.findRequiredView(source, R.id.scoreValue, "field 'measureScoreView'"), R.id.scoreValue, "field 'measureScoreView'");
        target.waterCircle = finder.castView(finder.findRequiredView(source, R.id.waterCircle, "field 'waterCircle'"), R.id.waterCircle, "field 'waterCircle'");
        target.weightCircle = finder.castView(finder.findRequiredView(source, R.id.weightCircle, "field 'weightCircle'"), R.id.weightCircle, "field 'weightCircle'");
        target.fatCircle = finder.castView(finder.findRequiredView(source, R.id.fatCircle, "field 'fatCircle'"), R.id.fatCircle, "field 'fatCircle'");
        target.bleLogo = finder.castView(finder.findRequiredView(source, R.id.bleLogo, "field 'bleLogo'"), R.id.bleLogo, "field 'bleLogo'");
        target.networkLogo = finder.castView(finder.findRequiredView(source, R.id.networkLogo, "field 'networkLogo'"), R.id.networkLogo, "field 'networkLogo'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each field lets the target drop its references to the views.
        target.scoreBgIv = null;
        target.measureScoreView = null;
        target.waterCircle = null;
        target.weightCircle = null;
        target.fatCircle = null;
        target.bleLogo = null;
        target.networkLogo = null;
    }
}
