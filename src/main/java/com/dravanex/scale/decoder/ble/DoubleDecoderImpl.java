/*
 * Extends the base decoder with a Wi-Fi provisioning exchange. sendWIFIInfo checks the network
 * name and password, splits them into chunk lists, and starts a runnable that sends a start frame
 * (0x60) up to three times, 400 ms apart. Each reply from the scale then drives decode: 0x61
 * begins the name chunks, and 0x63 sends the next name chunk or, after the last one, an auth frame
 * (0x64). 0x65 begins the password chunks, 0x67 continues them, and 0x68 reports the result, which
 * is echoed back. mNum counts chunks sent from the current list and is shared by both phases, so
 * it is reset before each phase.
 */
package com.dravanex.scale.decoder.ble;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.dravanex.scale.constant.BleConst;
import com.dravanex.scale.decoder.CmdBuilder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * WIFI和体重体脂秤
 */
public class DoubleDecoderImpl extends QNDecoderImpl implements DoubleDecoderAdapter {

    private static final String TAG = "DoubleDecoderImpl";

    /**
     * Reset to 3 by sendWIFIInfo and by a 0x61 reply. When the runnable finds it at zero, it
     * reports state 21 instead of resending.
     */
    private int intervalNum = 3;//启动wifi配网间隔的重试次数

    private int mNum;//配置wifi名称或密码时发送的次数

    private ArrayList<byte[]> mWIFINameList;

    private ArrayList<byte[]> mWIFISecretList;

    private int mAuthMode;

    private int mSecretType;

    private static final long INTERVAL_MILLS = 400;//wificmd发送间隔

