/*
 * Navigable view contract for an about screen with one new-version callback.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.base.contract.NavigableView;

public interface AboutView extends NavigableView {
    /**
     * 显示新版本
     */
    void showNewVersion();
}
