package com.torravel.health.domain.other.cache;

import android.content.Context;

import java.io.File;

/**
 * The session cache of the newer http client: an ACache in its own folder, read with get(key).
 */
public class CacheStore extends ACache {

    private static CacheStore instance;

    private CacheStore(File dir) {
        super(dir);
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(new File(context.getCacheDir(), "CacheStore"));
        }
        return instance;
    }

    public String get(String key) {
        return getAsString(key);
    }
}
