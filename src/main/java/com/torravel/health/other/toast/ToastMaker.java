/*
 * Every call ends in one short Toast; all but centerShow pass through show(Context, String), which
 * holds the null and empty checks.
 */
package com.torravel.health.other.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.torravel.health.base.view.behavior.INavigateView;

/**
 * Short toasts. Calls with a null context or an empty message show nothing.
 */
public class ToastMaker {

    public static void show(Context context, String message) {
        if (context == null || message == null || message.length() == 0) return;
        // Uses the application context when the given one supplies it, else the given context.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int stringId) {
        if (context == null) return;
        // A resource that resolves to an empty string shows nothing, through the check above.
        show(context, context.getString(stringId));
    }

    /** A toast in the middle of the screen. */
    public static void centerShow(Context context, String message) {
        if (context == null || message == null || message.length() == 0) return;
        // Unlike show, this builds the toast on the given context as it is.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showWithView(INavigateView view, String message) {
        if (view == null) return;
        show(view.getContext(), message);
    }

    public static void showWithView(Context context, String message) {
        show(context, message);
    }
}
