package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.mock;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.AbstractBitmapRecorder;

/**
 * The editor's preview: draws the frames into its bitmap in real time on the main thread,
 * encoding nothing, and keeps the last one at the end. Its core hears the start, each frame's
 * progress and the end of the frames.
 * pause() holds the preview and resume() lets a held preview go on.
 */
public class MockBitmapRecorder extends AbstractBitmapRecorder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean held;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (held) {
                return;
            }
            // Past the end nothing is drawn, so the last frame stays on show.
            if (frameIndex >= totalFrames ? writeFrame(frameIndex) : drawFrame(frameIndex)) {
                stop(false);
                if (glCore != null) {
                    glCore.onRecordFinished(true);
                }
                return;
            }
            onProgress(frameIndex, totalFrames);
            frameIndex += frameInterval;
            handler.postDelayed(this, frameInterval);
        }
    };

    public MockBitmapRecorder(Bitmap bitmap, int frameRate, int bitRate) {
        super(bitmap, frameRate, bitRate);
    }

    @Override
    protected void onStarted() {
        held = false;
        if (glCore != null) {
            glCore.onRecordStarted();
        }
        handler.post(nextFrame);
    }

    @Override
    protected void onProgress(int count, int total) {
        if (glCore != null) {
            glCore.onRecordProgress(count, total);
        }
    }

    public void resume() {
        if (held && isRunning()) {
            held = false;
            handler.post(nextFrame);
        }
    }

    public void pause() {
        held = true;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public void stop(boolean save) {
        super.stop(save);
        handler.removeCallbacks(nextFrame);
    }
}
