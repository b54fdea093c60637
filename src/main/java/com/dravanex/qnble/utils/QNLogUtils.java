/*
 * Static logging helpers that gate logcat output on DEBUG and file output on WRITE_ENABLE, both
 * off until set. logAndWrite is the routing point: it formats the arguments once and prints them
 * to logcat when enabled. It then hands the text to the listener registered with
 * QNExternalLogManager if there is one, and otherwise appends it to the log file. The file path is
 * computed once in a static block and can be replaced through setFilePath or initFilePath.
 */
package com.dravanex.qnble.utils;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 获取sdk日志的格式：
 * 可以通过方法setLogEnable检测是否需要获取logcat日志，默认不开启
 * 可以通过方法setWriteEnable检测是否需要写入日志文件，默认不开启
 * 日志的路径为：
 * Environment.getExternalStorageDirectory().getAbsolutePath()
 * /qn_ble_sdk.log
 *
 * 定位蓝牙日志的tag为：qn-ble-log
 */
public class QNLogUtils {

    private static boolean DEBUG = false; //控制日志是否开启
    private static boolean WRITE_ENABLE  = false;
    private static final String TAG = "qn-ble-log";
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    private static int MAX_FILE_SAVE = 7;

    /**
     * Package-visible and set at class load from external storage; onlyWrite reads it on every
     * call, so setFilePath takes effect from the next line written.
     */
    static String filePath;

    static {
        filePath = getBleFilePath();
    }

    public static void setLogEnable(boolean enable) {
        DEBUG = enable;
    }

    public static void setWriteEnable(boolean enable) {
        WRITE_ENABLE = enable;
    }


    /**
     * logcat 日志
     */
    public static void log(Object... message) {
        if (!DEBUG) return;
        Log.d(TAG, getString(message));
    }

    /**
     * The external listener receives the text even when DEBUG is off, and it replaces file writing
     * entirely, so WRITE_ENABLE has no effect while a listener is set.
     */
    public static void logAndWrite(Object... message){
        String val = getString(message);
        if (DEBUG)  Log.e(TAG, val);
        QNExternalLogListener listener = QNExternalLogManager.getInstance().getQnExternalLogListener();
        if (listener != null){
            listener.onExternalLog(val);
        }else{
            onlyWrite(val);
        }
    }

    /**
     * 写入日志文件
     */
    public static void onlyWrite(String message) {
        if (!WRITE_ENABLE)return ;
        FileWriter writer = null;
        try {
            // Opens the file in append mode and reopens it for each message; each line is a
            // FORMAT_LONG timestamp, a colon, the message and a newline.
            writer = new FileWriter(filePath, true);
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_LONG, Locale.CHINA);
            writer.write(format.format(new Date()) + ":" + message + "\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the writer when write or flush throws; after a normal close the second close
            // does nothing.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
    /**
     * 错误日志
     */
    public static void error(Object... msgs) {
        if (!DEBUG)return;
        // A trailing Throwable is split off and passed to Log.e for its stack trace only when at
        // least one message part precedes it; a lone Throwable is printed as text.
        if (msgs.length >= 2 && msgs[msgs.length-1] instanceof Throwable) {
            Throwable t = (Throwable) msgs[msgs.length-1];
            Object[] msg = new Object[msgs.length-1];
            System.arraycopy(msgs, 0, msg, 0, msg.length);
            Log.e(TAG, getString(msg), t);
        } else {
            Log.e(TAG, getString(msgs));
        }
    }

    private static String getString(Object[] msg) {
        StringBuilder builder = new StringBuilder();
        for (Object o : msg) {
            // Each part is appended as its string value, so null parts print as "null", and every
            // part, the last included, is followed by a space.
            builder.append(o);
            builder.append(' ');
        }
        return builder.toString();
    }


    public static String byte2hex(byte[] data) {
        if (data == null||data.length==0) return "";
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X ", b));
        }
        return builder.toString();
    }


    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String filePath) {
        QNLogUtils.filePath = filePath;
    }

    public static void initFilePath(){
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/qn_ble_sdk.log";
    }

    public static String getBleFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/qn_ble_sdk.log";
    }

    public static void companyLog(Object... message){
    }

}
