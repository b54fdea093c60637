/*
 * Adds no members beyond inherited navigation behavior.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface TopicListView extends INavigateView{
}
