/*
 * Binds the order screen's eight view fields to their layout views by id, and wires three of those
 * views to click handlers on the activity. bind must run once the layout exists, since every
 * lookup searches the given source. unbind clears the same eight fields so the activity no longer
 * holds the views.
 */
package com.torravel.health.measure.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class CommitOrderActivity$$ViewBinder<T extends com.torravel.health.measure.view.activity.CommitOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, so a layout missing any of these ids stops binding there; castView then
        // checks the view has the field's type.
        view = finder.findRequiredView(source, R.id.indexRecycleView, "field 'indexRecycleView'");
        target.indexRecycleView = (RecyclerView) finder.castView(view, R.id.indexRecycleView, "field 'indexRecycleView'");
        view = finder.findRequiredView(source, R.id.alipayChoseIv, "field 'alipayChoseIv'");
        target.alipayChoseIv = (ImageView) finder.castView(view, R.id.alipayChoseIv, "field 'alipayChoseIv'");
        view = finder.findRequiredView(source, R.id.alipayFly, "field 'alipayFly' and method 'onClickAlipayFly'");
        target.alipayFly = (FrameLayout) finder.castView(view, R.id.alipayFly, "field 'alipayFly'");
        // The debouncing listener drops further clicks until the main thread has run the re-enable
        // it posts, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlipayFly();
            }
        });
        view = finder.findRequiredView(source, R.id.wechatPayChoseIv, "field 'wechatPayChoseIv'");
        target.wechatPayChoseIv = (ImageView) finder.castView(view, R.id.wechatPayChoseIv, "field 'wechatPayChoseIv'");
        view = finder.findRequiredView(source, R.id.wechatPayFly, "field 'wechatPayFly' and method 'onClickWechatPayFly'");
        target.wechatPayFly = (FrameLayout) finder.castView(view, R.id.wechatPayFly, "field 'wechatPayFly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWechatPayFly();
            }
        });
        view = finder.findRequiredView(source, R.id.discountTv, "field 'discountTv'");
        target.discountTv = (TextView) finder.castView(view, R.id.discountTv, "field 'discountTv'");
        // The submit view gets both a field and a click handler; the handler calls
        // onClickChooseTv, which starts payment.
        view = finder.findRequiredView(source, R.id.chooseTv, "field 'chooseTv' and method 'onClickChooseTv'");
        target.chooseTv = (TextView) finder.castView(view, R.id.chooseTv, "field 'chooseTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChooseTv();
            }
        });
        view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
        target.moneyTv = (TextView) finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind filled; the click listeners stay attached to the views
        // themselves.
        target.indexRecycleView = null;
        target.alipayChoseIv = null;
        target.alipayFly = null;
        target.wechatPayChoseIv = null;
        target.wechatPayFly = null;
        target.discountTv = null;
        target.chooseTv = null;
        target.moneyTv = null;
    }
}
