package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;

import com.hyphenate.util.EMLog;

class StateChangeHandler extends Handler {
    final EMCallManager callManager;

    /**
     * State changes are handled one at a time on the thread of the given looper.
     */
    StateChangeHandler(EMCallManager manager, Looper looper) {
        super(looper);
        callManager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj carries the new call state paired with its error
        Pair pair = (Pair)message.obj;
        // pair.first must be a CallState and pair.second a CallError; any other payload throws
        // ClassCastException here.
        EMCallStateChangeListener.CallState callstate = (EMCallStateChangeListener.CallState)pair.first;
        EMCallStateChangeListener.CallError callerror = (EMCallStateChangeListener.CallError)pair.second;
        EMLog.d("EMCallManager", (new StringBuilder()).append("stateChangeHandler handleMessage BEGIN ---- state:").append(callstate).toString());
        EMCallManager.recordCallState(callManager, callstate, callerror);
        callManager.handleCallStateChange(callstate, callerror);
        EMLog.d("EMCallManager", "stateChangeHandler handleMessage  END  ----");
    }
}
