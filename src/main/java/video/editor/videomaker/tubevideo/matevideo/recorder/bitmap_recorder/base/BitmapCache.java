package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base;

import android.content.Context;
import android.graphics.Bitmap;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.cache.BitmapLruCache;

/**
 * Keeps loaded pictures, per key and size, up to maxBytes in all.
 */
public class BitmapCache {
    private final BitmapLruCache cache;

    public BitmapCache(Context context, int maxBytes) {
        cache = new BitmapLruCache(maxBytes);
    }

    /**
     * A provider that gives the cached picture of key at the size asked for, loading it through
     * loader when it is not cached.
     */
    public BitmapProvider provideBitmap(final BaseBitmapLoader loader, final String key) {
        return new BitmapProvider() {
            @Override
            public Bitmap createBitmap(int width, int height) {
                String sizedKey = key + "@" + width + "x" + height;
                Bitmap bitmap = cache.get(sizedKey);
                if (bitmap == null) {
                    bitmap = loader.createBitmap(width, height);
                    cache.put(sizedKey, bitmap);
                }
                return bitmap;
            }
        };
    }
}
