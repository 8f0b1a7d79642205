/*
 * Serves as the base for timed effects that draw onto one bitmap. advance divides the elapsed time
 * by the duration, clamps the result to 1 and passes it through a linear interpolator to onFrame.
 * It reports completion once progress reaches 1. setBitmap must run before any frame, because
 * width and height are cached there.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect;

import android.graphics.Bitmap;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class FrameEffect {
    private Bitmap bitmap;
    private int duration;
    private int height;
    private Interpolator interpolator = new LinearInterpolator();
    private int width;

    protected abstract void onFrame(float progress);

    public FrameEffect() {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = this.bitmap.getWidth();
        height = this.bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean advance(int timeMillis, int frameRate) {
        // With duration 500, time 250 gives 0.5, and time 700 is clamped to 1, so advance returns
        // true. With duration 0 and time 0, 0f/0 is NaN, which passes the clamp, so advance
        // returns false.
        float progress = (float) timeMillis / duration;
        if (progress > 1) {
            progress = 1;
        }
        onFrame(interpolator.getInterpolation(progress));
        return progress >= 1;
    }

    public void reset() {
    }

    public void onFinish() {
    }
}
