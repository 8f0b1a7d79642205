package video.editor.videomaker.tubevideo.matevideo.slide.main.sticker;

import android.graphics.Rect;

/**
 * An image sticker: an asset image drawn in a rectangle of the video, rotated by degrees, from
 * startTime to endTime (milliseconds).
 */
public class StickerItem {
    private final String imagePath;
    private final Rect bounds;
    private final float rotation;
    private final int startTime;
    private final int endTime;

    public StickerItem(String imagePath, Rect bounds, float rotation, int startTime, int endTime) {
        this.imagePath = imagePath;
        this.bounds = bounds;
        this.rotation = rotation;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getImagePath() {
        return imagePath;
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

    public float getRotation() {
        return rotation;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
