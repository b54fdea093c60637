package com.torravel.health.other.image;

import java.io.File;

/**
 * Progress of one picture compression.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
