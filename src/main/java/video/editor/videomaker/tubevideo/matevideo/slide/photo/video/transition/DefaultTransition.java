/*
 * Builds a push transition. The incoming and outgoing images move in parallel along one randomly
 * chosen axis, and then the incoming image is held. Offsets are ratios rather than fixed units.
 * The outgoing image's end ratio is the negation of the incoming start ratio, so both shift by the
 * same amount in the same direction.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.ParallelEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class DefaultTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_default;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_default;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {

        SequentialEffect sequentialEffect = new SequentialEffect();
        // Draws the axis and sign as the other transitions do, but with a ratio of 1. The outcomes
        // are (1,0), (-1,0), (0,1) or (0,-1), each with a one-in-four chance.
        int random = (int) (Math.random() * 2);
        float moveX = (random == 0) ? 1f : 0f;
        float moveY = (moveX == 1f) ? 0f : 1f;
        random = (int) (Math.random() * 2);
        if (random == 0) {
            moveX = (moveX > 0f) ? -moveX : moveX;
            moveY = (moveY > 0f) ? -moveY : moveY;
        }

        ParallelEffect parallelEffect = new ParallelEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        moveEffect.setMoveRatio(moveX, moveY, 0, 0);
        moveEffect.setDuration(getInDuration());
        parallelEffect.addChild(moveEffect);

        // The outgoing image starts at (0,0) and ends at the negated incoming start. For example,
        // an incoming start of (1,0) gives an outgoing end of (-1,0).
        moveEffect = new MoveEffect(from);
        moveEffect.setMoveRatio(0, 0, -moveX, -moveY);
        moveEffect.setDuration(getInDuration());
        parallelEffect.addChild(moveEffect);

        sequentialEffect.addChild(parallelEffect);

        FrameEffect frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);
        return sequentialEffect;
    }
}
