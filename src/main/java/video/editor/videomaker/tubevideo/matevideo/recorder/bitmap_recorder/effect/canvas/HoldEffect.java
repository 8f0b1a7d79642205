package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;

/**
 * Shows the provider's picture still, filling the frame, for the whole duration.
 */
public class HoldEffect extends MoveEffect {
    public HoldEffect(BitmapProvider provider) {
        super(provider);
    }
}
