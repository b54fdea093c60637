/*
 * Adapts an Rx Subscription to the mvc RequestHandle: cancelling unsubscribes, and a request
 * counts as running until it is unsubscribed. With a null subscription, cancelling does nothing
 * and isRunning reports false.
 */
package com.torravel.health.other.widget.recyclerview.mvchelp;

import com.shizhefei.mvc.RequestHandle;

import rx.Subscription;

/**
 * A request handle over an Rx subscription: cancelling unsubscribes.
 */
public class ObservableRequestHandler implements RequestHandle {
    private final Subscription subscription;

    public ObservableRequestHandler(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void cancle() {
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public boolean isRunning() {
        return subscription != null && !subscription.isUnsubscribed();
    }
}
