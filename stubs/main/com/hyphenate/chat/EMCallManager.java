// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMCallManager: keeps the current call
// state, which StateChangeHandler (in the project tree) updates, and tells the call state listeners.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private EMCallStateChangeListener.CallState callState = EMCallStateChangeListener.CallState.IDLE;
    private EMCallStateChangeListener.CallError lastError = EMCallStateChangeListener.CallError.ERROR_NONE;

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public EMCallStateChangeListener.CallState getCallState() {
        return callState;
    }

    public EMCallStateChangeListener.CallError getLastError() {
        return lastError;
    }

    /** Records the new state (the accessor StateChangeHandler calls first). */
    static void recordCallState(EMCallManager manager, EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        manager.callState = state;
        manager.lastError = error;
    }

    /** Passes a state change to the listeners; a disconnect returns the manager to IDLE. */
    void handleCallStateChange(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        for (EMCallStateChangeListener listener : listeners) listener.onCallStateChanged(state, error);
        if (state == EMCallStateChangeListener.CallState.DISCONNECTED)
            callState = EMCallStateChangeListener.CallState.IDLE;
    }
}
