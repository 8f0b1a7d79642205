/*
 * Builds a transition with two effects in parallel, both running for the in-duration. The incoming
 * image is shifted by a random 60-unit offset. Meanwhile, a clip mask over the outgoing image,
 * with range arguments from 1 to 0, uses one of eight randomly chosen shapes. Afterwards the
 * incoming image is held for the out-duration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.ParallelEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.ClipMask;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class DynamicTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_dynamic;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_dynamic;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {

        SequentialEffect sequentialEffect = new SequentialEffect();

        // Typed as FrameEffect so the same variable can later hold the HoldEffect. The casts below
        // are therefore needed to add children to the parallel group.
        FrameEffect frameEffect = new ParallelEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        // Four equally likely offsets come from two draws: the first picks the axis and the second
        // flips the sign, giving (60,0), (-60,0), (0,60) or (0,-60).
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

        ClipMask clipMask = new ClipMask(from);
        // Math.random() is below 1, so the product truncates to 0 through 7 and every draw matches
        // a case. Each of the eight shapes has a one-in-eight chance; for example, 0.3 * 8 = 2.4
        // truncates to 2 and selects LeftTop.
        random = (int) (Math.random() * 8);
        switch (random) {
            case 0:
                clipMask.setShape(ClipMask.ClipShape.Left);
                break;
            case 1:
                clipMask.setShape(ClipMask.ClipShape.Top);
                break;
            case 2:
                clipMask.setShape(ClipMask.ClipShape.LeftTop);
                break;
            case 3:
                clipMask.setShape(ClipMask.ClipShape.RightTop);
                break;
            case 4:
                clipMask.setShape(ClipMask.ClipShape.CenterToLeft);
                break;
            case 5:
                clipMask.setShape(ClipMask.ClipShape.CenterToTop);
                break;
            case 6:
                clipMask.setShape(ClipMask.ClipShape.CenterToLeftTop);
                break;
            case 7:
                clipMask.setShape(ClipMask.ClipShape.CenterToRightTop);
                break;
        }
        clipMask.setRange(1f, 0f);
        clipMask.setDuration(getInDuration());
        ((ParallelEffect) frameEffect).addChild(clipMask);

        sequentialEffect.addChild(frameEffect);

        frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);

        return sequentialEffect;
    }
}
