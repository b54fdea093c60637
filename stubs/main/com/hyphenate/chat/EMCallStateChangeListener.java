// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMCallStateChangeListener: told when the
// state of an audio/video call changes.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED
    }

    enum CallError {
        ERROR_NONE, ERROR_TRANSPORT, ERROR_UNAVAILABLE, REJECTED, ERROR_NORESPONSE, ERROR_BUSY
    }

    void onCallStateChanged(CallState state, CallError error);
}
