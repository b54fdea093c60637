package com.torravel.health.base.ui.view;

import android.content.Context;

/**
 * A screen a presenter talks to.
 */
public interface BaseView {
    Context getContext();
}
