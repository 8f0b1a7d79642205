/*
 * Splits the frame into stripeCount equal stripes, then in each stripe paints a part with the mask
 * bitmap through a repeating shader. The part is anchored to one side chosen by StripeDirection,
 * and its share of the stripe moves from startRatio (default 0) to endRatio (default 1) with the
 * progress. ToRight is the default direction. Every stripe uses the same length, so all stripes
 * change in step.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.MaskEffect;

public class StripeMask extends MaskEffect{
    public static enum StripeDirection{
        ToLeft{
            @Override
            void draw(StripeMask mask, Canvas canvas, float ratio) {
                // Stripes are float wide, so together they reach the far edge. Example: width 1000
                // with 3 stripes gives 333.33 each.
                float width = (float) mask.getWidth()/mask.stripeCount;
                int height = mask.getHeight();

                for (int i = 0; i < mask.stripeCount; ++i) {
                    // Each filled part is anchored at its stripe's right edge and grows to the
                    // left; with width 900, 3 stripes and length 0.5, the stripe for i=1 fills 450
                    // to 600.
                    float right = (i + 1)*width;
                    float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                    float size = width*length;
                    canvas.drawRect(right - size, 0, right, height, mask.paint);
                }
            }
        },
        ToRight{
            @Override
            void draw(StripeMask mask, Canvas canvas, float ratio) {
                float width = (float) mask.getWidth()/mask.stripeCount;
                int height = mask.getHeight();

                for (int i = 0; i < mask.stripeCount; ++i) {
                    // Anchored at each stripe's left edge; with width 900, 3 stripes and length
                    // 0.5, the stripe for i=2 fills 600 to 750.
                    float left = i*width;
                    float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                    float size = width*length;
                    canvas.drawRect(left, 0, left + size, height, mask.paint);
                }
            }
        },
        ToTop{
            @Override
            void draw(StripeMask mask, Canvas canvas, float ratio) {
                // Same split as the horizontal directions, applied to the height.
                float height = (float) mask.getHeight()/mask.stripeCount;
                int width = mask.getWidth();

                for (int i = 0; i < mask.stripeCount; ++i) {
                    // Each horizontal band fills upward from its bottom edge by height × length.
                    float bottom = (i + 1)*height;
                    float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                    float size = height*length;
                    canvas.drawRect(0, bottom - size, width, bottom, mask.paint);
                }
            }
        },
        ToBottom{
            @Override
            void draw(StripeMask mask, Canvas canvas, float ratio) {
                float height = (float) mask.getHeight()/mask.stripeCount;
                int width = mask.getWidth();

                for (int i = 0; i < mask.stripeCount; ++i) {
                    // Each horizontal band fills downward from its top edge by height × length.
                    float top = i*height;
                    float length = mask.startRatio + (mask.endRatio - mask.startRatio)*ratio;
                    float size = height*length;
                    canvas.drawRect(0, top, width, top + size, mask.paint);
                }
            }
        },

        ;
        abstract void draw(StripeMask mask, Canvas canvas, float ratio);
    }

    private Paint paint = new Paint();
    private StripeDirection direction = StripeDirection.ToRight;
    private float startRatio;
    private float endRatio = 1;
    private int stripeCount ;

    /**
     * stripeCount is stored unchecked; with 0 or a negative count, the drawing loops never run, so
     * nothing is painted.
     */
    public StripeMask(BitmapProvider bitmapFactory, int stripeCount) {
        super(bitmapFactory);
        paint.setAntiAlias(true);
        this.stripeCount = stripeCount;
    }

    public StripeMask setRange(float startRatio, float endRatio) {
        this.startRatio = startRatio;
        this.endRatio = endRatio;
        return this;
    }

    public StripeMask setDirection(StripeDirection direction) {
        this.direction = direction;
        return this;
    }

    @Override
    protected void drawFrame(Canvas canvas, float ratio) {
        paint.setShader(new BitmapShader(getMaskBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        direction.draw(this, canvas, ratio);
        paint.setShader(null);
    }
}
