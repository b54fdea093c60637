/*
 * Acts as a ScaleView that updates the current user's goal values and pushes them to the attached
 * MeasureValueView. The two setter methods send the change through the account UserManager, store
 * the returned user in the model UserManager, then call the matching show method. Each show method
 * fills its fallback on a clone of the current user before rendering.
 */
package com.torravel.health.measure.presenter2;

import com.torravel.health.base.SimpleSubscriber;
import com.torravel.health.measure.presenter.ScaleView;
import com.torravel.health.measure.view.contract.MeasureValueView;
import com.torravel.health.user.model.User;

import java.util.Date;

public class MeasureEditPresenter implements ScaleView {

    MeasureValueView view;

    /**
     * Two different UserManager classes are in use: session sends goal changes and userHolder
     * holds the current user.
     */
    com.torravel.health.user.account.UserManager session = com.torravel.health.user.account.UserManager.instance;
    com.torravel.health.user.model.UserManager userHolder = com.torravel.health.user.model.UserManager.INSTANCE;

    @Override
    public void showWeight(float bfr) {
        User user = (User) userHolder.getCurrentUser().clone();
        // If the clone's fatRate is zero, it is filled from bfr before rendering.
        if (user.fatRate == 0) {
            user.fatRate = bfr;
        }
        view.setWeight(user, bfr);
    }

    @Override
    public void showMeasureDate(Date measureDate) {
        User user = (User) userHolder.getCurrentUser().clone();
        // Only a missing measureTime is filled; an existing one stays on the user passed to the
        // view.
        if (user.measureTime == null) {
            user.measureTime = measureDate;
        }
        view.setDate(user, measureDate);
    }

    @Override
    public void showWeightAndFat(float weight, final float fat) {
        session.setGoal(userHolder.getCurrentUser().userId, weight, fat).subscribe(new SimpleSubscriber<User>() {
            @Override
            public void onNext(User newUser) {
                userHolder.setCurrentUser(newUser);
                // Renders with the fat value, not the weight.
                showWeight(fat);
            }
        });
    }

    @Override
    public void showBirthday(final Date newAge) {
        session.setGoalDate(userHolder.getCurrentUser().userId, newAge).subscribe(new SimpleSubscriber<User>() {
            @Override
            public void onNext(User newUser) {
                userHolder.setCurrentUser(newUser);
                // Rendering uses the date that was sent, not a value read back from newUser.
                showMeasureDate(newAge);
            }
        });
    }

    @Override
    public void attach(MeasureValueView view) {
        this.view = view;
    }
}
