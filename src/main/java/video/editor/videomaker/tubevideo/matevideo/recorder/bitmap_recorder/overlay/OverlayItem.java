package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay;

import android.graphics.Canvas;

/**
 * Something drawn over the video's frames, such as a sticker or a text.
 */
public abstract class OverlayItem {
    public abstract void draw(Canvas canvas);
}
