/*
 * Binds the five row views of a FoodSecondQueryViewHolder by resource id and clears them again.
 * bind looks up each id under source with findRequiredView, which fails when the id is missing,
 * then casts the view to the field's declared type. unbind nulls the same five fields so the
 * holder no longer references the row's views.
 */
package com.torravel.health.dietexercise.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class FoodSecondQueryAdapter$FoodSecondQueryViewHolder$$ViewBinder<T extends FoodSecondQueryAdapter.FoodSecondQueryViewHolder>
        implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is fetched and then cast, and both calls carry the field name, so a missing id
        // or a wrong view type is reported against that field.
        view = finder.findRequiredView(source, R.id.foodGrade, "field 'foodGrade'");
        target.foodGrade = finder.castView(view, R.id.foodGrade, "field 'foodGrade'");
        view = finder.findRequiredView(source, R.id.foodIv, "field 'foodIv'");
        target.foodIv = finder.castView(view, R.id.foodIv, "field 'foodIv'");
        view = finder.findRequiredView(source, R.id.foodName, "field 'foodName'");
        target.foodName = finder.castView(view, R.id.foodName, "field 'foodName'");
        view = finder.findRequiredView(source, R.id.foodkcal_g, "field 'foodkcalG'");
        target.foodkcalG = finder.castView(view, R.id.foodkcal_g, "field 'foodkcalG'");
        view = finder.findRequiredView(source, R.id.secondFramlayout, "field 'secondFramlayout'");
        target.secondFramlayout = finder.castView(view, R.id.secondFramlayout, "field 'secondFramlayout'");
    }

    @Override
    public void unbind(T target) {
        // This clears exactly the fields that bind sets, so any field added to bind must also be
        // nulled here.
        target.foodGrade = null;
        target.foodIv = null;
        target.foodName = null;
        target.foodkcalG = null;
        target.secondFramlayout = null;
    }
}
