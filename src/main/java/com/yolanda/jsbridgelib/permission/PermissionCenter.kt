/*
 * Stateless singleton exposing the CheckModule and RequestModule methods, with TAG labelling their
 * logs.
 */
package com.yolanda.jsbridgelib.permission

object PermissionCenter : CheckModule, RequestModule {
    const val TAG = "PermissionCenter"
}
