/*
 * Caches bitmaps by string key and tracks their total pixel-byte size, so that memory use stays
 * within maxSize. The LinkedHashMap is in access order, so each get or put moves an entry to the
 * tail. put adds the new bitmap's bytes and subtracts those of any bitmap it replaces. It then
 * evicts from the head, the least recently accessed entry, until the total fits. The map and the
 * running size are read and changed only under the instance lock.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.cache;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {
    private final LinkedHashMap<String, Bitmap> map;
    private final int maxSize;

    /**
     * Running byte total of every entry in the map, as measured by safeSizeOf; it is changed only
     * while holding the instance lock.
     */
    private int size;

    public BitmapLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        } else {
            this.maxSize = maxSize;
            // Passing true selects access order, so the first entry in iteration is the least
            // recently used one, and trimToSize evicts that entry first.
            map = new LinkedHashMap<>(10, 0.75f, true);
        }
    }

    public final Bitmap get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        } else {
            synchronized (this) {
                return map.get(key);
            }
        }
    }

    public final boolean put(String key, Bitmap value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        } else {
            synchronized (this) {
                size += safeSizeOf(key, value);
                Bitmap previous = map.put(key, value);
                if (previous != null) {
                    size -= safeSizeOf(key, previous);
                }
            }
            // Trimming runs after the lock is released and takes the lock again for each eviction,
            // so other threads can act between the insert and the trim. A bitmap larger than
            // maxSize on its own is evicted by this same call, and put returns true regardless.
            trimToSize(maxSize);
            return true;
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    // Evicts the least recently used entries until the total size is at most maxSize.
    private void trimToSize(int maxSize) {
        while (true) {
            synchronized (this) {
                // Stops instead of looping when the count is negative, or when the map is empty
                // but the count is not zero, because no eviction could bring the count back in
                // line.
                if (size >= 0 && (!map.isEmpty() || size == 0)) {
                    if (size > maxSize && !map.isEmpty()) {
                        Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();
                        if (toEvict != null) {
                            String key = toEvict.getKey();
                            Bitmap bitmapValue = toEvict.getValue();
                            map.remove(key);
                            size -= safeSizeOf(key, bitmapValue);
                            continue;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    public void evictAll() {
        // No size can go below -1, so every entry is evicted until the map is empty and size is 0.
        trimToSize(-1);
    }

    private int safeSizeOf(String key, Bitmap value) {
        // Counts row stride times height in bytes; for example, a 100x50 ARGB_8888 bitmap has
        // 400-byte rows and counts as 20000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public final synchronized String toString() {
        return String.format("LruCache[maxSize=%d]", maxSize);
    }
}
