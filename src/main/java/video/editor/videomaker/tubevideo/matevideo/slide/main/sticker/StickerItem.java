/*
 * Carries an image sticker's path and rotation together with the inherited rectangle and time
 * window, all fixed at construction.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.sticker;

import android.graphics.Rect;

/**
 * An image sticker: an asset image, rotated by degrees.
 */
public class StickerItem extends Sticker {
    private final String imagePath;
    private final float rotation;

    public StickerItem(String imagePath, Rect bounds, float rotation, int startTime, int endTime) {
        super(bounds, startTime, endTime);
        this.imagePath = imagePath;
        this.rotation = rotation;
    }

    public String getImagePath() {
        return imagePath;
    }

    public float getRotation() {
        return rotation;
    }
}
