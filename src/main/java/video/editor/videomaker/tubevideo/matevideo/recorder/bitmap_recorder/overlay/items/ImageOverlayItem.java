/*
 * Holds a picture fetched from the provider at the size of its bounds, on first draw. setBitmap
 * and setBounds clear it so the next draw fetches it again; setRotation does not, since rotation
 * is applied at draw time. draw rotates the canvas about the centre of the bounds, draws the
 * picture scaled into them, then restores the canvas.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.items;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.OverlayItem;

/**
 * A picture drawn into its bounds, rotated by degrees about their centre.
 */
public class ImageOverlayItem extends OverlayItem {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private BitmapProvider provider;
    private Bitmap picture;
    /**
     * The Rect passed to setBounds is stored as given; draw uses its current values each time.
     */
    private Rect bounds = new Rect();
    private float rotation;

    public void setBitmap(BitmapProvider provider) {
        this.provider = provider;
        picture = null;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
        picture = null;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void draw(Canvas canvas) {
        if (picture == null) {
            picture = provider.createBitmap(bounds.width(), bounds.height());
        }
        // save and restore keep this rotation from affecting items drawn later on the same canvas.
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        // A null source rect draws the whole picture, scaled to fill the bounds.
        canvas.drawBitmap(picture, null, bounds, paint);
        canvas.restore();
    }
}
