/*
 * Adds to canvas drawing a mask bitmap that is created lazily by the provider. It is sized to the
 * effect's cached width and height at the time of the first request. reset drops it, so the next
 * getMaskBitmap call builds a new one.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;

public abstract class MaskEffect extends CanvasEffect {
    private BitmapProvider bitmapFactory;
    private Bitmap maskBitmap;

    public MaskEffect(BitmapProvider bitmapFactory) {
        this.bitmapFactory = bitmapFactory;
    }

    public Bitmap getMaskBitmap() {
        if (maskBitmap == null) {
            // setBitmap must have run before this call; otherwise width and height are still 0.
            maskBitmap = bitmapFactory.createBitmap(getWidth(), getHeight());
        }
        return maskBitmap;
    }

    protected void drawMask(Canvas canvas, Paint paint) {
        canvas.drawBitmap(getMaskBitmap(), 0, 0, paint);
    }

    @Override
    public void reset() {
        maskBitmap = null;
    }
}
