package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.CompositeFrameSource;

/**
 * Plays its layers like CompositeFrameSource, then draws each overlay item whose time span
 * (start inclusive, end exclusive, in milliseconds) holds the frame, in the order added.
 */
public class OverlayCompositeSource extends CompositeFrameSource {
    private final List<TimedItem> items = new ArrayList<>();
    private final Canvas canvas = new Canvas();

    private static class TimedItem {
        final OverlayItem item;
        final int start;
        final int end;

        TimedItem(OverlayItem item, int start, int end) {
            this.item = item;
            this.start = start;
            this.end = end;
        }
    }

    public void addItem(OverlayItem item, int start, int end) {
        items.add(new TimedItem(item, start, end));
    }

    @Override
    protected void onFrameChanged(int time) {
        canvas.setBitmap(getCurrentBitmap());
        for (TimedItem timed : items) {
            if (time >= timed.start && time < timed.end) {
                timed.item.draw(canvas);
            }
        }
        canvas.setBitmap(null);
    }
}
