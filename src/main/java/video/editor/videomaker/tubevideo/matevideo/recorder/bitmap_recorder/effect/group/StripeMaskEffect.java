/*
 * Pairs a given effect with a StripeMask that uses stripeCount stripes, and runs them in parallel
 * on one bitmap. The mask is advanced second, so it paints over the effect.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.StripeMask;

public class StripeMaskEffect extends ParallelEffect {

    public StripeMaskEffect(FrameEffect effect, BitmapProvider bitmapFactory, int stripeCount) {
        addChild(effect);
        addChild(new StripeMask(bitmapFactory, stripeCount));
    }

    /**
     * Relies on the constructor putting the StripeMask at index 1.
     */
    public StripeMaskEffect setDirection(StripeMask.StripeDirection direction) {
        ((StripeMask) getChildren().get(1)).setDirection(direction);
        return this;
    }

    /**
     * Forwards the range to the StripeMask at index 1; the wrapped effect is not affected.
     */
    public StripeMaskEffect setRange(float startRatio, float endRatio) {
        ((StripeMask) getChildren().get(1)).setRange(startRatio, endRatio);
        return this;
    }

    @Override
    public void setDuration(int duration) {
        // Copies the duration to both children, overriding the wrapped effect's own, so the
        // parallel maximum matches the given value.
        super.setDuration(duration);
        for (FrameEffect child : getChildren()) {
            child.setDuration(duration);
        }
    }
}
