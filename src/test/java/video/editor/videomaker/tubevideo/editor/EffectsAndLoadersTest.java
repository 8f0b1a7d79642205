/*
 * Checks the canvas effects and the bitmap loaders against small solid-colour bitmaps. Each effect
 * is run through frame, which hands it a black 100 x 100 bitmap and a 1000 ms duration and then
 * advances it to a chosen time. Because of this, a red pixel read afterwards shows where the
 * effect drew its picture. The loader test writes a real 320 x 240 PNG and compares a cropping
 * load with a fit-inside load taken through the BitmapRecorder cache.
 */
package video.editor.videomaker.tubevideo.editor;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BaseBitmapLoader;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapBatchLoader;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapRecorder;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapScaleMode;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.HoldEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.canvas.MoveEffect;
import video.editor.videomaker.tubevideo.testing.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The geometry every transition builds on (move, fade, hold) and how the loaders fit a photo into
 * a frame.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsAndLoadersTest {
    /**
     * Counts the calls made to red's provider; JUnit builds a new instance for each test, so the
     * count starts at zero in each.
     */
    private int asked;

    private BitmapProvider red() {
        // Returns a picture of exactly the requested size, filled red.
        return (width, height) -> {
            asked++;
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            return picture;
        };
    }

    /** The effect's frame (100 x 100, black below) timeMs into its 1000 ms. */
    private static Bitmap frame(FrameEffect effect, int timeMs) {
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        effect.setBitmap(frame);
        effect.setDuration(1000);
        effect.advance(timeMs, 30);
        return frame;
    }

    @Test
    public void moveOffsetsThePictureByPixelsAndByFractionsOfTheFrame() {
        // The picture's left edge moves from x = 40 to x = 0. At 0 ms columns 0 to 39 stay black,
        // at 500 ms the edge is halfway at 20, and at 1000 ms it reaches 0.
        MoveEffect pixels = new MoveEffect(red()).setMove(40, 0, 0, 0);
        Bitmap start = frame(pixels, 0);
        assertEquals(Color.BLACK, start.getPixel(39, 50));
        assertEquals(Color.RED, start.getPixel(40, 50));
        Bitmap half = frame(pixels, 500);
        assertEquals(Color.BLACK, half.getPixel(19, 50));
        assertEquals(Color.RED, half.getPixel(20, 50));
        assertEquals(Color.RED, frame(pixels, 1000).getPixel(0, 50));

        // Ratios are fractions of the frame: -0.5 in the last argument ends the picture 50 px up,
        // so it covers rows 0 to 49 of the 100.
        Bitmap up = frame(new MoveEffect(red()).setMoveRatio(0, 0, 0, -0.5f), 1000);
        assertEquals(Color.RED, up.getPixel(50, 49));
        assertEquals(Color.BLACK, up.getPixel(50, 50));
    }

    @Test
    public void alphaFadesThePictureOverWhatIsBelow() {
        MoveEffect fade = new MoveEffect(red()).setAlpha(1f, 0f);
        assertEquals(Color.RED, frame(fade, 0).getPixel(50, 50));
        int half = frame(fade, 500).getPixel(50, 50);
        // Halfway, alpha 0.5 of red over black gives a red channel near 128, with 2 of slack for
        // rounding.
        assertTrue(Integer.toHexString(half), Math.abs(Color.red(half) - 128) <= 2 && Color.green(half) == 0);
        assertEquals(Color.BLACK, frame(fade, 1000).getPixel(50, 50));
    }

    @Test
    public void holdFillsTheFrameAndAsksForThePictureOnceUntilReset() {
        HoldEffect hold = new HoldEffect(red());
        for (int time : new int[]{0, 500, 1000}) {
            Bitmap frame = frame(hold, time);
            assertEquals(Color.RED, frame.getPixel(0, 0));
            assertEquals(Color.RED, frame.getPixel(99, 99));
        }
        // Three frames needed the picture only once, so the effect keeps it between frames; reset
        // drops it, and the next frame asks again.
        assertEquals(1, asked);
        hold.reset();
        frame(hold, 0);
        assertEquals(2, asked);
    }

    @Test
    public void loadersCropToFillOrShowTheWholePhotoOnBlack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String photo = FakeMediaStore.writePhoto(new File(dir, "wide.png"), Color.RED, 320, 240).getPath();

        Bitmap crop = new BaseBitmapLoader(photo).createBitmap(64, 64);
        assertEquals(64, crop.getWidth());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertEquals(Color.RED, crop.getPixel(63, 63));

        BitmapRecorder cache = new BitmapRecorder(RuntimeEnvironment.getApplication(), 1 << 20);
        BitmapBatchLoader batch = new BitmapBatchLoader(Arrays.asList(photo), 64, 64);
        batch.setScaleMode(BitmapScaleMode.CENTER_INSIDE);
        cache.preload(batch);
        // CENTER_INSIDE scales 320 x 240 to 64 x 48 and centres it, which leaves (64 - 48) / 2 = 8
        // black rows above and below. Rows 8 to 55 are red, and the checks at rows 7, 9, 54 and 57
        // sit one row outside or inside each edge.
        Bitmap whole = cache.getBitmap(photo).createBitmap(64, 64);
        assertEquals("64 x 48 between black bands", Color.BLACK, whole.getPixel(32, 7));
        assertEquals(Color.RED, whole.getPixel(0, 9));
        assertEquals(Color.RED, whole.getPixel(63, 54));
        assertEquals(Color.BLACK, whole.getPixel(32, 57));

        // A path with no file behind it still yields a bitmap, black at its centre.
        Bitmap missing = cache.getBitmap(new File(dir, "gone.png").getPath()).createBitmap(64, 64);
        assertEquals(Color.BLACK, missing.getPixel(32, 32));
    }
}
