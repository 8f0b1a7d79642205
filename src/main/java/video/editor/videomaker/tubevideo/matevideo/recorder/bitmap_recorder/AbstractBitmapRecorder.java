package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.recorder.gl.GlCore;

/**
 * Drives frame-by-frame output by clearing the bitmap and then asking the encoder for each frame.
 */
public abstract class AbstractBitmapRecorder {
    protected FrameSource encoder;
    protected Bitmap bitmap;
    protected GlCore glCore;

    protected int frameRate;
    protected int frameTotal;
    protected int encodedFrames;
    protected int frameIndex;
    protected int frameInterval;
    protected int width, height;
    private boolean running;
    /**
     * ARGB opaque black.
     */
    private int clearColor = 0xFF000000;
    private Canvas canvas;

    protected AbstractBitmapRecorder(Bitmap bitmap, int frameRate, int frameTotal) {
        this.bitmap = bitmap;
        this.frameRate = frameRate;
        this.frameTotal = frameTotal;
        // frameRate must be positive. Integer division means 30 fps gives 33 ms.
        this.frameInterval = 1000 / frameRate;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        canvas = new Canvas();
    }

    public void release() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    public void setGlCore(GlCore glCore) {
        this.glCore = glCore;
    }

    public void setEncoder(FrameSource encoder) {
        this.encoder = encoder;
    }

    public FrameSource getEncoder() {
        return encoder;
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
        canvas.setBitmap(null);
    }

    protected boolean writeFrame(int index) {
        // Without an encoder every frame counts as written.
        return encoder != null ? encoder.seekToFrame(index, frameRate) : true;
    }

    protected abstract void onConfigure(int width, int height);

    public boolean isRunning() {
        return running;
    }

    protected abstract void onStarted();

    public void start() {
        if (running) {
            // start() cannot be called again without stop() in between.
            throw new IllegalStateException();
        }
        Ultility.log("call start");
        running = true;
        frameIndex = 0;
        // The encoder must be set before start(), because it is used here without a null check.
        encoder.reset();
        encodedFrames = encoder.getFrameCount();
        onStarted();
    }

    public void stop(boolean isRelease) {
        if (running) {
            running = false;
        }
    }
}