    //循环发送启动wifi配网的命令
    private Runnable startWifiRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends the start frame, whose payload is the number of name chunks, and
            // reschedules itself. The fourth run, 1200 ms after the first, reports failure unless
            // a 0x61 reply has removed the pending run.
            if (intervalNum > 0) {
                mNum = 0;
                byte[] buildWifiCmd = CmdBuilder.buildCmd(0x60, mWIFINameList.size());
                callback.onWriteScaleData(null, buildWifiCmd);
                intervalNum--;
                mHandler.postDelayed(startWifiRunnable, INTERVAL_MILLS);
            } else {
                QNLogUtils.error("已经发送了三次启动wifi配网的命令了");
                changeMeasureState(21);
            }
        }
    };

    public DoubleDecoderImpl(BleScale bleScale, BleUser bleUser, QNDecoderCallback callback) {
        super(bleScale, bleUser, callback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void decode(UUID uuid, byte[] bytes) {
        // The base class decodes every packet first. This method then adds handling for the Wi-Fi
        // replies and for one flag in the weight packet.
        super.decode(uuid, bytes);
        if (bytes == null) {
            return;
        }
        //读取电量
        if (uuid.equals(BleConst.UUID_BATTERY_INFO_READER) && bytes.length == 1) {
            return;
        }
        int high = bytes[0];
        switch (high) {
            //重量测量数据
            case 0x12:
                if (bytes.length < 15)
                    return;
                //获取测量高低位的标识
                if (((bytes[10] >> 7) & 0x0001) == 1) {

                } else {
                    // Reached when bit 7 of byte 10 is clear; when it is set, nothing is done.
                    changeMeasureState(23);
                }
                break;
            case 0x61://启动wifi配网命令的回复
                //收到回复后，取消wifiCmd的循环发送
                intervalNum = 3;
                mHandler.removeCallbacks(startWifiRunnable);
                if (bytes[2] == 0x1) {
                    buildWIFICmd(uuid, true);
                } else {
                    changeMeasureState(21);
                }
                break;
            case 0x63://发送WiFi名称
                if (bytes[2] == 0x1) {
                    // Requiring mNum != 0 ignores acks that arrive before any chunk was sent. Once
                    // every name chunk is acknowledged, mNum is reset and the auth frame carries
                    // the password chunk count, the auth mode and the secret type.
                    if (mWIFINameList != null && mNum != 0) {
                        if (mNum == mWIFINameList.size()) {
                            QNLogUtils.log(TAG, "发送所有设置wifi名字的命令");
                            if (mWIFISecretList != null && !mWIFISecretList.isEmpty()) {
                                mNum = 0;
                                byte[] authBytes = CmdBuilder.buildCmd(0x64, mWIFISecretList.size(), mAuthMode, mSecretType);
                                callback.onWriteScaleData(uuid, authBytes);
                            } else {
                                changeMeasureState(21);
                            }
                        } else {
                            buildWIFICmd(uuid, true);
                        }
                    }
                } else {
                    changeMeasureState(21);
                }
                break;
            case 0x65://发送wifi秘钥
                if (bytes[2] == 0x1) {
                    buildWIFICmd(uuid, false);
                } else {
                    changeMeasureState(21);
                }
                break;
            case 0x67://发送WiFi密钥
                if (bytes[2] == 0x1) {
                    if (mWIFISecretList != null && mNum != 0) {
                        // After the last password chunk nothing more is sent; the scale's 0x68
                        // frame completes the exchange.
                        if (mNum == mWIFISecretList.size()) {
                            QNLogUtils.log(TAG, "发送所有设置wifi秘钥的命令");
                        } else {
                            buildWIFICmd(uuid, false);
                        }
                    }
                } else {
                    changeMeasureState(21);
                }
                break;
            case 0x68://wifi配置结果
                if (bytes[2] == 0x1) {
                    changeMeasureState(22);
                } else {
                    changeMeasureState(21);
                }
                // The scale's result byte is echoed back under 0x69 whether the result was success
                // or failure.
                byte[] resultBytes = CmdBuilder.buildCmd(0x69, bytes[2]);
                callback.onWriteScaleData(uuid, resultBytes);
                break;
            case 0x6C://WiFi连接的状态
                if (bytes[2] == 0x1) {
                    changeMeasureState(24);
                } else {
                    changeMeasureState(25);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 构建发送wifi名称或密码的命令
     * @param fromName 发送的是否是wifi名称
     */
    private void buildWIFICmd(UUID uuid, boolean fromName) {
        byte[] buildNameCmd;
        int byteNum;//命令字
        ArrayList<byte[]> bytesList;
        if (fromName) {
            byteNum = 0x62;
            bytesList = mWIFINameList;
        } else {
            byteNum = 0x66;
            bytesList = mWIFISecretList;
        }
        // A missing list or an index past the end only logs and sends nothing, so the exchange
        // simply stalls.
        if (bytesList == null || bytesList.isEmpty()) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }
        if (mNum > bytesList.size() - 1) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
            return;
        }

        int[] secretInfoBytes = ConvertUtils.bytes2Ints(bytesList.get(mNum));
        // mNum is incremented before building, so each frame carries a 1-based chunk index; the
        // first name chunk goes out as 0x62 with index 1.
        mNum++;
        buildNameCmd = CmdBuilder.buildCmd(byteNum, mNum, secretInfoBytes);
        callback.onWriteScaleData(uuid, buildNameCmd);
    }

    @Override
    public boolean sendWIFIInfo(@NonNull String wifiName, @NonNull String wifiSecret, int authMode, int secretType) {

        // A null name or a name over 32 bytes reports 201, and a password outside 8–64 bytes
        // reports 202. In both cases the method returns false without starting.
        if (wifiName == null) {
            changeMeasureState(201);
            return false;
        }
        String realWifiSecret;
        // An empty or null password is replaced by a fixed eight-character default, which passes
        // the length check.
        if (TextUtils.isEmpty(wifiSecret)) {
            realWifiSecret = "12345678";
        } else {
            realWifiSecret = wifiSecret;
        }
        // getBytes uses the platform default charset, so the limits apply to the encoded byte
        // length, not the character count.
        byte[] nameBytes = wifiName.getBytes();
        byte[] wifiSecretBytes = realWifiSecret.getBytes();
        if (nameBytes.length > 32) {
            changeMeasureState(201);
            return false;
        }

        if (wifiSecretBytes.length < 8
                || wifiSecretBytes.length > 64) {
            changeMeasureState(202);
            return false;
        }
        final ArrayList<byte[]> wifiNameBytes = ConvertUtils.splitArray(nameBytes, 16, 16);
        final ArrayList<byte[]> wifiNameSecretBytes = ConvertUtils.splitArray(wifiSecretBytes, 16, 16);
        mWIFINameList = wifiNameBytes;
        mWIFISecretList = wifiNameSecretBytes;
        mAuthMode = authMode;
        mSecretType = secretType;
        // Reports state 20 and starts the resend loop on the main looper right away.
        intervalNum = 3;
        changeMeasureState(20);
        mHandler.post(startWifiRunnable);
        return true;
    }
}
