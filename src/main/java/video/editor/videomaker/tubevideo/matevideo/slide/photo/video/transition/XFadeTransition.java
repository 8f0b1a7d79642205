/*
 * Builds a crossfade. In parallel, the incoming image is shifted by a random 60-unit offset while
 * the outgoing image gets alpha arguments from 1 to 0, both for the in-duration. The incoming
 * image is then held for the out-duration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.ParallelEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class XFadeTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_x_fade;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_x_fade;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {
        SequentialEffect sequentialEffect = new SequentialEffect();
        FrameEffect frameEffect = new ParallelEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        // Two coin flips choose the axis and sign, yielding (60,0), (-60,0), (0,60) or (0,-60)
        // with equal odds.
        int random = (int) (Math.random() * 2);
        int moveX = (random == 0) ? 60 : 0;
        int moveY = (moveX == 0) ? 60 : 0;
        random = (int) (Math.random() * 2);
        if (random == 0) {
            moveX = (moveX > 0) ? -moveX : moveX;
            moveY = (moveY > 0) ? -moveY : moveY;
        }
        moveEffect.setMove(moveX, moveY, 0, 0);
        moveEffect.setDuration(getInDuration());
        ((ParallelEffect) frameEffect).addChild(moveEffect);

        // The outgoing effect sets alpha but no move.
        moveEffect = new MoveEffect(from);
        moveEffect.setAlpha(1f, 0f);
        moveEffect.setDuration(getInDuration());
        ((ParallelEffect) frameEffect).addChild(moveEffect);

        // The parallel group must be added before frameEffect is reassigned to the hold; otherwise
        // the group would never reach the sequence.
        sequentialEffect.addChild(frameEffect);

        frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);

        return sequentialEffect;
    }
}
