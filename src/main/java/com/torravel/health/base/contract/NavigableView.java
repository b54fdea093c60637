/*
 * Contract letting both activities and fragments supply a context, start intents, and finish their
 * screen.
 */
package com.torravel.health.base.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Activity和Fragment都可以调用的展示接口
 */
public interface NavigableView {
    Context getContext();
    void navigate(Intent intent);
    void navigateAndFinish(Intent intent);
    void finish();
}
