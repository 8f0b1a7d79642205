/*
 * Provides test helpers that build the editor on three generated photos, run an export, and
 * inspect its result. openEditor and presenter supply the editor and presenters, and export saves
 * through a presenter and returns the file from the player intent. waitFor drives the main looper
 * between background steps. seconds reads a track's length with mp4parser, and frames decodes the
 * video with jcodec into int arrays that pixel and near read.
 */
package video.editor.videomaker.tubevideo.testing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo.PhotoVideoPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side: opens the editor on three solid-colour photos, waits for background work, and reads
 * an exported MP4 back (tracks with mp4parser, frames with jcodec).
 */
public class Exports {
    /**
     * Also the order of the generated photos p0..p2, which the export tests expect to see in the
     * video.
     */
    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** The editor as the picker's Next starts it. */
    public static MainActivity openEditor() throws Exception {
        // Marks storage mounted so the external storage directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            // Each photo is a 320x240 solid PNG of its colour under Pictures.
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/p" + i + ".png");
            FakeMediaStore.writePhoto(file, COLORS[i], 320, 240);
            photos.add(new Photo().setPath(file.getAbsolutePath()));
        }
        // A plain activity acts as the caller; MainActivity.start records the intent, and the
        // editor is then built from that exact intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(caller, photos, PhotoFitTypes.FitType.ORIGINAL, 2);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Like the editor's own presenter, of size pixels. */
    public static PhotoVideoPresenter presenter(MainActivity editor, int size, Audio audio) {
        // The same "PHOTO" list that MainActivity.start put in the editor's intent.
        ArrayList<Photo> photos = editor.getIntent().getParcelableArrayListExtra("PHOTO");
        return new PhotoVideoPresenter(editor, size, photos, audio, 0, PhotoFitTypes.FitType.ORIGINAL, 2000);
    }

    /** Saves through presenter; the file the player is opened with. */
    public static File export(final MainActivity editor, PhotoVideoPresenter presenter, int size) throws Exception {
        presenter.saveVideo(size);
        // Waits until the player activity has been started, which marks the export as finished.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a later export waits for a fresh one.
        return new File(((MyVideo) shadowOf(editor).getNextStartedActivity().getSerializableExtra("VIDEO")).getVideoFilePath());
    }

    /** Idles the main looper while background threads work, until done (bounded by count). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 20000 rounds, each sleeping 5 ms of real time and advancing the main looper
        // by 100 ms. It returns quietly if done never holds, so callers must assert afterwards.
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Length of the file's track of that handler ("vide", "soun"), -1 when it has none. */
    public static double seconds(File mp4, String handler) throws Exception {
        for (Track track : MovieCreator.build(mp4.getAbsolutePath()).getTracks()) {
            if (handler.equals(track.getHandler())) {
                // Duration in timescale units divided by the timescale; for example, 66000 at 1000
                // gives 66.0 s.
                return (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            }
        }
        // -1 signals that the file has no track for this handler, which the tests compare against.
        return -1;
    }

    /** Decoded frames as ARGB pixels after their width; adds each frame's time in ms to times. */
    public static List<int[]> frames(File mp4, List<Integer> times) throws Exception {
        List<int[]> out = new ArrayList<>();
        try (SeekableByteChannel channel = NIOUtils.readableChannel(mp4)) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            PictureWithMetadata frame;
            // Frames are read in decode order until getNativeFrameWithMetadata returns null at the
            // end of the stream.
            while ((frame = grab.getNativeFrameWithMetadata()) != null) {
                Picture yuv = frame.getPicture();
                Picture rgb = Picture.create(yuv.getWidth(), yuv.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
                byte[] d = rgb.getPlaneData(0);
                // The cropped size is used because the decoded picture can be padded, while
                // rgb.getWidth() stays the row stride of the plane.
                int w = yuv.getCroppedWidth();
                int[] px = new int[w * yuv.getCroppedHeight() + 1];
                px[0] = w;
                for (int i = 1; i < px.length; i++) {
                    // Slot i holds pixel i - 1 = y * w + x; for w = 256, pixel (1,1) is i = 258
                    // and reads bytes from (1 * stride + 1) * 3.
                    int j = ((i - 1) / w * rgb.getWidth() + (i - 1) % w) * 3;
                    // Adding 128 maps the signed samples -128..127 stored in the RGB plane onto
                    // 0..255.
                    px[i] = Color.rgb(d[j] + 128, d[j + 1] + 128, d[j + 2] + 128);
                }
                out.add(px);
                // The timestamp in seconds is rounded to whole ms.
                times.add((int) Math.round(frame.getTimestamp() * 1000));
            }
        }
        return out;
    }

    public static int pixel(int[] frame, int x, int y) {
        // Slot 0 holds the width, so pixel (x,y) is at 1 + y * width + x.
        return frame[1 + y * frame[0] + x];
    }

    public static boolean near(int c, int want, int tolerance) {
        // Each of red, green and blue must be within tolerance on its own; alpha is not compared.
        return Math.abs(Color.red(c) - Color.red(want)) <= tolerance
                && Math.abs(Color.green(c) - Color.green(want)) <= tolerance
                && Math.abs(Color.blue(c) - Color.blue(want)) <= tolerance;
    }
}
