package video.editor.videomaker.tubevideo.matevideo.encoder;

import android.graphics.Canvas;

/**
 * Writes drawn frames to an MP4 file. Per frame: lockCanvas, draw, unlockCanvas, writeFrame.
 * At the end finish then release; after an error release alone.
 */
public interface FrameEncoder {
    /** The canvas to draw the next frame on, or null when there is none. */
    Canvas lockCanvas();

    void unlockCanvas(Canvas canvas);

    /** Encodes the frame drawn since the last call, shown from presentationTimeUs for durationUs. */
    void writeFrame(long presentationTimeUs, long durationUs);

    /** Completes the file. */
    void finish();

    /** Frees the encoder's resources; safe to call more than once. */
    void release();
}
