/*
 * Plain record of an item's type, file and read or download state, with checks for download,
 * change, favorite and read.
 */
package com.torravel.health.system.model;

import com.torravel.health.domain.format.text.StringUtils;

import java.io.File;

public class SoundRecord {

    public long sourceId;
    public int type;
    public String title;
    public int fileType;
    public int volume;
    public int duration;
    public String path;
    public int readFlag;
    public int downloadState;
    /**
     * Unlike path, filePath starts non-null.
     */
    public String filePath = "";

    public SoundRecord() {
    }

    public SoundRecord(int fileType) {
        this.fileType = fileType;
    }

    public boolean isDownloaded() {
        // All three must hold: downloadState is 1, filePath is non-blank, and a file exists at
        // that path.
        return downloadState == 1 && StringUtils.isNotBlank(filePath) && new File(filePath).exists();
    }

    public boolean isChangedFrom(SoundRecord other) {
        // The result is true when both paths are non-null and differ.
        // Otherwise it is true when fileType or downloadState differ.
        boolean infoChanged = fileType != other.fileType || downloadState != other.downloadState;
        boolean fileChanged = filePath != null && other.filePath != null && !filePath.equals(other.filePath);
        return fileChanged || infoChanged;
    }

    public boolean isFavorite() {
        // Any non-zero type counts as favorite, while isRead needs readFlag to be exactly 1.
        return type != 0;
    }

    public boolean isRead() {
        return readFlag == 1;
    }
}
