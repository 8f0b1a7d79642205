/*
 * Builds a two-stage transition between two slide bitmaps. First, a circle mask effect combines
 * the outgoing (from) image with the incoming (to) image, which is shifted by a random 60-unit
 * offset. Then a hold on the incoming image follows. Both stage lengths come from the base class's
 * split of the duration.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.CircleMaskEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.group.SequentialEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;

public class CircleInTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_circle_in;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_circle_in;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {

        SequentialEffect sequentialEffect = new SequentialEffect();

        MoveEffect moveEffect = new MoveEffect(to);
        // Picks one of four offsets with equal odds. The first draw chooses the x or y axis and
        // the second negates the nonzero value, giving (60,0), (-60,0), (0,60) or (0,-60).
        int random = (int) (Math.random() * 2);
        int moveX = (random == 0) ? 60 : 0;
        int moveY = (moveX == 0) ? 60 : 0;
        random = (int) (Math.random() * 2);
        if (random == 0) {
            moveX = (moveX > 0) ? -moveX : moveX;
            moveY = (moveY > 0) ? -moveY : moveY;
        }
        moveEffect.setMove(moveX, moveY, 0, 0);

        // The shifted incoming image and the outgoing image go into one mask effect, whose range
        // arguments run from 1.4 to 0 over the in-duration. The move effect itself gets no
        // duration here.
        FrameEffect frameEffect = new CircleMaskEffect(moveEffect, from);
        frameEffect.setDuration(getInDuration());
        ((CircleMaskEffect) frameEffect).setRange(1.4f, 0);
        sequentialEffect.addChild(frameEffect);

        frameEffect = new HoldEffect(to);
        frameEffect.setDuration(getOutDuration());
        sequentialEffect.addChild(frameEffect);

        return sequentialEffect;
    }
}
