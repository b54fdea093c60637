// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.PathUtil: where chat files are kept.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File baseDir;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Called by EMClient.init with the app's files directory. */
    public void initDirs(Context context) {
        baseDir = new File(context.getFilesDir(), "hyphenate");
    }

    private File dir(String name) {
        File root = baseDir != null ? baseDir : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }
}
