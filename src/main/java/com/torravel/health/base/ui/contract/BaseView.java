package com.torravel.health.base.ui.contract;

/**
 * A screen a presenter talks to.
 */
public interface BaseView extends com.torravel.health.base.ui.view.BaseView {
}
