/*
 * Serializes outgoing wristband commands. addCmd appends to a FIFO queue and starts sending only
 * when no command is current. nextCmd dequeues the head, sends it through SendCmd and normally
 * arms one follow-up on the main-thread handler: the reply timeout, a short no-reply delay, a
 * 20-second health-sync watchdog, or a 500 ms retry after a failed send. Whichever fires calls
 * nextCmd again, so commands go out one at a time. The receive side reads mCurCmd, isSendSuc, the
 * handler and these Runnables, cancelling timers and calling nextCmd when a matching reply
 * arrives, and each step is announced as a local broadcast.
 */
package com.dravanex.wrist.decoder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.ble.SendCmd;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristInfoConst;
import com.dravanex.wrist.listener.SyncHealthDataListener;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.utils.SyncHealthListenerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ISendManager {

    private final static String TAG = "ISendManager";
    /**
     * Pending commands in send order. The command being sent is removed from here and held in
     * mCurCmd instead.
     */
    private List<WristCmd> cmdQueue = new ArrayList<>();
    /**
     * Every timer Runnable is posted on the main looper, so timeouts and the nextCmd calls they
     * make run on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    //是否发送成功
    protected boolean isSendSuc;
    //当前发送命令
    protected WristCmd mCurCmd;
    protected Context mContext;
    /**
     * Transport that writes a command's bytes to the given UUID; its boolean result becomes
     * isSendSuc.
     */
    protected SendCmd mSend;

    public ISendManager(Context context, SendCmd sendCmd) {
        mContext = context;
        mSend = sendCmd;
    }

    /**
     * 发送蓝牙命令状态
     *
     * @param state 命令是否成功
     */
    protected void sendState(int type, int groupType, int groupIndex, boolean state) {
        // Broadcasts a command lifecycle event locally. The types used in this class are 1 after a
        // send attempt, 2 when a command ends, 3 when the queue is drained, and -1 on a reply
        // timeout.
        Intent intent = new Intent();
        intent.setAction("action_cmd_state");
        intent.putExtra("extra_cmd_state_type", type);
        intent.putExtra("extra_cmd_state_issuc", state);
        intent.putExtra("extra_wrist_cmd_type", groupType);
        intent.putExtra("extra_cmd_group_index", groupIndex);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public boolean addCmd(WristCmd cmd) {
        // A command flagged to clear drops every pending command first, but the command already in
        // flight stays current and keeps its timer.
        if (cmd.isNeedClear()) {
            clear();
        }
        boolean add = cmdQueue.add(cmd);
        // Sending starts only when nothing is current; otherwise the new command waits until the
        // in-flight one finishes and nextCmd runs.
        startSend();
        return add;
    }

    private void startSend() {
        if (mCurCmd == null) {
            nextCmd();
        }
    }

    //执行下一条命令
    protected void nextCmd() {
        // The previous command is reported as ended with its final success flag, which the timeout
        // Runnable sets to false before calling here.
        if (mCurCmd != null) {
            QNLogUtils.log(TAG, "nextCmd--ACTION_CMD_END_STATE");
            sendState(2, mCurCmd.getCmdGroupType(), mCurCmd.getGroupIndex(), isSendSuc);
        }
        // mCurCmd is overwritten even with null; that is how an empty queue returns the manager to
        // idle, so the next addCmd starts sending again.
        WristCmd wristCmd = fetchFirstCmd();
        mCurCmd = wristCmd;
        if (wristCmd != null) {
            //执行命令
            isSendSuc = mSend.send(wristCmd.getCmd(), wristCmd.getUuid());

            // Commands for this UUID are not awaited and the next one is fetched at once. This
            // command gets no send-attempt broadcast, only the end broadcast from the recursive
            // call.
            if(wristCmd.getUuid().equals("0000ff01-0000-1000-8000-00805f9b34fb")){
                nextCmd();
                return;
            }

            //发送成功后，判断是否收到响应
            if (isSendSuc) {
                // Because && binds tighter than ||, normal reply handling applies unless the group
                // is 1004 or a health-sync type and the group index is 11. For example, a
                // today-sport command at index 11 gets the 20-second watchdog, while at index 3 it
                // gets the usual timeout.
                if (wristCmd.getCmdGroupType() != 1004
                        && wristCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_ALL_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA
                        && mCurCmd.getCmdGroupType() != WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA
                        || wristCmd.getGroupIndex() != 11) {
                    // Only one of the reply timeout or the no-reply delay is armed. A matching
                    // reply cancels the timeout and advances the queue sooner.
                    if (!wristCmd.isNoResponse()) {
                        //需要回复时启动超时处理
                        mHandler.postDelayed(timeOutRunnable, WristInfoConst.WRIST_RESPONSE_TIME);
                    } else {
                        // A command that expects no reply still waits the no-reply delay before
                        // the queue moves on.
                        mHandler.postDelayed(sendRunnable, WristInfoConst.NO_RESPONSE_TIME);
                    }
                } else {
                    // For the index-11 health-sync step the wait is 20 seconds and no reply
                    // timeout is armed; expiry runs healthOverRunnable.
                    mHandler.postDelayed(healthOverRunnable, 20000L);
                }
            } else {
                // A failed send of a health-sync command cancels its watchdog and tells the sync
                // listener which group and index failed.
                if (wristCmd.getCmdGroupType() == 1004
                        || wristCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_ALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA) {
                    mHandler.removeCallbacks(healthOverRunnable);
                    SyncHealthDataListener syncListener = SyncHealthListenerUtils.getInstance().getSyncListener();
                    if (syncListener != null) {
                        syncListener.syncSendFail(mCurCmd.getCmdGroupType(), mCurCmd.getGroupIndex());
                    }
                }
                // Commands of the failed command's group at the queue head are dropped, and the
                // next command is tried after 500 ms.
                removeCmdGroup(mCurCmd.getCmdGroupType());
                mHandler.postDelayed(sendRunnable, 500L);
            }
            QNLogUtils.log(TAG, "nextCmd--wristCmd：" + isSendSuc);
            // Reached for every fetched command except the UUID that skips ahead.
            sendState(1, wristCmd.getCmdGroupType(), wristCmd.getGroupIndex(), isSendSuc);
        } else {
            QNLogUtils.log(TAG, "nextCmd--ACTION_CMD_COMPLETED");
            // The queue is drained, so a completion event is sent with zero type and index and
            // success true.
            sendState(3, 0, 0, true);
        }
    }

    private WristCmd fetchFirstCmd() {
        // Returns null on an empty queue; otherwise it removes and returns the head, so a queued
        // command is handed out once.
        if (cmdQueue.isEmpty() || cmdQueue.size() == 0) {
            return null;
        }
        return cmdQueue.remove(0);
    }

    private void clear() {
        cmdQueue.clear();
    }

    /**
     * Removes only the leading run of queued commands with the given group type and stops at the
     * first command of another type. For queue [A, A, B, A] and type A, it leaves [B, A].
     */
    private void removeCmdGroup(int cmdGroupType) {
        QNLogUtils.logAndWrite("发送命令超时被移除");
        int size = cmdQueue.size();
        if (size < 1) {
            return;
        } else {
            // Iterating a copy lets the loop remove from cmdQueue without a
            // ConcurrentModificationException.
            List<WristCmd> list = new ArrayList<>(size);
            list.addAll(cmdQueue);
            for (WristCmd wristCmd:list ) {
                if (wristCmd.getCmdGroupType() != cmdGroupType) {
                    return;
                }
                cmdQueue.remove(wristCmd);
            }
        }
    }

    //超时处理
    protected Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // On timeout the current command is marked failed. Health-sync groups stop their
            // watchdog and report a timeout, same-group commands at the queue head are dropped,
            // and the queue advances, so nextCmd broadcasts the end with success false.
            isSendSuc = false;
            if (mCurCmd != null) {
                if (mCurCmd.getCmdGroupType() == 1004
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_ALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA
                        || mCurCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA) {
                    mHandler.removeCallbacks(healthOverRunnable);
                    SyncHealthDataListener syncListener = SyncHealthListenerUtils.getInstance().getSyncListener();
                    if (syncListener != null) {
                        syncListener.syncOutTime(mCurCmd.getCmdGroupType());
                    }
                }
                sendState(-1, mCurCmd.getCmdGroupType(), mCurCmd.getGroupIndex(), false);
                QNLogUtils.log(TAG, "timeOutRunnable--type:" + mCurCmd.getCmdGroupType());
                removeCmdGroup(mCurCmd.getCmdGroupType());
            }
            nextCmd();
        }
    };

    /**
     * Watchdog for the index-11 health-sync step. On expiry the current group is dropped from the
     * queue head, the sync listener gets a timeout, and the queue advances; a reply handled by the
     * receive side can cancel it first.
     */
    protected Runnable healthOverRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurCmd != null) {
                removeCmdGroup(mCurCmd.getCmdGroupType());
                SyncHealthDataListener syncListener = SyncHealthListenerUtils.getInstance().getSyncListener();
                if (syncListener != null) {
                    syncListener.syncOutTime(mCurCmd.getCmdGroupType());
                }
            }
            nextCmd();
        }
    };

    //不响应的命令延迟发送处理
    protected Runnable sendRunnable = new Runnable() {
        // Delayed advance used after a no-reply command and after a failed send.
        @Override
        public void run() {
            nextCmd();
        }
    };
}
