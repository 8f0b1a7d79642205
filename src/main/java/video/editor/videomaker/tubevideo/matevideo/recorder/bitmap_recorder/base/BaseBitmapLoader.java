package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;

/**
 * Decodes one image file and scales it to the size asked for.
 */
public class BaseBitmapLoader implements BitmapProvider {
    private final String path;
    private BitmapScaleMode scaleMode = BitmapScaleMode.CENTER_CROP;

    public BaseBitmapLoader(String path) {
        this.path = path;
    }

    public void setScaleMode(BitmapScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public Bitmap createBitmap(int width, int height) {
        return scaleMode.scale(loadBitmap(path, width, height), width, height);
    }

    /**
     * Decodes the file, halving it while it stays at least maxWidth x maxHeight; null when it
     * can't be read.
     */
    protected Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
