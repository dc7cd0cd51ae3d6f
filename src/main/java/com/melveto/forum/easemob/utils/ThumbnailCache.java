/*
 * Process-wide memory cache of bitmaps keyed by path, backed by an LruCache whose budget and
 * per-entry cost are both counted in kilobytes; callers get the single instance and put or get by
 * path.
 */
package com.melveto.forum.easemob.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** Video thumbnails by file path, in memory, up to an eighth of the heap. */
public class ThumbnailCache {

    private static final ThumbnailCache INSTANCE = new ThumbnailCache();

    private final LruCache<String, Bitmap> cache;

    private ThumbnailCache() {
        // Budget in KB: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same KB unit as the budget; a 100x100 ARGB_8888 bitmap costs 400 *
                // 100 / 1024 = 39, while one under 1 KB rounds to 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static ThumbnailCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String path) {
        // LruCache throws on a null key, so a null path returns null before the lookup.
        return path == null ? null : cache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        // LruCache also rejects null keys and values, so either being null skips the put silently.
        if (path != null && bitmap != null) {
            cache.put(path, bitmap);
        }
    }
}
