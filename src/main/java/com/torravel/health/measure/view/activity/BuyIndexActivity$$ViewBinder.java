/*
 * Connects the views of BuyIndexActivity's layout to its fields and click handlers. The framework
 * calls bind first: it finds each view by id in source, casts it to the field's type and stores it
 * on target. The cart image and the choose button also get listeners that forward clicks to the
 * activity. unbind later clears the same eight fields, so the activity's handlers must not touch
 * them after that call.
 */
package com.torravel.health.measure.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;

public class BuyIndexActivity$$ViewBinder<T extends BuyIndexActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when source has no view with this id, and the quoted text names
        // the field in that error, so a layout missing any of these ids fails here rather than
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.topTextView, "field 'topTextView'");
        // castView fails if the view found is not of the field's declared type, e.g. if the
        // layout's topTextView is a plain TextView.
        target.topTextView = (SolidBgBtnTextView) finder.castView(view, R.id.topTextView, "field 'topTextView'");
        view = finder.findRequiredView(source, R.id.indexRecycleView, "field 'indexRecycleView'");
        target.indexRecycleView = (RecyclerView) finder.castView(view, R.id.indexRecycleView, "field 'indexRecycleView'");
        view = finder.findRequiredView(source, R.id.emptyShoppingCart, "field 'emptyShoppingCart'");
        target.emptyShoppingCart = (LinearLayout) finder.castView(view, R.id.emptyShoppingCart, "field 'emptyShoppingCart'");
        // The description names both the field and the click method because the same looked-up
        // view is assigned to the field and then given the listener below.
        view = finder.findRequiredView(source, R.id.shoppingCartImage, "field 'shoppingCartImage' and method 'onClickShoppingCart'");
        target.shoppingCartImage = (ImageView) finder.castView(view, R.id.shoppingCartImage, "field 'shoppingCartImage'");
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a fast double tap opens the cart dialog once; target is final so the anonymous class
        // can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShoppingCart();
            }
        });
        view = finder.findRequiredView(source, R.id.discountTv, "field 'discountTv'");
        target.discountTv = (TextView) finder.castView(view, R.id.discountTv, "field 'discountTv'");
        view = finder.findRequiredView(source, R.id.chooseTv, "field 'chooseTv' and method 'onClickChooseTv'");
        target.chooseTv = (TextView) finder.castView(view, R.id.chooseTv, "field 'chooseTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChooseTv();
            }
        });
        view = finder.findRequiredView(source, R.id.moneyTextView, "field 'moneyTextView'");
        target.moneyTextView = (TextView) finder.castView(view, R.id.moneyTextView, "field 'moneyTextView'");
        view = finder.findRequiredView(source, R.id.shoppingCartRly, "field 'shoppingCartRly'");
        target.shoppingCartRly = (RelativeLayout) finder.castView(view, R.id.shoppingCartRly, "field 'shoppingCartRly'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay attached to
        // their views.
        target.topTextView = null;
        target.indexRecycleView = null;
        target.emptyShoppingCart = null;
        target.shoppingCartImage = null;
        target.discountTv = null;
        target.chooseTv = null;
        target.moneyTextView = null;
        target.shoppingCartRly = null;
    }
}
