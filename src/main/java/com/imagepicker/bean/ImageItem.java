/*
 * Holds one image's file data. Two items are equal only when their paths match ignoring case and
 * their addTime values are equal, and an item with a null path equals nothing. hashCode uses only
 * the lowercased path, which matches the case-blind path test.
 */
package com.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: its file path and what is known about it.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null && path.equalsIgnoreCase(item.path) && addTime == item.addTime;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
