/*
 * Turns FrameEffect's onFrame into canvas drawing: each frame binds one reused Canvas to the
 * effect's bitmap, passes it to drawFrame with the progress, then unbinds it.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect;

import android.graphics.Canvas;

public abstract class CanvasEffect extends FrameEffect {
    private final Canvas canvas = new Canvas();

    protected abstract void drawFrame(Canvas canvas, float progress);

    @Override
    protected void onFrame(float progress) {
        canvas.setBitmap(getBitmap());
        drawFrame(canvas, progress);
        canvas.setBitmap(null);
    }
}
