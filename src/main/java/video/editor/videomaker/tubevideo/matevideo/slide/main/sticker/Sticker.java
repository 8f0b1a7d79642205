/*
 * Base type for items placed on the video. It holds the rectangle and the time window, fixed at
 * construction and read through getters, while subclasses add what is drawn.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.sticker;

import android.graphics.Rect;

/**
 * Something drawn in a rectangle of the video from startTime to endTime (milliseconds).
 */
public abstract class Sticker {
    /**
     * The Rect is stored as passed, so later changes to it change what the edge getters return.
     */
    private final Rect bounds;
    private final int startTime;
    private final int endTime;

    protected Sticker(Rect bounds, int startTime, int endTime) {
        this.bounds = bounds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getLeft() {
        return bounds.left;
    }

    public int getTop() {
        return bounds.top;
    }

    public int getRight() {
        return bounds.right;
    }

    public int getBottom() {
        return bounds.bottom;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
