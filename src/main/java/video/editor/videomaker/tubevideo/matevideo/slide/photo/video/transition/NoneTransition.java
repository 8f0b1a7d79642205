/*
 * Gives an effect with no title or icon resource (both 0). It shows only the outgoing image, with
 * alpha arguments from 1 to 0, over a fixed length of 500.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;

public class NoneTransition extends Transition {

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
        // The incoming provider is unused, and the base class duration split plays no part here.
        MoveEffect moveEffect = new MoveEffect(from);
        moveEffect.setDuration(500);
        moveEffect.setAlpha(1f, 0f);
        return moveEffect;
    }
}
