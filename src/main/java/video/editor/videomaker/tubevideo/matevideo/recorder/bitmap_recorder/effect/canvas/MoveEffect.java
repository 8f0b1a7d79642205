/*
 * Draws one frame-sized picture per frame, at a position and opacity interpolated linearly by the
 * progress value passed to drawFrame. The setters return this, so calls can be chained. The
 * picture is fetched from the provider on the first draw, at the effect's size, and kept until
 * reset. With no setters called, the offset is 0 and the alpha is 1, so the picture stays still
 * and fully opaque.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.CanvasEffect;

/**
 * Draws the provider's picture, frame-sized, offset and faded as progress goes from 0 to 1. The
 * offset is setMove's pixels plus setMoveRatio's fractions of the frame's width and height.
 */
public class MoveEffect extends CanvasEffect {
    private final BitmapProvider provider;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap picture;
    /**
     * Pixel offsets, 0 unless setMove is called.
     */
    private float startX, startY, endX, endY;
    private float startRatioX, startRatioY, endRatioX, endRatioY;
    /**
     * Opacity factors from 0 to 1, later scaled to the paint's 0..255 range.
     */
    private float startAlpha = 1f, endAlpha = 1f;

    public MoveEffect(BitmapProvider provider) {
        this.provider = provider;
    }

    public MoveEffect setMove(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        return this;
    }

    public MoveEffect setMoveRatio(float startX, float startY, float endX, float endY) {
        this.startRatioX = startX;
        this.startRatioY = startY;
        this.endRatioX = endX;
        this.endRatioY = endY;
        return this;
    }

    public MoveEffect setAlpha(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        return this;
    }

    @Override
    protected void drawFrame(Canvas canvas, float progress) {
        // Fetched here rather than in the constructor because getWidth and getHeight are only used
        // at draw time.
        if (picture == null) {
            picture = provider.createBitmap(getWidth(), getHeight());
        }
        // With width 1080, setMoveRatio(-1, 0, 0, 0) and progress 0.5, x = 0 + (-0.5 × 1080) =
        // -540, so half the picture is off the left edge.
        float x = between(startX, endX, progress) + between(startRatioX, endRatioX, progress) * getWidth();
        float y = between(startY, endY, progress) + between(startRatioY, endRatioY, progress) * getHeight();
        // With setAlpha(0, 1) at progress 0.25, the alpha is round(63.75) = 64.
        paint.setAlpha(Math.round(between(startAlpha, endAlpha, progress) * 255));
        canvas.drawBitmap(picture, x, y, paint);
    }

    /**
     * Progress outside 0..1 extrapolates past start or end.
     */
    private static float between(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    /**
     * The picture is asked for again when the effect plays next.
     */
    @Override
    public void reset() {
        picture = null;
    }
}
