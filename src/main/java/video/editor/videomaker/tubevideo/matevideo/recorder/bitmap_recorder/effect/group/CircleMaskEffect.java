/*
 * Pairs a given effect with a CircleMask and runs them in parallel on one bitmap. Child 0 is the
 * effect and child 1 is the mask, so the mask is advanced second and paints over the effect's
 * output.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.CircleMask;

public class CircleMaskEffect extends ParallelEffect {

    public CircleMaskEffect(FrameEffect effect, BitmapProvider bitmapFactory) {
        addChild(effect);
        addChild(new CircleMask(bitmapFactory));
    }

    /**
     * Relies on the constructor putting the CircleMask at index 1.
     */
    public CircleMaskEffect setRange(float startRadius, float endRadius) {
        ((CircleMask) getChildren().get(1)).setRange(startRadius, endRadius);
        return this;
    }

    @Override
    public void setDuration(int duration) {
        // Gives every child this duration, overriding the wrapped effect's own, so the maximum
        // that ParallelEffect reports equals the given value.
        super.setDuration(duration);
        for (FrameEffect child : getChildren()) {
            child.setDuration(duration);
        }
    }
}
