/*
 * Draws a string onto a canvas inside a rectangle. The setters fill a shared anti-aliased Paint
 * and the bounds, and draw clips to the bounds, then restores the canvas so the clip does not
 * carry over to later drawing.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.OverlayItem;

/**
 * One line of text drawn from the top left of its bounds and clipped to them.
 */
public class TextOverlayItem extends OverlayItem {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect bounds = new Rect();
    private String text = "";

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFont(Typeface font) {
        paint.setTypeface(font);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(float size) {
        paint.setTextSize(size);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(bounds);
        // drawText takes a baseline y, and ascent() is negative, so top minus ascent puts the tops
        // of the glyphs at bounds.top; with top 100 and ascent -30 the baseline is at 130.
        canvas.drawText(text, bounds.left, bounds.top - paint.ascent(), paint);
        canvas.restore();
    }
}
