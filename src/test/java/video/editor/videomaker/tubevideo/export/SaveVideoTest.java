/*
 * Tests the export path end to end. Exports.openEditor starts the editor on red, green and blue
 * photos, and an export is started either by clicking save or through a presenter from
 * Exports.presenter. Exports.waitFor idles until the player activity has been started. The MP4
 * named in that intent is then read back with Exports.seconds and Exports.frames to check its
 * track lengths, frame border, photo order and overlay timing. Other tests cover music conversion,
 * export with no music, and the toast shown when recording cannot write.
 */
package video.editor.videomaker.tubevideo.export;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo.PhotoVideoPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerGroup;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerItem;
import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.database.BaseDatabase;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.PreviewActivity;
import video.editor.videomaker.tubevideo.testing.Exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the editor's save button records the slideshow with the chosen frame and the default
 * music, then the chain moves, records and opens it in the player; with other music, none, and
 * overlays (J10).
 */
@RunWith(RobolectricTestRunner.class)
public class SaveVideoTest {
    @Test
    public void saveButtonExportsSlideshowWithFrameAndMusic() throws Exception {
        final MainActivity editor = Exports.openEditor();
        RecyclerView frames = (RecyclerView) editor.findViewById(R.id.frame_list);
        // Clicks the item at position 3 of the frame list; the test pairs it with
        // frame_graffiti.png, whose pixel at (5,5) gives the expected border colour.
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.container).performClick();
        int border = BitmapFactory.decodeStream(editor.getAssets().open("frames/frame_graffiti.png")).getPixel(5, 5);

        editor.findViewById(R.id.save).performClick();
        final List<Integer> percents = new ArrayList<>();
        // Each polling round samples the dialog's progress while it is showing, until the player
        // activity has been started.
        Exports.waitFor(() -> {
            ProgressDialog dialog = (ProgressDialog) editor.getProgressDialog();
            if (dialog != null && dialog.isShowing()) {
                percents.add(dialog.getProgress());
            }
            return shadowOf(editor).peekNextStartedActivity() != null;
        });
        // The sorted copy equals the samples only if progress never went down.
        List<Integer> rising = new ArrayList<>(percents);
        Collections.sort(rising);
        assertEquals(rising, percents);
        // The first sample is below 50 and the last is at least 50, so progress was seen crossing
        // the halfway mark.
        assertTrue(percents.get(0) < 50 && percents.get(percents.size() - 1) >= 50);
        assertFalse(editor.getProgressDialog().isShowing());

