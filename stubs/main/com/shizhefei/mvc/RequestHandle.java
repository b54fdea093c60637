// Stand-in for MVCHelper's com.shizhefei.mvc.RequestHandle (no registry serves MVCHelper).
package com.shizhefei.mvc;

/** A running request that can be cancelled. */
public interface RequestHandle {
    void cancle();

    boolean isRunning();
}
