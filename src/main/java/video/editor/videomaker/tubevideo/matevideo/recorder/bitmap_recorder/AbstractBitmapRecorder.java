/*
 * Base for recorders that render output frame by frame into one shared bitmap. start() resets the
 * frame source, reads its frame count and hands control to the subclass through onStarted. Each
 * frame is then drawn by clearing the bitmap to the clear color and asking the source to draw the
 * given index at the frame rate. Subclasses report progress through onProgress and hold the GL
 * core, bit rate and frame interval.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.recorder.gl.GlCore;

/**
 * Drives frame-by-frame output by clearing the bitmap and then asking the frame source for each
 * frame.
 */
public abstract class AbstractBitmapRecorder {
    protected FrameSource frameSource;
    protected Bitmap bitmap;
    protected GlCore glCore;

    protected int frameRate;
    protected int bitRate;
    protected int totalFrames;
    protected int frameIndex;
    protected int frameInterval;
    protected int width, height;
    private boolean running;
    private int clearColor = Color.BLACK;
    private Canvas canvas;

    protected AbstractBitmapRecorder(Bitmap bitmap, int frameRate, int bitRate) {
        this.bitmap = bitmap;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        // Milliseconds per frame by integer division, e.g. 30 fps gives 1000 / 30 = 33; a frame
        // rate of 0 throws ArithmeticException.
        this.frameInterval = 1000 / frameRate;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // One canvas is reused and bound to the bitmap only while clearing.
        canvas = new Canvas();
    }

    public void release() {
        if (frameSource != null) {
            frameSource.release();
            frameSource = null;
        }
    }

    public void setGlCore(GlCore glCore) {
        this.glCore = glCore;
    }

    public void setFrameSource(FrameSource frameSource) {
        this.frameSource = frameSource;
    }

    public FrameSource getFrameSource() {
        return frameSource;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    protected boolean drawFrame(int index) {
        clearCanvas();
        return writeFrame(index);
    }

    protected void clearCanvas() {
        // Clear screen
        canvas.setBitmap(bitmap);
        canvas.drawColor(clearColor);
        // The canvas does not keep the bitmap between clears.
        canvas.setBitmap(null);
    }

    protected boolean writeFrame(int index) {
        // Without a frame source every frame reads as past the end.
        return frameSource != null ? frameSource.seekToFrame(index, frameRate) : true;
    }

    protected abstract void onProgress(int count, int total);

    public boolean isRunning() {
        return running;
    }

    protected abstract void onStarted();

    public void start() {
        // Starting twice without stop() throws, since running stays true.
        if (running) {
            throw new IllegalStateException();
        }
        Ultility.log("call start");
        running = true;
        frameIndex = 0;
        // The frame source must be set before start(), because it is used here without a null
        // check.
        frameSource.reset();
        totalFrames = frameSource.getFrameCount();
        onStarted();
    }

    public void stop(boolean save) {
        if (running) {
            running = false;
        }
    }
}
