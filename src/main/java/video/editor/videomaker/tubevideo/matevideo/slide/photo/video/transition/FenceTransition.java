/*
 * Builds a stripe-wipe transition. A stripe mask effect, created with the argument 6, combines the
 * incoming image (shifted by a random 60-unit offset) with the outgoing image and runs for the
 * in-duration. The incoming image is then held for the out-duration. The stripe direction is also
 * drawn at random.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.StripeMaskEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.StripeMask;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class FenceTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_fence;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_fence;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {
        SequentialEffect sequentialEffect = new SequentialEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        // Two coin flips give (60,0), (-60,0), (0,60) or (0,-60) with equal odds. This move effect
        // gets no duration of its own; only the mask effect that wraps it is given one.
        int random = (int) (Math.random() * 2);
        int moveX = (random == 0) ? 60 : 0;
        int moveY = (moveX == 0) ? 60 : 0;
        random = (int) (Math.random() * 2);
        if (random == 0) {
            moveX = (moveX > 0) ? -moveX : moveX;
            moveY = (moveY > 0) ? -moveY : moveY;
        }
        moveEffect.setMove(moveX, moveY, 0, 0);

        StripeMaskEffect maskEffect = new StripeMaskEffect(moveEffect, from, 6);
        maskEffect.setRange(1.0f, 0f);
        maskEffect.setDuration(getInDuration());
        // The draw truncates to 0 through 3, so each of the four directions is reached with equal
        // odds. For example, 0.8 * 4 = 3.2 selects ToBottom.
        random = (int) (Math.random() * 4);
        switch (random) {
            case 0:
                maskEffect.setDirection(StripeMask.StripeDirection.ToLeft);
                break;
            case 1:
                maskEffect.setDirection(StripeMask.StripeDirection.ToTop);
                break;
            case 2:
                maskEffect.setDirection(StripeMask.StripeDirection.ToRight);
                break;
            case 3:
                maskEffect.setDirection(StripeMask.StripeDirection.ToBottom);
                break;
        }
        sequentialEffect.addChild(maskEffect);

        FrameEffect frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);
        return sequentialEffect;
    }
}
