/*
 * Marker interface that adds no methods beyond NavigableView.
 */
package com.torravel.health.measure.nativeview.callback;

import com.torravel.health.base.contract.NavigableView;

public interface SimpleCallback extends NavigableView {
}
