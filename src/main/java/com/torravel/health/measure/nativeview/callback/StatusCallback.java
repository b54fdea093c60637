/*
 * Two parameterless callbacks, one for completion and one for cancellation.
 */
package com.torravel.health.measure.nativeview.callback;

public interface StatusCallback {
    void onComplete();

    void onCancel();
}
