/*
 * Records the shared bitmap into an MP4 on a dedicated background thread, drawing each frame with
 * drawFrame and copying it onto an encoder canvas. onStarted launches RecordingTask, which runs
 * runRecording: fast mode, using a FastFrameEncoder on API 18 or later, is tried first, and if it
 * fails the recording is repeated with a BasicFrameEncoder. Frames go to a temporary file next to
 * the output. That file is renamed into place and checked for a video track only when the stop
 * asked to save. Start, progress and result callbacks to the GlCore are posted to the main looper.
 * Start and progress dispatch share the object lock with stop, so they are dropped once the
 * recorder has stopped.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zentertain.video.medialib.MediaApi;
import com.zentertain.video.medialib.MediaInfo;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.encoder.FrameEncoder;
import video.editor.videomaker.tubevideo.matevideo.encoder.FastFrameEncoder;
import video.editor.videomaker.tubevideo.matevideo.encoder.BasicFrameEncoder;
import video.editor.videomaker.tubevideo.matevideo.recorder.gl.GlCore;
import video.editor.videomaker.tubevideo.matevideo.recorder.gl.SnapshotGlCore;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class BitmapRecorder extends AbstractBitmapRecorder {
    /**
     * Encoder for the main recording. prepareEncoder sets it, and it is set to null after it
     * finishes or fails, so a later doRecord starts with a new one.
     */
    FrameEncoder encoder;
    /**
     * Set once a SnapshotGlCore is attached and never cleared. It makes doRecord keep a copy of
     * the first drawn frame for the snapshot result.
     */
    boolean keepSnapshot;
    /**
     * Written by stop and by the error path, and polled by the recording loop on another thread,
     * hence volatile.
     */
    private volatile boolean stopped;
    /**
     * Only the first stop call sets this. finishOutput saves and reports a result only when it is
     * true.
     */
    private boolean saveOutput;
    private Bitmap frameCopy;
    /**
     * Frame index at the last progress report. Progress is throttled to steps larger than 0.9% of
     * totalFrames.
     */
    private int lastReportedFrame;
    /**
     * Marks that release was requested. If recording is still running, RecordingTask performs the
     * release once the run ends.
     */
    private volatile boolean pendingRelease;
    private boolean preferFastMode = true;
    private String outputPath;
    private String tempPath;
    private int fixedFrameRate;
    private Paint paint;
    private Handler mainHandler;
    /**
     * Starts with zero permits, and RecordingTask adds one per finished run.
     */
    private Semaphore finishedSignal;
    /**
     * Serves both as the finished flag and as the monitor that release and RecordingTask lock on,
     * so a release request cannot fall between the flag check and the flag set.
     */
    private AtomicBoolean recordingFinished;

    /**
     * Posted to the main looper by notifyStarted, so the start callback runs on the main thread.
     */
    class StartedNotifier implements Runnable {
        final BitmapRecorder owner;

        StartedNotifier(BitmapRecorder bitmapRecorder) {
            owner = bitmapRecorder;
        }

        @Override
        public void run() {
            owner.dispatchStarted();
        }
    }

    /**
     * Marks an IllegalArgumentException thrown while encoding. runRecording then retries in basic
     * mode without first reporting it as an error.
     */
    private class RecordingException extends IllegalArgumentException {
        final BitmapRecorder owner;

        RecordingException(BitmapRecorder bitmapRecorder, IllegalArgumentException illegalArgumentException) {
            super(illegalArgumentException);
            owner = bitmapRecorder;
        }
    }

    class RecordingTask implements Runnable {
        final BitmapRecorder owner;

        RecordingTask(BitmapRecorder bitmapRecorder) {
            owner = bitmapRecorder;
        }

        @Override
        public void run() {
            Ultility.log("run RecordingTask");
            owner.runRecording();
            try {
                // release() takes the same lock. A release requested while recording sets
                // pendingRelease and is carried out here once the finished flag is set.
                synchronized (owner.recordingFinished) {
                    owner.recordingFinished.set(true);
                    if (owner.pendingRelease) {
                        BitmapRecorder.this.release();
                    }
                }
            } catch (Exception e) {
                ErrorHandlerRegistry.report(e);
                e.printStackTrace();
            }
            // The permit is added only after the finished flag and any deferred release, so an
            // acquire on finishedSignal returns only after both.
            owner.finishedSignal.release();
        }
    }

    public BitmapRecorder(String outputPath, Bitmap bitmap, int frameRate, int bitRate) {
        this(outputPath, bitmap, frameRate, bitRate, -1);
    }

    public BitmapRecorder(String outputPath, Bitmap bitmap, int frameRate, int bitRate, int fixedFrameRate) {
        this(outputPath, bitmap, frameRate, bitRate, fixedFrameRate, true);
    }

    /**
     * preferFastMode only allows fast mode; canUseFastMode also requires API 18 or later.
     */
    public BitmapRecorder(String outputPath, Bitmap bitmap, int frameRate, int bitRate, int fixedFrameRate, boolean preferFastMode) {
        super(bitmap, frameRate, bitRate);
        this.outputPath = outputPath;
        // Frames are written here first, and finishOutput renames this file to outputPath.
        // Calibration uses a further .cal.mp4 suffix on it.
        tempPath = outputPath + ".tmp.mp4";
        this.fixedFrameRate = fixedFrameRate;
        this.preferFastMode = preferFastMode;
        paint = new Paint();
        mainHandler = new Handler(Looper.getMainLooper());
        finishedSignal = new Semaphore(0);
        recordingFinished = new AtomicBoolean(false);
    }

    @Override
    public void setGlCore(GlCore glCore) {
        super.setGlCore(glCore);
        if (glCore instanceof SnapshotGlCore) {
            keepSnapshot = true;
        }
    }

    @Override
    protected void onStarted() {
        Ultility.log("BitmapRecorder start");
        stopped = false;
        // Cleared before the thread starts, so a release that arrives during this run is deferred
        // to RecordingTask.
        recordingFinished.set(false);
        Thread thread = new Thread(new RecordingTask(this), "bitmap-record");
        thread.setPriority(9);
        thread.start();
    }

    /**
     * Runs on the recording thread. A fast-mode failure is reported unless it is a
     * RecordingException, and the whole recording is then redone with the basic encoder. A failure
     * of the basic attempt becomes the final error.
     */
    private void runRecording() {
        Ultility.log("runRecording in Class BitmapRecorder");
        notifyStarted();
        boolean canUseFastMode = canUseFastMode();
        Exception exception = null;
        try {
            doRecord(canUseFastMode);
        } catch (Exception firstError) {
            firstError.printStackTrace();
            if (canUseFastMode) {
                if (!(firstError instanceof RecordingException)) {
                    ErrorHandlerRegistry.report(firstError);
                }
                try {
                    doRecord(false);
                } catch (Exception e) {
                    exception = e;
                }
            } else {
                exception = firstError;
            }
        }
        if (exception != null) {
            Ultility.log("runRecording exception ...");
            synchronized (this) {
                // The error becomes a failed result unless stop(false) was already called. In that
                // case, and after success, finishOutput runs and reports only when saving was
                // requested.
                if (!stopped || saveOutput) {
                    super.stop(false);
                    stopped = true;
                    ErrorHandlerRegistry.report(exception);
                    notifyResult(false);
                    return;
                }
            }
        }
        finishOutput();
    }

    // Encodes up to frameRate frames into a scratch file to measure encoder speed; 0 on failure.
    private int calibrateFrameRate() {
        FrameEncoder calEncoder;
        try {
            calEncoder = new FastFrameEncoder(
                    tempPath + ".cal.mp4",
                    width,
                    height,
                    bitRate,
                    40
            );
        } catch (Throwable e) {
            return 0;
        }
        int frameRateResult;
        try {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int frameOffset = 0;
            int frameCount;
            // frameCount starts at 1, so after n encoded frames it is n+1. With frameRate 30 and
            // 30 frames in 500 ms it ends at 31, giving 31 * 1000 / 500 = 62. Ending after fewer
            // than two frames counts as failure.
            for (frameCount = 1; frameCount <= frameRate && !drawFrame(frameOffset); frameCount++) {
                frameOffset += frameInterval;
                encodeFrame(frameOffset, frameInterval, calEncoder);
            }
            calEncoder.finish();
            if (frameCount < 3) {
                throw new RuntimeException("There is less frame.");
            }
            frameRateResult =
                    (int) (frameCount * 1000 / (SystemClock.elapsedRealtime() - elapsedRealtime));
        } catch (Throwable e) {
            try {
                calEncoder.release();
            } catch (Throwable releaseError) {
                releaseError.printStackTrace();
            }
            return 0;
        }
        // An Exception thrown by release is only logged and the result is kept. Any other
        // Throwable discards the result and returns 0.
        try {
            calEncoder.release();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return 0;
        }
        return frameRateResult;
    }

    /**
     * Encodes frames from index 0 until stopped, stepping frameIndex by frameInterval. Any
     * exception releases the encoder without finishing it and is rethrown, so runRecording can
     * retry or report.
     */
    private void doRecord(boolean fastMode) {
        Ultility.log("BitmapRecorder doRecord fast mode " + fastMode);
        try {
            prepareEncoder(fastMode);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int framesDrawn = 0;
            frameIndex = 0;
            while (!stopped) {
                // A true result from drawFrame ends the recording. If at least one frame was
                // already drawn it stops and saves; if none was, it fails.
                if (drawFrame(frameIndex)) {
                    if (framesDrawn >= 1) {
                        stop(true);
                    } else {
                        Ultility.log("throw No frame exception.");
                        throw new RuntimeException("No frame exception.");
                    }
                }
                framesDrawn++;
                // The first drawn frame is copied once, as an immutable ARGB_8888 bitmap, for the
                // snapshot callback.
                if (keepSnapshot && frameCopy == null) {
                    frameCopy = getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                }
                // Checked again after drawing, because stop(true) above or an outside stop may
                // have set stopped. In that case the last drawn frame is not encoded.
                if (stopped) {
                    break;
                }
                encodeFrame(frameIndex, frameInterval, encoder);
                // Progress is posted only when frameIndex has moved more than 0.9% of totalFrames
                // since the last report. With totalFrames 1000, a move of 10 reports and a move of
                // 9 does not.
                if (Math.abs((float) (frameIndex - lastReportedFrame) / totalFrames) > 0.009f) {
                    lastReportedFrame = frameIndex;
                    onProgress(frameIndex, totalFrames);
                }
                frameIndex += frameInterval;
                Ultility.log("working frameIndex = " + frameIndex);
            }
            // Finishes the encoder before releasing it, but only on a normal end of the loop.
            releaseEncoder();
            elapsedRealtime = SystemClock.elapsedRealtime() - elapsedRealtime;
            Ultility.log(String.format("BitmapRecorder doRecord frame %d, time %d, frameRate %d", framesDrawn, elapsedRealtime, framesDrawn * 1000 / elapsedRealtime));
        } catch (Exception e) {
            Ultility.log("exception in doRecord = " + e.getMessage());
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Always records the request. super.release runs at once only if the recording thread has
     * finished; otherwise RecordingTask calls it later under the same lock.
     */
    @Override
    public void release() {
        synchronized (recordingFinished) {
            pendingRelease = true;
            if (recordingFinished.get()) {
                super.release();
            }
        }
    }

    /**
     * Always forwards to super.stop, but only the first call sets saveOutput, so stop(false)
     * followed by stop(true) still discards the output.
     */
    @Override
    public synchronized void stop(boolean save) {
        Ultility.log("BitmapRecorder stop");
        super.stop(save);
        if (!stopped) {
            // saveOutput is written before the volatile stopped, so the recording thread that sees
            // the stop also sees it.
            saveOutput = save;
            stopped = true;
        }
    }

    private void notifyStarted() {
        AppLogger.log("BitmapRecorder onStarted");
        mainHandler.post(new StartedNotifier(this));
    }

    /**
     * Synchronized with stop, so a start callback still queued when stop runs is dropped.
     * dispatchProgress works the same way.
     */
    private synchronized void dispatchStarted() {
        if (!stopped) {
            if (glCore != null) {
                glCore.onRecordStarted();
            }
        }
    }

    private void notifyResult(final boolean success) {
        Ultility.log("notifyResult success = " + success);
        if (glCore != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // frameCopy is still null here when keepSnapshot was never set or no frame was
                    // drawn.
                    if (glCore instanceof SnapshotGlCore) {
                        Ultility.log("call onRecordFinishedWithSnapshot");
                        ((SnapshotGlCore) glCore).onRecordFinishedWithSnapshot(success, frameCopy);
                    } else {
                        Ultility.log("call onRecordFinished");
                        glCore.onRecordFinished(success);
                    }
                }
            });
        }
    }

    private void finishOutput() {
        Ultility.log("BitmapRecorder finishOutput");
        // When saveOutput is false, no result callback is posted from here.
        if (saveOutput) {
            // A failed rename reports failure. A successful rename is confirmed by reading the
            // file's media info and requiring a video track.
            boolean saved = new File(tempPath).renameTo(new File(outputPath));
            if (saved) {
                MediaInfo mediaInfo = new MediaApi().getMediaInfo(outputPath);
                saved = mediaInfo != null && mediaInfo.hasVideo();
            }
            notifyResult(saved);
        }
    }

    private synchronized void dispatchProgress(int count, int total) {
        if (!stopped) {
            if (glCore != null) {
                glCore.onRecordProgress(count, total);
            }
        }
    }

    @Override
    protected void onProgress(final int count, final int total) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchProgress(count, total);
            }
        });
    }

    private boolean canUseFastMode() {
        return preferFastMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Fast mode without a fixed rate starts at 160 fps. The bit rate is scaled to that rate;
     * for example, bit rate 300 at frameRate 30 becomes 1600 at rate 160.
     */
    private void prepareEncoder(boolean fastMode) {
        // Basic mode ignores this value and passes frameRate and bitRate unchanged.
        int frameRateValue = 160;
        if (fastMode) {
            try {
                if (fixedFrameRate == -1) {
                    // Only a calibration result of zero changes the rate, to 40. Any nonzero
                    // measured rate leaves it at 160.
                    if (calibrateFrameRate() == 0) {
                        frameRateValue = 40;
                    }
                    AppLogger.logFormat("BitmapRecorder prepare relativeFrameRate %d", frameRateValue);
                    encoder = new FastFrameEncoder(tempPath,
                            width,
                            height,
                            (bitRate * frameRateValue) / frameRate,
                            frameRateValue);
                } else {
                    // With a fixed rate, for example fixedFrameRate 60, bitRate 300 and frameRate
                    // 30, the bit rate passed is 300 * 60 / 30 = 600.
                    frameRateValue = fixedFrameRate;
                    AppLogger.logFormat("BitmapRecorder prepare relativeFrameRate %d", frameRateValue);
                    encoder = new FastFrameEncoder(tempPath,
                            width,
                            height,
                            (bitRate * frameRateValue) / frameRate,
                            frameRateValue);
                }
            } catch (Throwable e) {
                // Because the cause is wrapped in a RuntimeException, runRecording reports this
                // failure before retrying in basic mode.
                throw new RuntimeException(e);
            }
        } else {
            encoder = new BasicFrameEncoder(tempPath, width, height, bitRate, frameRate);
        }
    }

    /**
     * timeMs and durationMs are multiplied by 1000 before writeFrame; for example, 40 becomes 40000.
     */
    private void encodeFrame(int timeMs, int durationMs, FrameEncoder frameEncoder) {
        try {
            Canvas canvas = frameEncoder.lockCanvas();
            // With a null canvas nothing is drawn, but writeFrame is still called for this time.
            if (canvas != null) {
                try {
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                } catch (Throwable e) {
                    // The canvas is unlocked before rethrowing, so the encoder is not left holding
                    // it.
                    frameEncoder.unlockCanvas(canvas);
                    throw new RuntimeException(e);
                }
            }
            if (canvas != null)
                frameEncoder.unlockCanvas(canvas);
            frameEncoder.writeFrame(timeMs * 1000, durationMs * 1000);
        } catch (IllegalArgumentException e) {
            throw new RecordingException(this, e);
        }
    }

    private void releaseEncoder() {
        encoder.finish();
        encoder.release();
        encoder = null;
    }
}
