/*
 * Wraps RxPermissions so that a Context or a Fragment can check or request permissions and get the
 * result as an Observable. The PermissionState variant requests one permission and writes the
 * grant result into the passed object. When the permission is denied, it then asks whether a
 * rationale should be shown. It emits that same mutated object once.
 */
package com.torravel.foreign.measure.ble

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable

object PermissionTools {

    fun Context.rxGranted(permission: String): Boolean =
            RxPermissions.getInstance(this)
                    .isGranted(permission)

    /**
     * The fragment variants build their RxPermissions instance from the fragment's host activity.
     */
    fun Fragment.rxGranted(permission: String): Boolean =
            RxPermissions.getInstance(activity)
                    .isGranted(permission)


    fun Context.rxPermissions(vararg permissions: String): Observable<Boolean> =
            RxPermissions.getInstance(this)
                    .request(*permissions)

    fun Fragment.rxPermissions(vararg permissions: String): Observable<Boolean> =
            RxPermissions.getInstance(activity)
                    .request(*permissions)


    /**
     * 对权限申请进行请求 返回申请的权限
     * 没有授权且需要申述的也会被返回 重新申请授权等
     **/
    fun Context.rxPermission(
            activity: Activity,
            permission: String
    ) =
            rxPermission(activity, PermissionState(permission))



    fun Context.rxPermission(
            activity: Activity,
            permission : PermissionState
    ) : Observable<PermissionState>
            = RxPermissions.getInstance(this).let { rxp ->
        rxp.request(permission.name)
                .flatMap {
                    // The caller's own object is mutated and later emitted, so subscribers and the
                    // caller share one instance.
                    permission.isGranted = it
                    if(!it){
                        // On denial, the stream carries the rationale answer. On grant, it carries
                        // a literal true, so the next step handles both cases the same way.
                        rxp.shouldShowRequestPermissionRationale(activity, permission.name)
                    }else{
                        Observable.create<Boolean>{
                            it.onNext(true)
                            it.onCompleted()
                        }
                    }
                }
                .flatMap {
                    // The value is inverted. Granted gives true and so false here. Denied with
                    // rationale expected gives true and so false. Denied without rationale gives
                    // false and so true.
                    permission.needRationale = !it
                    Observable.create<PermissionState>{
                        it.onNext(permission)
                        it.onCompleted()
                    }
                }
    }


}
