/*
 * Makes a single hold on the outgoing image, with no title or icon resource (both 0). The incoming
 * image is unused, and the length is the out-duration, for example 660 for the default 2000.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class StaticTransition extends Transition {

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {
        FrameEffect frameEffect = new HoldEffect(from);
        frameEffect.setDuration(getOutDuration());
        return frameEffect;
    }
}
