package com.torravel.health.other.widget.recyclerview.refresh;

import com.d.a.j;

import rx.i;

public class RxSubscriptionHandle implements j {
    i subscription;


    public RxSubscriptionHandle(i subscription) {
        this.subscription = subscription;
    }

    @Override
    public void a() {
        // A null subscription does nothing. b_() runs only while b() is true.
        if (subscription != null && subscription.b()) {
            subscription.b_();
        }
    }

    @Override
    public boolean b() {
        // A null subscription counts as true, the inverse of its b().
        return subscription == null || !subscription.b();
    }
}
