/*
 * Navigable view contract that adds no methods of its own.
 */
package com.torravel.health.airhealth.view.presenter;

import com.torravel.health.base.contract.NavigableView;

public interface PlainView extends NavigableView {
}
