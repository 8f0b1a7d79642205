/*
 * Paints a circle centred on the bitmap, filled with the mask bitmap through a repeating shader.
 * Its radius moves linearly from startRadius to endRadius with the progress, with both values
 * measured as fractions of half the width.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.MaskEffect;

public class CircleMask extends MaskEffect {
    private Paint paint = new Paint();

    private float startRadius;
    private float endRadius;

    public CircleMask(BitmapProvider bitmapFactory) {
        super(bitmapFactory);
        paint.setAntiAlias(true);
    }

    public CircleMask setRange(float startRadius, float endRadius) {
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        return this;
    }

    @Override
    protected void drawFrame(Canvas canvas, float ratio) {
        // Builds the shader from whatever getMaskBitmap returns at that moment, so after reset it
        // picks up the new mask.
        paint.setShader(new BitmapShader(getMaskBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        float radius = endRadius - startRadius;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // With width 400, range 0 to 1 and ratio 0.5, cx is 200, so the radius is 0.5 × 200 = 100.
        canvas.drawCircle(cx, cy, (startRadius + radius * ratio) * cx, paint);
        paint.setShader(null);
    }
}
