/*
 * Adapts an RxJava Subscription to MVCHelper's RequestHandle, so that cancelling a load
 * unsubscribes it.
 */
package com.torravel.health.other.widget.recyclerview.refresh;

import com.shizhefei.mvc.RequestHandle;

import rx.Subscription;

public class RxSubscriptionHandle implements RequestHandle {
    Subscription subscription;


    public RxSubscriptionHandle(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void cancle() {
        // A null subscription does nothing. b_() runs only while b() is false.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean isRunning() {
        // A null subscription counts as running, although cancle does nothing for it.
        return subscription == null || !subscription.isUnsubscribed();
    }
}
