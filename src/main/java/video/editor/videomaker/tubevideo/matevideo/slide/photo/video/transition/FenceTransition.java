package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.StripeMaskEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.StripeMask;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

/**
 * Title and icon map to the fence resources; the effect is a striped reveal followed by a hold.
 */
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
        // Despite its name, this variable holds the SequentialEffect that is returned.
        FrameEffect moveEffect = new SequentialEffect();

        MoveEffect moveEffect2 = new MoveEffect(to);
        // Four-way start offset: 60 on one axis, 0 on the other, sign set by a second coin flip.
        int random = (int) (Math.random() * 2);
        int moveX = (random == 0) ? 60 : 0;
        int moveY = (moveX == 0) ? 60 : 0;
        random = (int) (Math.random() * 2);
        if (random == 0) {
            moveX = (moveX > 0) ? -moveX : moveX;
            moveY = (moveY > 0) ? -moveY : moveY;
        }
        moveEffect2.setMove(moveX, moveY, 0, 0);

        // Stripe mask takes the moving incoming image and the outgoing image, plus the argument 6,
        // and runs its range from 1 to 0.
        FrameEffect maskEffect = new StripeMaskEffect(moveEffect2, from, 6);
        ((StripeMaskEffect) maskEffect).setRange(1.0f, 0f);
        maskEffect.setDuration(getInDuration());
        // Values 0 to 3 cover all four cases, so a direction is always set.
        random = (int) (Math.random() * 4);
        switch (random) {
            case 0:
                ((StripeMaskEffect) maskEffect).setDirection(StripeMask.StripeDirection.ToLeft);
                break;
            case 1:
                ((StripeMaskEffect) maskEffect).setDirection(StripeMask.StripeDirection.ToTop);
                break;
            case 2:
                ((StripeMaskEffect) maskEffect).setDirection(StripeMask.StripeDirection.ToRight);
                break;
            case 3:
                ((StripeMaskEffect) maskEffect).setDirection(StripeMask.StripeDirection.ToBottom);
                break;
        }
        ((SequentialEffect) moveEffect).addChild(maskEffect);

        // Hold the incoming image for the out duration after the reveal.
        FrameEffect frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        ((SequentialEffect) moveEffect).addChild(frameEffect);
        return moveEffect;
    }
}
