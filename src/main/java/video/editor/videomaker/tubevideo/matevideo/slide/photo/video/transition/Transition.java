/*
 * Base type for slide transitions. It keeps a duration (default 2000) and a selection flag, and
 * splits the duration into in and out parts that subclasses use to time their effects.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;

public abstract class Transition {

    private int duration = 2000;
    private boolean selected;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public abstract int getTitleResId();

    public abstract int getIconResId();

    public abstract FrameEffect createEffect(BitmapProvider from, BitmapProvider to);

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Up to 5000, gives 66% truncated (2000 becomes 1320). Above 5000, it is capped at 5000.
     */
    protected int getInDuration() {
        return duration > 5000 ? 5000 : (int) (duration * 0.66);
    }

    /**
     * Up to 5000, gives 33% truncated (2000 becomes 660, so the two parts sum to 1980). Above
     * 5000, it is the remainder (8000 gives 3000).
     */
    protected int getOutDuration() {
        return duration > 5000 ? duration - 5000 : (int) (duration * 0.33);
    }
}
