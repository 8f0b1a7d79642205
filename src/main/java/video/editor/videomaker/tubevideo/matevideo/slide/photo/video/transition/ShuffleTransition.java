/*
 * Offers a transition entry with its own title and icon resources whose createEffect builds
 * nothing: it returns null for any pair of images.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;

public class ShuffleTransition extends Transition {

    @Override
    public int getTitleResId() {
        return R.string.photo_edit_video_transition_shuffle;
    }

    @Override
    public int getIconResId() {
        return R.mipmap.photo_edit_video_transition_shuffle;
    }

    @Override
    public FrameEffect createEffect(BitmapProvider from, BitmapProvider to) {
        return null;
    }
}
