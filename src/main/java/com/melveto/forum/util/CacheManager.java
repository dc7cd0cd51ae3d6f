package com.melveto.forum.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A small cache of objects under keys (the last loaded page of a list, shown at once the next
 * time), kept as JSON files in the app's cache directory so that it outlives the process.
 */
public class CacheManager {

    /**
     * Keyed by the directory path, so every Context of the app gets the same instance and shares
     * its lock.
     */
    private static final Map<String, CacheManager> managers = new HashMap<>();
    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized CacheManager get(Context context) {
        File dir = new File(context.getCacheDir(), "object_cache");
        CacheManager manager = managers.get(dir.getPath());
        if (manager == null) {
            manager = new CacheManager(dir);
            managers.put(dir.getPath(), manager);
        }
        return manager;
    }

    /**
     * Files are named by the key's hashCode, so the key itself never appears in a file name.
     */
    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /** Keeps the object under the key (its class name, then its JSON). */
    public synchronized void put(String key, Object value) {
        // A null value deletes the entry, so a later getAsObject returns null for that key.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            // The class name goes first, on its own line, so reading can pick the type before
            // parsing the JSON.
            out.write((value.getClass().getName() + "\n" + JSON.toJSONString(value)).getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            LogUtil.e("CacheManager", "put " + key + ": " + e);
        }
    }

    /** The object kept under the key, or null. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            // One read may return fewer bytes than asked; keep reading until the buffer is full or
            // the stream ends.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            String text = new String(bytes, 0, read, "UTF-8");
            // Splits at the first newline, since a class name holds none. With no newline,
            // substring throws and the result is null.
            int nl = text.indexOf('\n');
            Class<?> type = Class.forName(text.substring(0, nl));
            return JSON.parseObject(text.substring(nl + 1), type);
        } catch (Exception e) {
            LogUtil.e("CacheManager", "get " + key + ": " + e);
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
