/*
 * Stores strings on disk in a folder under the app cache dir, one file per key. Each file holds an
 * expiry time in milliseconds on its first line, with 0 meaning none, and the value after it.
 * Instances are shared per folder through a static map, so the synchronized reads and writes on
 * one folder lock the same object. Reads check the expiry and delete a stale file on the spot. The
 * JsonObject overloads store and read the same text form.
 */
package com.torravel.health.domain.other.cache;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of strings under the app's cache folder, one file per key. An entry put with
 * a save time (seconds) is dropped once that time has passed.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by the folder's absolute path and filled lazily by get, so two names for the same
     * folder share one instance.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;

    protected ACache(File dir) {
        this.dir = dir;
        // Creates the folder on first use; a failed mkdirs is not reported, and later writes then
        // hit an IOException that write only prints.
        if (!dir.exists()) dir.mkdirs();
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File fileFor(String key) {
        // The file name is the key's hashCode plus its length in hex, e.g. "ab" gives "3105_2";
        // keys that share both values map to the same file.
        return new File(dir, String.valueOf(key.hashCode()) + "_" + Integer.toHexString(key.length()));
    }

    public void put(String key, String value) {
        // A 0 on the first line marks an entry that never expires.
        write(key, "0\n" + value);
    }

    /** Kept for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        // saveTime is widened to long before multiplying so large values don't overflow int; 60
        // gives now plus 60000 ms.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        write(key, expiry + "\n" + value);
    }

    public void put(String key, JsonObject value) {
        put(key, value.toString());
    }

    public void put(String key, JsonObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    private synchronized void write(String key, String content) {
        if (key == null) return;
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(key));
            out.write(content.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }

    /** The stored string, or null when missing or expired. */
    public synchronized String getAsString(String key) {
        if (key == null) return null;
        File file = fileFor(key);
        if (!file.exists()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads the whole file, looping because one read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            String content = new String(data, 0, read, UTF8);
            int nl = content.indexOf('\n');
            // A file without the header line, or with a non-number before the newline, reads as
            // missing.
            if (nl < 0) return null;
            long expiry = Long.parseLong(content.substring(0, nl));
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return content.substring(nl + 1);
        } catch (IOException | NumberFormatException e) {
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }

    /** The stored JSON object, or null when missing, expired or not an object. */
    public JsonObject getAsJSONObject(String key) {
        String s = getAsString(key);
        if (s == null) return null;
        try {
            // getAsJsonObject throws for arrays and primitives; that case and malformed text both
            // end up as null.
            return new JsonParser().parse(s).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // False for a null key, or when the file was absent or could not be deleted.
        return key != null && fileFor(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
