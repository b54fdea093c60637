/*
 * View contract that sets a user's measurement time and weight.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.user.model.User;

import java.util.Date;

public interface MeasureValueView {

    public void setDate(User user, Date time);

    public void setWeight(User user, float weight);

}
