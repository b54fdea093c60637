/*
 * Base handler for bytes arriving from the wristband. It takes the send manager's current command
 * as the command being answered, lets the subclass decode the bytes, and then uses that command's
 * expected reply to decide whether the exchange is finished. A matching reply cancels the send
 * manager's reply timeout and calls its nextCmd, so the queue moves on. A partial reply only
 * re-arms the timeout. For health-sync commands at group index 13, the send manager's sync
 * watchdog is also cancelled here.
 */
package com.dravanex.wrist.decoder;

import android.content.Context;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.constant.WristInfoConst;
import com.dravanex.wrist.model.WristCmd;
import com.dravanex.wrist.utils.ConvertUtils;

/**
 * 手环命令接收处理基类
 */

public abstract class IReceiveManager {
    private final static String TAG = "IReceiveManager";
    protected Context mContext;

    protected IdoSendManager sendManager;
    /**
     * Last command seen as current on the send manager. It is kept after the send manager's
     * current command becomes null, so late replies are still matched against it.
     */
    protected WristCmd mLastCmd;

    public IReceiveManager(Context context, IdoSendManager sendManager) {
        mContext = context;
        this.sendManager = sendManager;
    }

    //接收命令
    public void onReceived(byte[] responseBytes) {
        // Null or empty notifications are dropped before any state changes, so they neither
        // capture a command nor touch the timers.
        if (responseBytes == null || responseBytes.length == 0) {
            return;
        }
        if (sendManager.mCurCmd != null) {
            mLastCmd = sendManager.mCurCmd;
        }
        QNLogUtils.logAndWrite(TAG, "接收的手环数据：" + ConvertUtils.bytesToHexStr(responseBytes));
        // With no command captured there is no expected reply to compare against, so the bytes are
        // not decoded either.
        if (mLastCmd == null) {
            QNLogUtils.error(TAG, "收到回复，且当前命令为null");
            return;
        }
        // Group 1004 and each health-sync group type cancel the sync watchdog only when the
        // command's group index is 13. For example, a history sleep command at index 13 stops it,
        // while the same command at index 11 leaves it running.
        if ((mLastCmd.getCmdGroupType() == 1004
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_ALL_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SPORT_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SLEEP_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RATE_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_WALK_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_RUNNING_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_FITNESS_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_BALL_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_TODAY_SWIM_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SPORT_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SLEEP_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RATE_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_WALK_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_RUNNING_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_FITNESS_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_BALL_DATA
                || mLastCmd.getCmdGroupType() == WristCmdConst.CMD_TYPE_SYN_HISTORY_SWIM_DATA)
                && mLastCmd.getGroupIndex() == 13) {
            sendManager.mHandler.removeCallbacks(sendManager.healthOverRunnable);
        }
        // Decoding runs before reply matching, so the subclass sees every reply, including partial
        // ones and replies that match nothing.
        decode(responseBytes);
        String responseHexStr = ConvertUtils.bytesToHexStr(responseBytes);
        String curResponse = ConvertUtils.bytesToHexStr(mLastCmd.getResponse());
        String finalResponse = ConvertUtils.bytesToHexStr(mLastCmd.getLastResponse());
        // With no final reply defined, a command that expects a reply is finished by the first
        // reply whose hex text contains the expected reply's hex text anywhere within it.
        if (TextUtils.isEmpty(finalResponse) && !mLastCmd.isNoResponse()) {
            QNLogUtils.log(TAG, "收到回复，且当前命令需要回复,校验方式为第一条命令");
            if (responseHexStr.contains(curResponse)) {
                sendManager.mHandler.removeCallbacks(sendManager.timeOutRunnable);
                sendManager.nextCmd();
            }
        } else {
            // When a final reply is defined, only a reply containing it ends the command, and
            // earlier replies fall to the branch below. A no-reply command without a final reply
            // also lands there, where the timeout is cancelled and not re-armed.
            if (!TextUtils.isEmpty(finalResponse) && responseHexStr.contains(finalResponse)) {
                QNLogUtils.log(TAG, "收到回复，且当前命令需要回复,校验方式为最后一条命令");
                sendManager.mHandler.removeCallbacks(sendManager.timeOutRunnable);
                sendManager.nextCmd();
            } else {
                // This is a partial reply of a multi-reply command. It restarts the timeout of a
                // sent command that awaits its final reply and leaves the command current.
                sendManager.mHandler.removeCallbacks(sendManager.timeOutRunnable);
                if (sendManager.mCurCmd != null && sendManager.isSendSuc && !mLastCmd.isNoResponse()) {
                    sendManager.mHandler.postDelayed(sendManager.timeOutRunnable, WristInfoConst.WRIST_RESPONSE_TIME);
                }
                QNLogUtils.log(TAG, "收到回复，且当前命令不需要回复或为手环回复的多条命令中的一条");
            }
        }
    }

    //解析命令
    protected abstract void decode(byte[] bytes);

}
