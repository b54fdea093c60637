/*
 * Callbacks for a sync that times out or fails to send, each given the send type.
 */
package com.dravanex.wrist.listener;

public interface SyncHealthDataListener {
    void syncOutTime(int sendType);

    void syncSendFail(int errorCode, int sendType);
}
