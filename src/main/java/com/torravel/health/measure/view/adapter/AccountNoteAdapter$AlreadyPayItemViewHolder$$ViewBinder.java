/*
 * Wires the views of one account order row into the fields of
 * AccountNoteAdapter.AlreadyPayItemViewHolder and routes three of them to its click handlers. The
 * holder's constructor calls ButterKnife.bind, which reaches bind here. bind looks up each view in
 * source by id, casts it to the field's type and stores it on target. The title bar, delete and
 * pay-again views also get listeners that call back into the holder. unbind later sets the same
 * fifteen fields back to null.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class AccountNoteAdapter$AlreadyPayItemViewHolder$$ViewBinder<T extends AccountNoteAdapter.AlreadyPayItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * with an error quoting the description string, instead of leaving a null field. The local view
   * is reused, so each listener is attached right after its own lookup and before view moves on to
   * the next id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accountTitleRly, "field 'accountTitleRly' and method 'onClickTitle'");
    target.accountTitleRly = finder.castView(view, R.id.accountTitleRly, "field 'accountTitleRly'");
    // Debouncing drops a second click that arrives before the listener re-enables itself, so a
    // quick double tap toggles the row once rather than expanding and then collapsing it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickTitle();
      }
    });
    view = finder.findRequiredView(source, R.id.accountNameTv, "field 'accountNameTv'");
    target.accountNameTv = finder.castView(view, R.id.accountNameTv, "field 'accountNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.payStatusTv, "field 'payStatusTv'");
    target.payStatusTv = finder.castView(view, R.id.payStatusTv, "field 'payStatusTv'");
    view = finder.findRequiredView(source, R.id.onlyMoneyTv, "field 'onlyMoneyTv'");
    target.onlyMoneyTv = finder.castView(view, R.id.onlyMoneyTv, "field 'onlyMoneyTv'");
    view = finder.findRequiredView(source, R.id.moneyDiscountRly, "field 'moneyDiscountRly'");
    target.moneyDiscountRly = finder.castView(view, R.id.moneyDiscountRly, "field 'moneyDiscountRly'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.discountTv, "field 'discountTv'");
    target.discountTv = finder.castView(view, R.id.discountTv, "field 'discountTv'");
    view = finder.findRequiredView(source, R.id.extendIv, "field 'extendIv'");
    target.extendIv = finder.castView(view, R.id.extendIv, "field 'extendIv'");
    view = finder.findRequiredView(source, R.id.accountItemRly, "field 'accountItemRly'");
    target.accountItemRly = finder.castView(view, R.id.accountItemRly, "field 'accountItemRly'");
    view = finder.findRequiredView(source, R.id.childRecycleView, "field 'childRecycleView'");
    target.childRecycleView = finder.castView(view, R.id.childRecycleView, "field 'childRecycleView'");
    view = finder.findRequiredView(source, R.id.btnLly, "field 'btnLly'");
    target.btnLly = finder.castView(view, R.id.btnLly, "field 'btnLly'");
    view = finder.findRequiredView(source, R.id.deleteOrderTv, "field 'deleteOrderTv' and method 'onClickDeleteOrderTv'");
    target.deleteOrderTv = finder.castView(view, R.id.deleteOrderTv, "field 'deleteOrderTv'");
    // Delete and pay-again use the same debouncing, which keeps a double tap from opening two
    // confirm dialogs or starting the payment screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickDeleteOrderTv();
      }
    });
    view = finder.findRequiredView(source, R.id.payAgainTv, "field 'payAgainTv' and method 'onClickPayAgainTv'");
    target.payAgainTv = finder.castView(view, R.id.payAgainTv, "field 'payAgainTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPayAgainTv();
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLy, "field 'bottomLy'");
    target.bottomLy = finder.castView(view, R.id.bottomLy, "field 'bottomLy'");
  }

  /**
   * Clears only the field references; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.accountTitleRly = null;
    target.accountNameTv = null;
    target.timeTv = null;
    target.payStatusTv = null;
    target.onlyMoneyTv = null;
    target.moneyDiscountRly = null;
    target.moneyTv = null;
    target.discountTv = null;
    target.extendIv = null;
    target.accountItemRly = null;
    target.childRecycleView = null;
    target.btnLly = null;
    target.deleteOrderTv = null;
    target.payAgainTv = null;
    target.bottomLy = null;
  }
}
