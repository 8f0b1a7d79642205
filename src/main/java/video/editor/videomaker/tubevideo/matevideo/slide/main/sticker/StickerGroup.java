package video.editor.videomaker.tubevideo.matevideo.slide.main.sticker;

import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A text sticker: text in a font, colour and size (pixels), drawn in a rectangle of the video
 * from startTime to endTime (milliseconds).
 */
public class StickerGroup {
    private final String text;
    private final Rect bounds;
    private final Typeface font;
    private final int color;
    private final float size;
    private final int startTime;
    private final int endTime;

    public StickerGroup(String text, Rect bounds, Typeface font, int color, float size, int startTime, int endTime) {
        this.text = text;
        this.bounds = bounds;
        this.font = font;
        this.color = color;
        this.size = size;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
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

    public Typeface getFont() {
        return font;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
