// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMFileMessageBody: a body with a file,
// kept at a local path and/or a remote URL.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        this.localUrl = file == null ? null : file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    boolean hasLocalFile() {
        return localUrl != null && new File(localUrl).exists();
    }
}
