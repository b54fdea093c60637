/*
 * Two parameterless callbacks, one for a start and one for a stop.
 */
package com.torravel.health.measure.nativeview.callback;

public interface PageCallback {
    void onStart();

    void onStop();
}
