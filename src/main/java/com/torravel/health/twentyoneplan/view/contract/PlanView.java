/*
 * Plan screen contract that adds nothing beyond the NavigableView methods it inherits.
 */
package com.torravel.health.twentyoneplan.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface PlanView extends NavigableView {
}
