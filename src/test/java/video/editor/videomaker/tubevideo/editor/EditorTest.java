/*
 * Drives the photo editor the way a user reaches it. Before each test, three solid-colour photos
 * go into a fake media store, the picker activity starts and all three are ticked. Each test then
 * opens MainActivity with the intent that the picker's Next click starts. Time moves only through
 * the main looper's clock via idle, and frames are read by drawing the recorder view into a
 * bitmap. Private presenter state is reached by reflection, and the music player is caught through
 * ShadowMediaPlayer's create listener so its play state can be checked alongside the preview.
 */
package video.editor.videomaker.tubevideo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo.PhotoVideoPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.PhotoActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.TransitionAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.TransitionItemsSource;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.ShuffleTransition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.XFadeTransition;
import video.editor.videomaker.tubevideo.matevideo.slide.preferences.AppPreferences;
import video.editor.videomaker.tubevideo.testing.FakeMediaStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3 to J7 and J14: the editor opened from the picker's Next with three photos of three colours.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Every MediaPlayer created during a test, in creation order; the tests take the first one as
     * the music.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private PhotoActivity picker;

    @Before
    public void pickThreePhotos() throws Exception {
        // Marks external storage as mounted, so code that checks the storage state sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Custom.mp4");
        // ShadowMediaPlayer accepts only data sources registered with media info; this entry gives
        // the music file 1000 ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        FakeMediaStore store = FakeMediaStore.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        store.addImage(camera, "blue.png", Color.BLUE);
        store.addImage(camera, "green.png", Color.GREEN);
        store.addImage(camera, "red.png", Color.RED);
        picker = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_list);
        // Sleeps 10 ms of real time and then runs what the main looper has pending. It repeats
        // until the adapter holds three items or 500 rounds pass, about five seconds of sleeping.
        for (int i = 0; i < 500 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 3); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 3; i++) {
            // Clicking positions 0, 1 and 2 ticks all three photos, idling after each so the
            // selection is handled before the next click.
            grid.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Each call clicks Next again and takes the next intent the picker started for a result, so a
     * test that calls it twice gets two separate launches.
     */
    private Intent next() {
        picker.findViewById(R.id.text).performClick();
        return shadowOf(picker).getNextStartedActivityForResult().intent;
    }

    private static void idle(int ms) {
        // Advances the paused main looper's clock by ms and runs the tasks that fall due in that
        // span, which is what moves the preview's timed frames forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static PhotoVideoPresenter presenter(MainActivity editor) throws Exception {
        return (PhotoVideoPresenter) field(editor, "presenter");
    }

    /** What the preview shows: the recorder view drawn as on screen. */
    private static Bitmap screen(MainActivity editor) {
        View view = editor.findViewById(R.id.recorder_view);
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static boolean shows(Bitmap bitmap, int colour) {
        // Scans only the centred square of side min(width, height), 2 px in from its edges and
        // every 4 px. For a 100 x 200 bitmap, x runs 2 to 94 and y runs 52 to 144. A match must be
        // exact, so blended pixels never count.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        for (int x = (bitmap.getWidth() - size) / 2 + 2; x < (bitmap.getWidth() + size) / 2 - 2; x += 4) {
            for (int y = (bitmap.getHeight() - size) / 2 + 2; y < (bitmap.getHeight() + size) / 2 - 2; y += 4) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View item(MainActivity editor, int list, int position) {
        RecyclerView recycler = (RecyclerView) editor.findViewById(list);
        // Scrolling binds the holder and the 50 ms idle lets layout run; without them
        // findViewHolderForAdapterPosition can return null and the next line throws.
        recycler.scrollToPosition(position);
        idle(50);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean playIconShown(MainActivity editor) {
        return editor.findViewById(R.id.play).getVisibility() == View.VISIBLE;
    }

    @Test
    public void previewPlaysThePhotosThroughTheTransitionAndStopsWithThePlayIcon() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        assertFalse(playIconShown(editor));
        List<Integer> seen = new ArrayList<>();
        boolean redAndGreenTogether = false;
        // Reads up to 400 frames 33 ms apart, about 13 s of looper time, and stops once the play
        // icon returns at the end of the preview.
        for (int i = 0; i < 400 && !playIconShown(editor); i++) {
            Bitmap frame = screen(editor);
            // Stays true once any single frame holds exact red and exact green at the same time.
            redAndGreenTogether |= shows(frame, Color.RED) && shows(frame, Color.GREEN);
            int colour = centre(frame);
            // Only pure photo colours at the centre count, and a colour is added only when it
            // differs from the last one added, so a run of frames showing one photo records it
            // once.
            if ((colour == Color.RED || colour == Color.GREEN || colour == Color.BLUE)
                    && (seen.isEmpty() || seen.get(seen.size() - 1) != colour)) {
                seen.add(colour);
            }
            idle(33);
        }
        assertTrue(playIconShown(editor));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE), seen);
        assertTrue("the default transition slides one photo in while the other goes", redAndGreenTogether);
        assertEquals("the last photo stays on show", Color.BLUE, centre(screen(editor)));
    }

    @Test
    public void playPauseTogglesThePreviewAndTheMusic() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        PhotoVideoPresenter presenter = presenter(editor);
        MediaPlayer music = players.get(0);
        idle(1500);
        assertTrue("the music loops while the preview plays", music.isPlaying());

        // Tapping the preview pauses it; the frame index read right after must not move during the
        // next 500 ms.
        editor.findViewById(R.id.recorder_view).performClick();
        int held = presenter.getPreviewFrameIndex();
        idle(500);
        assertTrue(playIconShown(editor));
        assertEquals(held, presenter.getPreviewFrameIndex());
        assertFalse(music.isPlaying());

        editor.findViewById(R.id.play).performClick();
        idle(500);
        assertFalse(playIconShown(editor));
        assertTrue(presenter.getPreviewFrameIndex() > held);
        assertTrue(music.isPlaying());

        // Waits up to 10 s of looper time, in 100 ms steps, for the preview to reach its end.
        for (int i = 0; i < 100 && !playIconShown(editor); i++) {
            idle(100);
        }
        assertFalse("the preview ended", presenter.isPreviewRunning());
        assertFalse(music.isPlaying());
        editor.findViewById(R.id.play).performClick();
        idle(100);
        assertTrue("play after the end starts the preview again", presenter.isPreviewRunning());
        // 100 ms after play, a restarted preview is near its beginning, so an index of at most 200
        // tells a restart apart from resuming at the end.
        assertTrue(presenter.getPreviewFrameIndex() <= 200);
        assertTrue(music.isPlaying());
    }

    @Test
    public void choosingATransitionMarksItAndRebuildsThePreview() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        PhotoVideoPresenter presenter = presenter(editor);
        idle(1000);
        // Position 5 of the transition list is expected to hold XFadeTransition and position 6
        // ShuffleTransition.
        item(editor, R.id.transition_list, 5).performClick();
        TransitionAdapter adapter = (TransitionAdapter) ((RecyclerView) editor.findViewById(R.id.transition_list)).getAdapter();
        assertTrue(adapter.getSelectedItem() instanceof XFadeTransition);
        assertEquals(View.VISIBLE, item(editor, R.id.transition_list, 5).findViewById(R.id.border).getVisibility());
        assertEquals(View.GONE, item(editor, R.id.transition_list, 0).findViewById(R.id.border).getVisibility());
        assertTrue("the preview starts again", presenter.getPreviewFrameIndex() <= 200);

        boolean blended = false;
        for (int i = 0; i < 100 && !blended && !playIconShown(editor); i++) {
            int colour = centre(screen(editor));
            // A blend of the red and green photos has both channels above 0x20 and no blue;
            // neither pure photo passes this check.
            blended = Color.red(colour) > 0x20 && Color.green(colour) > 0x20 && Color.blue(colour) == 0;
            idle(33);
        }
        assertTrue("the cross-fade shows red and green blended", blended);

        item(editor, R.id.transition_list, 6).performClick();
        assertTrue(adapter.getSelectedItem() instanceof ShuffleTransition);
        // With the shuffle chosen, the presenter's sceneComposer holds a separate concrete
        // transition at items 0 and 1, neither of them the shuffle itself.
        TransitionItemsSource scenes = (TransitionItemsSource) field(presenter, "sceneComposer");
        assertNotSame("each pair has its own transition", scenes.getItem(0), scenes.getItem(1));
        assertFalse(scenes.getItem(0) instanceof ShuffleTransition);
        assertFalse(scenes.getItem(1) instanceof ShuffleTransition);
        assertTrue(presenter.isPreviewRunning());
    }

    @Test
    public void changingTheDurationChangesThePreviewLength() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        PhotoVideoPresenter presenter = presenter(editor);
        // The expected length at the bar's starting position. Moving the bar to 1 scales both
        // figures by 1.5, from 1320 to 1980 and from 660 to 990.
        assertEquals(2 * (1320 + 660), presenter.getScenesDuration());
        idle(1000);
        ((SeekBar) editor.findViewById(R.id.duration)).setProgress(1);
        assertEquals("3 s", ((TextView) editor.findViewById(R.id.duration_label)).getText().toString());
        assertEquals(2 * (1980 + 990), presenter.getScenesDuration());
        assertTrue("the preview starts again", presenter.isPreviewRunning() && presenter.getPreviewFrameIndex() <= 100);
    }

    @Test
    public void choosingAFrameHandsItsAssetPathAndNoneHandsNull() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        PhotoVideoPresenter presenter = presenter(editor);
        // Position 1 carries the asset frames/frame_flower.png; position 0 is the no-frame choice,
        // which clears both the path and the border on position 1.
        item(editor, R.id.frame_list, 1).performClick();
        assertEquals("frames/frame_flower.png", field(presenter, "frameImagePath"));
        assertEquals(View.VISIBLE, item(editor, R.id.frame_list, 1).findViewById(R.id.border).getVisibility());
        item(editor, R.id.frame_list, 0).performClick();
        assertNull(field(presenter, "frameImagePath"));
        assertEquals(View.GONE, item(editor, R.id.frame_list, 1).findViewById(R.id.border).getVisibility());
    }

    @Test
    public void openingAndClosingTheEditorTwiceCountsTwoLaunches() {
        // Each pass opens the editor from a fresh Next click and takes it through pause, stop and
        // destroy, so the counters see two full launches.
        for (int i = 0; i < 2; i++) {
            ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, next()).setup();
            idle(500);
            editor.pause().stop().destroy();
        }
        AppPreferences preferences = new AppPreferences();
        assertEquals(2L, (long) preferences.getOpenAppCount().get());
        assertTrue(preferences.isPickUpClicked().get());
        assertFalse(preferences.isAppFirstOpened().get());
    }
}
