package video.editor.videomaker.tubevideo.matevideo.encoder;

import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Hardware H.264 encoder (MediaCodec with an input surface) writing through MediaMuxer. The
 * constructor throws when the device gives no usable input surface, so the caller can fall back
 * to BasicFrameEncoder.
 */
public class FastFrameEncoder implements FrameEncoder {
    private static final String MIME = "video/avc";
    private static final long TIMEOUT_US = 10000;
    /** finish waits at most this many timeouts in a row (about 5 s) for end of stream. */
    private static final int MAX_WAITS = 500;

    private MediaCodec codec;
    private Surface surface;
    private MediaMuxer muxer;
    private int track = -1;
    private boolean muxerStarted;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /** Times given to writeFrame, handed to the output frames in order. */
    private final ArrayDeque<Long> times = new ArrayDeque<Long>();
    private long lastTimeUs = -1;

    public FastFrameEncoder(String path, int width, int height, int bitRate, int frameRate) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = codec.createInputSurface();
            if (surface == null || !surface.isValid()) {
                throw new IllegalStateException("no encoder input surface");
            }
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            release();
            throw new IllegalStateException("hardware encoder unavailable", e);
        }
    }

    @Override
    public Canvas lockCanvas() {
        return surface.lockCanvas(null);
    }

    @Override
    public void unlockCanvas(Canvas canvas) {
        surface.unlockCanvasAndPost(canvas);
    }

    @Override
    public void writeFrame(long presentationTimeUs, long durationUs) {
        times.add(presentationTimeUs);
        drain(false);
    }

    @Override
    public void finish() {
        codec.signalEndOfInputStream();
        if (!drain(true)) {
            throw new IllegalStateException("encoder did not reach end of stream");
        }
        if (muxerStarted) {
            muxer.stop();
            muxerStarted = false;
        }
    }

    @Override
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignored) {
                // not started
            }
            codec.release();
            codec = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception ignored) {
                // the file is left incomplete
            }
            muxer.release();
            muxer = null;
            muxerStarted = false;
        }
    }

    /**
     * Moves encoded output to the muxer. Without endOfStream it stops when no output is ready;
     * with it, it waits for the end of stream and returns false after MAX_WAITS empty waits in a row.
     */
    private boolean drain(boolean endOfStream) {
        int waits = 0;
        while (waits < MAX_WAITS) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index < 0) {
                if (!endOfStream) {
                    return true;
                }
                waits++;
            } else {
                waits = 0;
                ByteBuffer data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? codec.getOutputBuffer(index) : codec.getOutputBuffers()[index];
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && muxerStarted && data != null) {
                    // Frames come out in the order drawn; give each the time its writeFrame had.
                    Long time = times.poll();
                    long timeUs = time != null ? time : lastTimeUs + 1;
                    info.presentationTimeUs = Math.max(timeUs, lastTimeUs + 1);
                    lastTimeUs = info.presentationTimeUs;
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
