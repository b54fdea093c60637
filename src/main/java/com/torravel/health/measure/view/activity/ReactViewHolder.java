/*
 * Keeps one static React root view and instance manager behind getters, and can remove that root
 * view from its current parent, since an Android view can belong to only one parent at a time.
 */
package com.torravel.health.measure.view.activity;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

public class ReactViewHolder {
    private static ReactRootView rootView = null;
    private static ReactInstanceManager instanceManager = null;

    public static ReactRootView getRootView() {
        return rootView;
    }

    public static ReactInstanceManager getInstanceManager() {
        return instanceManager;
    }

    public static void detachRootView() {
        // Any failure, including a null root view, is printed and swallowed.
        try {
            ViewParent parent = getRootView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(getRootView());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
