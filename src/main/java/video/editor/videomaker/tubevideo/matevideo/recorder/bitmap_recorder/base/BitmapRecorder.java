package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base;

import android.content.Context;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;

/**
 * A picture cache for photo paths: preload decodes a batch in the background, and getBitmap gives
 * each path's picture in the batch's scale mode.
 */
public class BitmapRecorder extends BitmapCache {
    private BitmapScaleMode scaleMode = BitmapScaleMode.CENTER_CROP;

    public BitmapRecorder(Context context, int maxBytes) {
        super(context, maxBytes);
    }

    public void preload(final BitmapBatchLoader batch) {
        scaleMode = batch.scaleMode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String path : batch.paths) {
                    getBitmap(path).createBitmap(batch.width, batch.height);
                }
            }
        }, "bitmap-preload").start();
    }

    public BitmapProvider getBitmap(String path) {
        BaseBitmapLoader loader = new BaseBitmapLoader(path);
        loader.setScaleMode(scaleMode);
        return provideBitmap(loader, path);
    }
}
