/*
 * Reads the ARGB bitmap that was drawn on the canvas, repacks it into a jcodec RGB picture,
 * converts that to the sink's input colour space, and passes it to an H.264 sink as a key frame.
 * One bitmap, pixel array and pair of pictures are reused for every frame, so frames must be
 * written one at a time. Packet times come from a running sum of the durations passed in;
 * presentationTimeUs is not read. finish completes the sink, and release closes the output
 * channel.
 */
package video.editor.videomaker.tubevideo.matevideo.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.jcodec.api.transcode.PixelStore;
import org.jcodec.api.transcode.SinkImpl;
import org.jcodec.api.transcode.VideoFrameWithPacket;
import org.jcodec.common.Codec;
import org.jcodec.common.Format;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.jcodec.scale.Transform;

import java.io.File;
import java.io.IOException;

/**
 * Software H.264 MP4 writer on jcodec. Each frame keeps the duration given to writeFrame, so the
 * file is as long as the sum of those durations. bitRate and frameRate are not used: jcodec
 * encodes at a fixed quality. An odd width or height is written one pixel larger, repeating the
 * last column or row, as YUV 4:2:0 needs even sizes.
 */
public class BasicFrameEncoder implements FrameEncoder {
    /**
     * Packet times are counted in 1/1000 s, matching the millisecond values computed in
     * writeFrame.
     */
    private static final int TIMESCALE = 1000;

    private final int width;
    private final int height;
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final int[] argb;
    private final Picture rgb;
    private final Picture yuv;
    private final Transform transform;
    private SeekableByteChannel out;
    private SinkImpl sink;
    private long totalUs;
    private int frameNo;

    public BasicFrameEncoder(String path, int width, int height, int bitRate, int frameRate) {
        this.width = width;
        this.height = height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        argb = new int[width * height];
        // Rounds up to even: 641 becomes 642, and 640 stays 640.
        int evenWidth = (width + 1) & ~1;
        int evenHeight = (height + 1) & ~1;
        rgb = Picture.create(evenWidth, evenHeight, ColorSpace.RGB);
        try {
            out = NIOUtils.writableChannel(new File(path));
            sink = SinkImpl.createWithStream(out, Format.MOV, Codec.H264, null);
            sink.init();
        } catch (IOException e) {
            // Closes the channel if it was opened before the failure; at this point sink may be
            // half set up or null.
            release();
            throw new IllegalStateException("cannot open " + path, e);
        }
        // Built after sink.init() because its colour space comes from the sink.
        yuv = Picture.create(evenWidth, evenHeight, sink.getInputColor());
        transform = ColorUtil.getTransform(ColorSpace.RGB, sink.getInputColor());
    }

    @Override
    public Canvas lockCanvas() {
        // Clearing to black means nothing from the previous frame shows through a partial draw.
        bitmap.eraseColor(Color.BLACK);
        return canvas;
    }

    @Override
    public void unlockCanvas(Canvas canvas) {
    }

    @Override
    public void writeFrame(long presentationTimeUs, long durationUs) {
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] data = rgb.getPlaneData(0);
        int offset = 0;
        for (int y = 0; y < rgb.getHeight(); y++) {
            // Rows past the real height repeat the last row; with height 5 (padded to 6), y = 5
            // reads row 4.
            int row = Math.min(y, height - 1) * width;
            for (int x = 0; x < rgb.getWidth(); x++) {
                int c = argb[row + Math.min(x, width - 1)];
                // jcodec's RGB plane holds signed bytes offset by 128, so 0..255 becomes
                // -128..127, stored R, G, B per pixel.
                data[offset++] = (byte) (((c >> 16) & 0xFF) - 128);
                data[offset++] = (byte) (((c >> 8) & 0xFF) - 128);
                data[offset++] = (byte) ((c & 0xFF) - 128);
            }
        }
        transform.transform(rgb, yuv);
        // Times in milliseconds, rounded on the running total so no error builds up.
        long startMs = (totalUs + 500) / 1000;
        totalUs += durationUs;
        long endMs = (totalUs + 500) / 1000;
        Packet packet = Packet.createPacket(null, startMs, TIMESCALE, Math.max(1, endMs - startMs),
                frameNo++, Packet.FrameType.KEY, null);
        try {
            // The shared yuv picture is lent to the sink for this call only.
            sink.outputVideoFrame(new VideoFrameWithPacket(packet, new PixelStore.LoanerPicture(yuv, 0)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write frame", e);
        }
    }

    @Override
    public void finish() {
        try {
            sink.finish();
        } catch (IOException e) {
            throw new IllegalStateException("cannot finish file", e);
        } finally {
            // The sink is dropped whether or not finishing succeeded; the channel stays open until
            // release.
            sink = null;
        }
    }

    @Override
    public void release() {
        sink = null;
        if (out != null) {
            NIOUtils.closeQuietly(out);
            out = null;
        }
    }
}
