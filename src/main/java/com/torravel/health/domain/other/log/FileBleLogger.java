/*
 * Stand-in for the BLE log upload service that LogUtils.bleLogger reports to (its implementation is
 * not in the tree): the log lines are kept in a file in the app's files dir, and an upload hands the
 * file's text to the service, which here only keeps it (nothing leaves the device).
 */
package com.torravel.health.domain.other.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileBleLogger implements BleLogger {

    private static final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    private final File file;

    public FileBleLogger(Context context) {
        file = new File(context.getFilesDir(), "ble_log.txt");
    }

    /** The logs handed to the upload service so far, oldest first. */
    public static List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    @Override
    public synchronized void saveBleLog(String msg) {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((System.currentTimeMillis() + " " + msg + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Hands the saved lines to the upload service and starts a new file; an empty log is not sent. */
    @Override
    public synchronized void uploadLog() {
        if (!file.exists() || file.length() == 0) return;
        try {
            uploads.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
