/*
 * Navigation view with one extra callback, reset, for its implementer.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface ICaptureView extends INavigateView{
    void reset();
}
