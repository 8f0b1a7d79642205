/*
 * Draws the recorder's current bitmap scaled into the view. While the recorder reports that it is
 * running, each draw schedules the next one so the picture follows the recording. setRecorder
 * swaps the source and requests a redraw at once.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.AbstractBitmapRecorder;

/**
 * Shows a recorder's bitmap as large as fits the view, centred and in its own shape, redrawing
 * while the recorder runs.
 */
public class RecorderView extends View {
    /**
     * A delay of 33 ms gives about 30 redraws a second while the recorder runs.
     */
    private static final long REDRAW_MS = 33;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private AbstractBitmapRecorder recorder;

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecorder(AbstractBitmapRecorder recorder) {
        this.recorder = recorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (recorder == null) {
            return;
        }
        Bitmap bitmap = recorder.getBitmap();
        // The smaller ratio keeps the whole bitmap inside the view: a 640x640 bitmap in a 1080x720
        // view scales by 720/640 = 1.125 to 720x720 and spans x 180 to 900.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        bounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, bounds, paint);
        if (recorder.isRunning()) {
            postInvalidateDelayed(REDRAW_MS);
        }
    }
}
