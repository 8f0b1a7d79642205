/*
 * Builds a transition in which the outgoing image moves by a full ratio in one of four random
 * directions. In the same parallel group, the incoming image's effect has no move set. A hold on
 * the incoming image follows for the out-duration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.ParallelEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class SlideTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_slide;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_slide;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {

        SequentialEffect sequentialEffect = new SequentialEffect();
        FrameEffect frameEffect = new ParallelEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        // The incoming effect gets only a duration, with no move ratio.
        moveEffect.setDuration(getInDuration());
        ((ParallelEffect) frameEffect).addChild(moveEffect);

        moveEffect = new MoveEffect(from);
        moveEffect.setDuration(getInDuration());
        // The draw truncates to 0 through 3 with equal odds, giving end ratios (-1,0), (0,-1),
        // (1,0) or (0,1), always from a (0,0) start. For example, 0.6 * 4 = 2.4 picks case 2.
        int random = (int) (Math.random() * 4);
        switch (random) {
            case 0:
                moveEffect.setMoveRatio(0f, 0f, -1f, 0);
                break;
            case 1:
                moveEffect.setMoveRatio(0f, 0f, 0f, -1f);
                break;
            case 2:
                moveEffect.setMoveRatio(0f, 0f, 1f, 0);
                break;
            case 3:
                moveEffect.setMoveRatio(0f, 0f, 0f, 1f);
                break;
        }
        ((ParallelEffect) frameEffect).addChild(moveEffect);
        sequentialEffect.addChild(frameEffect);

        // Reassigning frameEffect is fine here because the parallel group was already added to the
        // sequence.
        frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);

        return sequentialEffect;
    }
}
