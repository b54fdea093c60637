/*
 * Navigable view callbacks for success or failure, carrying no result data.
 */
package com.torravel.health.measure.nativeview.callback;

import com.torravel.health.base.contract.NavigableView;

public interface ResultCallback extends NavigableView {

    void onSuccess();

    void onFailure();
}
