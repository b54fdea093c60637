// Stand-in for RxPermissions 0.9's com.tbruyelle.rxpermissions.RxPermissions (no registry serves the library):
// runtime permissions as Observables. Grant state is read from the system (checkSelfPermission).
// A permission not yet granted is asked for with the system prompt when the context is an
// Activity; the emitted answer is the state at the time of the call, so a caller sees a grant
// given in the prompt on its next request.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private static RxPermissions instance;

    private Context context;

    RxPermissions(Context context) {
        this.context = context;
    }

    /** The shared instance; it keeps the latest context, so an Activity can show the prompt. */
    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    /** Emits true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Emits one Permission per name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> result = new ArrayList<>(permissions.length);
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                boolean granted = isGranted(name);
                if (!granted) {
                    missing.add(name);
                }
                result.add(new Permission(name, granted, !granted && shouldShowRationale(name)));
            }
            if (!missing.isEmpty() && context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.from(result);
        });
    }

    /** Emits true when the activity should explain at least one of the permissions first. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        return Observable.defer(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Observable.just(false);
            }
            for (String name : permissions) {
                if (!isGranted(name) && activity.shouldShowRequestPermissionRationale(name)) {
                    return Observable.just(true);
                }
            }
            return Observable.just(false);
        });
    }

    private boolean shouldShowRationale(String name) {
        return context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((Activity) context).shouldShowRequestPermissionRationale(name);
    }
}
