/*
 * Carries the text, font, colour and size of a text sticker alongside the inherited rectangle and
 * time window; all of them are set by the constructor and only read back.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.sticker;

import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A text sticker: text in a font, colour and size (pixels).
 */
public class StickerGroup extends Sticker {
    private final String text;
    private final Typeface font;
    private final int color;
    private final float size;

    /**
     * Bounds comes second, after the text, and the two times come last, in the same order as
     * Sticker's constructor.
     */
    public StickerGroup(String text, Rect bounds, Typeface font, int color, float size, int startTime, int endTime) {
        super(bounds, startTime, endTime);
        this.text = text;
        this.font = font;
        this.color = color;
        this.size = size;
    }

    public String getText() {
        return text;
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
}
