package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * How a picture fills a frame of another shape: CENTER_INSIDE shows it whole on black,
 * CENTER_CROP fills the frame and cuts the overflow, keeping the picture's transparent parts (a
 * frame or sticker drawn over the video); both keep the picture's aspect ratio.
 */
public enum BitmapScaleMode {
    CENTER_INSIDE,
    CENTER_CROP;

    /**
     * A new width x height bitmap holding source (black when source is null).
     */
    public Bitmap scale(Bitmap source, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (source == null || this == CENTER_INSIDE) {
            canvas.drawColor(Color.BLACK);
        }
        if (source != null) {
            float sx = (float) width / source.getWidth();
            float sy = (float) height / source.getHeight();
            float scale = this == CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            float w = source.getWidth() * scale;
            float h = source.getHeight() * scale;
            RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
            canvas.drawBitmap(source, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }
}