        Intent player = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), player.getComponent().getClassName());
        File file = new File(((MyVideo) player.getSerializableExtra("VIDEO")).getVideoFilePath());
        // The video must be saved directly in the slideshow directory, not in a subfolder.
        assertEquals(SlideStorage.getSlideShowDir(), file.getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertNotNull(BaseDatabase.getDatabase().getDao().queryForId(file.getAbsolutePath()));
        // Opening the player with the same intent must not make it finish at once.
        assertFalse(Robolectric.buildActivity(PreviewActivity.class, player).setup().get().isFinishing());

        // intro 660 ms (a third of 2 s), two 1980 ms transitions, a 500 ms outro, in 33 ms frames
        assertEquals(5.12, Exports.seconds(file, "vide"), 0.034);
        assertTrue(Exports.seconds(file, "soun") > 0);
        List<Integer> order = new ArrayList<>();
        // The frame times are not needed here, so a throwaway list takes them.
        for (int[] frame : Exports.frames(file, new ArrayList<Integer>())) {
            // Both opposite corners must match the frame's border within 24 per channel on every
            // frame, so the frame is drawn throughout.
            assertTrue(Exports.near(Exports.pixel(frame, 5, 5), border, 24));
            assertTrue(Exports.near(Exports.pixel(frame, 634, 634), border, 24));
            for (int color : Exports.COLORS) {
                // Each photo colour is added the first time the centre pixel matches it, so order
                // records first appearance.
                if (Exports.near(Exports.pixel(frame, 320, 320), color, 24) && !order.contains(color)) {
                    order.add(color);
                }
            }
        }
        // The photos must appear in the order they were picked.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE), order);
    }

    @Test
    public void mp3IsConvertedAndMergedAndNoMusicLeavesNoAudioTrack() throws Exception {
        MainActivity editor = Exports.openEditor();
        File mp3 = new File(editor.getExternalFilesDir(null), "tone.mp3");
        Files.copy(getClass().getResourceAsStream("/tone.mp3"), mp3.toPath());
        LocalAudio tone = new LocalAudio(mp3.getAbsolutePath(), "Tone", 2000, "", "");
        // The download path points at the same copied file the audio was created with.
        tone.setDownloadPath(mp3.getAbsolutePath());

        File withMp3 = Exports.export(editor, Exports.presenter(editor, 64, tone), 64);
        // The mp3 is expected to be converted into the audio directory under its own name plus
        // ".m4a".
        assertTrue(new File(SlideStorage.getAudioDirPath(), "tone.mp3.m4a").exists());
        // The merged sound track must be about 2.06 s long, allowing 0.1 s either way.
        assertEquals(2.06, Exports.seconds(withMp3, "soun"), 0.1);

        PhotoVideoPresenter silent = Exports.presenter(editor, 64, null);
        // The test relies on an empty OK result for request 1 to leave this presenter without
        // music, as the check below shows.
        silent.handleActivityResult(1, Activity.RESULT_OK, new Intent());
        File withoutMusic = Exports.export(editor, silent, 64);
        // A result of -1 from seconds means the file has no sound track.
        assertEquals(-1, Exports.seconds(withoutMusic, "soun"), 0);
    }

    @Test
    public void recordingThatCannotWriteShowsRecordFailure() throws Exception {
        MainActivity editor = Exports.openEditor();
        // "record" folders blocked by plain files: the recorder has nowhere to write
        assertTrue(new File(SlideStorage.getSlideShowDir(), "record").createNewFile());
        // Blocks the cache directory's "record" folder as well, so neither location can be
        // written.
        assertTrue(new File(editor.getExternalCacheDir(), "record").createNewFile());
        editor.findViewById(R.id.save).performClick();
        final String failure = editor.getString(R.string.photo_photo_video_record_failure);
        // The wait ends once the toast shows; the assertion then fails if the waiting ran out
        // first.
        Exports.waitFor(() -> ShadowToast.showedToast(failure));
        assertTrue(ShadowToast.showedToast(failure));
        // a dialog shown (when the start was told before the failure) is gone
        assertTrue(editor.getProgressDialog() == null || !editor.getProgressDialog().isShowing());
        // A failed recording must not open the player.
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }

    /** J10: overlays handed to the presenter, drawn in their rectangles in [start, end) only. */
    @Test
    public void stickerAndTextShowInTheirRectanglesWithinTheirTimes() throws Exception {
        MainActivity editor = Exports.openEditor();
        // A 256-pixel presenter with no music, so only the overlays are checked.
        PhotoVideoPresenter presenter = Exports.presenter(editor, 256, null);
        String asset = "frames/frame_graffiti.png";
        // The sticker uses the frame asset, so its border colour can be searched for in the
        // frames.
        int border = BitmapFactory.decodeStream(editor.getAssets().open(asset)).getPixel(5, 5);
        Rect textRect = new Rect(64, 64, 192, 192);
        // times on frame starts (33 ms apart): the sticker in frames 15..29, the text in 60..79
        presenter.setStickers(Collections.singletonList(new StickerItem(asset, new Rect(40, 40, 216, 216), 0, 495, 990)));
        presenter.setTextStickers(Collections.singletonList(
                new StickerGroup("WW", textRect, Typeface.DEFAULT_BOLD, Color.YELLOW, 80, 1980, 2640)));

        List<Integer> times = new ArrayList<>();
        // times receives each decoded frame's time in ms, index for index with frames.
        List<int[]> frames = Exports.frames(Exports.export(editor, presenter, 256), times);
        for (int i = 0; i < frames.size(); i++) {
            int t = times.get(i);
            int[] frame = frames.get(i);
            // Pixel (44,128) lies inside the sticker's rectangle, near its left edge where the
            // asset's border is; it must match the border exactly while t is in [495, 990).
            assertEquals("sticker at " + t, t >= 495 && t < 990, Exports.near(Exports.pixel(frame, 44, 128), border, 30));
            int[] yellow = new int[2]; // inside, outside the text's rectangle
            // frame[p + 1] skips the width held in slot 0; p % 256 and p / 256 give x and y.
            for (int p = 0; p < 256 * 256; p++) {
                if (Exports.near(frame[p + 1], Color.YELLOW, 60)) {
                    yellow[textRect.contains(p % 256, p / 256) ? 0 : 1]++;
                }
            }
            // More than 100 yellow pixels inside the rectangle are required only within [1980,
            // 2640), and no yellow may ever appear outside it.
            assertEquals("text at " + t, t >= 1980 && t < 2640, yellow[0] > 100);
            assertEquals("text at " + t, 0, yellow[1]);
        }
    }
}
