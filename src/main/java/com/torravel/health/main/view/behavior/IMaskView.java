package com.torravel.health.main.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

/**
 * The guide mask shown over a screen the first time.
 */
public interface IMaskView extends INavigateView {
}
