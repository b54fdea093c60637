package com.torravel.health.other.widget.datapicker;

import butterknife.ButterKnife;

/**
 * ButterKnife binder of BaseDataPickerDialog: the base binds no views of its own; the pickers'
 * binders extend it.
 */
public class BaseDataPickerDialog$$ViewBinder<T extends BaseDataPickerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
