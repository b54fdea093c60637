/*
 * Fills the three view fields of SportFirstQueryActivity by looking each one up by id in the
 * source and casting it, and sets them back to null on unbind.
 */
package com.torravel.health.dietexercise.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.headtab.HeadTabs;
import com.torravel.health.other.widget.searchview.SearchView;

public class SportFirstQueryActivity$$ViewBinder<T extends com.torravel.health.dietexercise.view.activity.SportFirstQueryActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView and castView fail with the quoted field description if the id is
        // missing from the layout or the view has the wrong type, so a layout change shows up at
        // bind time.
        view = finder.findRequiredView(source, R.id.sportNavigation, "field 'headTabs'");
        target.headTabs = finder.castView(view, R.id.sportNavigation, "field 'headTabs'");
        view = finder.findRequiredView(source, R.id.sportSearch, "field 'sportSearch'");
        target.sportSearch = finder.castView(view, R.id.sportSearch, "field 'sportSearch'");
        view = finder.findRequiredView(source, R.id.sport_levelLv, "field 'sportLevelLv'");
        target.sportLevelLv = finder.castView(view, R.id.sport_levelLv, "field 'sportLevelLv'");
    }

    /**
     * Nulling the fields drops the activity's references to the views.
     */
    @Override public void unbind(T target) {
        target.headTabs = null;
        target.sportSearch = null;
        target.sportLevelLv = null;
    }
}
