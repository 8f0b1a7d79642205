/*
 * Exercises PhotoActivity over images that FakeMediaStore writes and lists: albums, numbered
 * selection in the grid and the selected strip, the long-press preview and the hand-off to
 * MainActivity. Selection numbers follow the order of taps and close up when a photo is removed,
 * and the editor intent carries the photos in that order. Helpers poll with short sleeps while
 * idling the main looper, until rows, toasts or images appear. marks() reads each cell's selection
 * from its views, and the assertions compare those strings.
 */
package video.editor.videomaker.tubevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.PhotoActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;
import video.editor.videomaker.tubevideo.testing.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 and J15: the picker on image files listed by the stand-in MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {
    private FakeMediaStore store;
    private File root;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store = FakeMediaStore.install();
        // Images go under the app's files directory, one folder per album.
        root = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /**
     * Four images across three folders. The test expects the albums as Camera, Pets, Trips, with
     * the grid opened on Camera and its newest image first.
     */
    @Test
    public void pickPhotosFromAlbumsAndGoToTheEditor() throws Exception {
        store.addImage(new File(root, "Camera"), "a.png", Color.RED);
        File trip = store.addImage(new File(root, "Trips"), "t.png", Color.BLUE);
        File camera = store.addImage(new File(root, "Camera"), "b.png", Color.GREEN);
        store.addImage(new File(root, "Pets"), "p.png", Color.YELLOW);
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        RecyclerView albums = (RecyclerView) activity.findViewById(R.id.category_photo_list);
        GridView grid = (GridView) activity.findViewById(R.id.photo_list);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.selected_photos);
        TextView next = (TextView) activity.findViewById(R.id.text);
        waitForRows(albums, 3);
        assertEquals("Camera Pets Trips", texts(albums, R.id.name));
        // Row 0's arrow is visible while Camera is the album shown; once Trips is opened below, it
        // turns invisible.
        assertEquals(View.VISIBLE, albums.getChildAt(0).findViewById(R.id.arrow).getVisibility());
        // Grid position 0 is b.png, the later Camera image, and neither cell is selected yet.
        assertEquals(camera.getPath() + " - -", ((Photo) grid.getItemAtPosition(0)).getPath() + " " + marks(grid));

        // Taps number the cells in tap order, b.png as 1 and a.png as 2, and the Next label shows
        // the count in parentheses.
        tap(grid, 0);
        tap(grid, 1);
        assertEquals("1 2", marks(grid));
        assertEquals("Next(2) 2", next.getText() + " " + strip.getChildCount());
        // Deselecting number 1 renumbers the rest, so a.png drops from 2 to 1.
        tap(grid, 0);
        assertEquals("- 1", marks(grid));
        assertEquals("Next(1)", next.getText().toString());
        // Reselecting b.png makes it number 2. Deleting strip item 0 (a.png, number 1) unselects
        // it in the grid, and b.png becomes 1.
        tap(grid, 0);
        strip.getChildAt(0).findViewById(R.id.delete_photo).performClick();
        idle();
        assertEquals("1 -", marks(grid));
        assertEquals("Next(1) 1", next.getText() + " " + strip.getChildCount());

        // Long-pressing a.png opens a dialog whose image Glide loads; the loop polls for up to
        // about 20 s until a GlideBitmapDrawable arrives.
        grid.getChildAt(1).performLongClick();
        ImageView preview = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image);
        for (int i = 0; i < 2000 && !(preview.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap shown = ((GlideBitmapDrawable) preview.getDrawable()).getBitmap();
        // a.png was written in red, so a red centre pixel shows the dialog displays the pressed
        // photo.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Opening Trips keeps the Camera selection. Its photo gets number 2, and the editor
        // receives Camera then Trips, in selection order.
        albums.getChildAt(2).performClick();
        idle();
        assertEquals(View.INVISIBLE, albums.getChildAt(0).findViewById(R.id.arrow).getVisibility());
        tap(grid, 0);
        assertEquals("2", marks(grid));
        next.performClick();
        // Next starts MainActivity for a result, so the intent is read from the for-result queue.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(camera.getPath() + " " + trip.getPath(), paths(editor));
    }

    /**
     * With no images in the store, the picker shows the no-album toast; the loop polls for up to
     * about 20 s for it.
     */
    @Test
    public void noImagesShowsTheToast() throws Exception {
        Robolectric.buildActivity(PhotoActivity.class).setup();
        for (int i = 0; i < 2000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_photo_category), ShadowToast.getTextOfLatestToast());
    }

    /**
     * PhotoActivity.start passes preselected photos, request code 7 and a fit type. The picker
     * should show their numbers and hand the fit type to MainActivity unchanged.
     */
    @Test
    public void preselectedPhotosShowNumberedAndTheFitTypeReachesTheEditor() throws Exception {
        File first = store.addImage(new File(root, "Trips"), "t1.png", Color.BLUE);
        File second = store.addImage(new File(root, "Trips"), "t2.png", Color.GREEN);
        store.addImage(new File(root, "Trips"), "t3.png", Color.RED);
        ArrayList<Photo> given = new ArrayList<>();
        given.add(new Photo().setPath(first.getPath()).setName("Trips").setSelected(true).setIndex(1));
        given.add(new Photo().setPath(second.getPath()).setName("Trips").setSelected(true).setIndex(2));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoActivity.start(caller, 7, given, PhotoFitTypes.FitType.ORIGINAL);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The activity is built from the exact intent that start() produced, so the test also
        // covers how the extras are packed.
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.photo_list);
        TextView next = (TextView) activity.findViewById(R.id.text);
        waitForRows(grid, 3);
        // The grid runs newest first: t3 is unselected, t2 is numbered 2 and t1 is numbered 1, as
        // given.
        assertEquals("- 2 1", marks(grid));
        assertEquals("Next(2) 2", next.getText() + " " + ((ViewGroup) activity.findViewById(R.id.selected_photos)).getChildCount());

        // Deselecting t1 renumbers t2 to 1, and selecting t1 again gives it 2, so the editor gets
        // t2 then t1.
        tap(grid, 2);
        assertEquals("- 1 -", marks(grid));
        assertEquals("Next(1)", next.getText().toString());
        tap(grid, 2);
        next.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoFitTypes.FitType.ORIGINAL, editor.getSerializableExtra("FIT_TYPE"));
        assertEquals(second.getPath() + " " + first.getPath(), paths(editor));
    }

    /**
     * Joins the paths in the PHOTO extra with spaces, in list order.
     */
    private static String paths(Intent editor) {
        StringBuilder out = new StringBuilder();
        for (Photo photo : editor.<Photo>getParcelableArrayListExtra("PHOTO")) {
            out.append(out.length() > 0 ? " " : "").append(photo.getPath());
        }
        return out.toString();
    }

    /**
     * Each grid cell's number, or "-" when it is not selected.
     */
    private static String marks(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A cell counts as selected when its image_bg overlay is visible; only then is its
            // select_index text read.
            boolean selected = cell.findViewById(R.id.image_bg).getVisibility() == View.VISIBLE;
            out.append(i > 0 ? " " : "").append(selected ? ((TextView) cell.findViewById(R.id.select_index)).getText() : "-");
        }
        return out.toString();
    }

    private static void tap(GridView grid, int position) {
        // Fires the grid's item click for that position, using the position as the id, then idles.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /**
     * Advances the main looper by 50 ms.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Polls for up to about 20 s until the list has at least this many children. It returns
     * without failing and leaves later assertions to report any shortfall.
     */
    private static void waitForRows(ViewGroup list, int rows) throws InterruptedException {
        for (int i = 0; i < 2000 && list.getChildCount() < rows; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Joins one text view's text across the list's laid-out children, separated by spaces.
     */
    private static String texts(ViewGroup list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return out.toString();
    }
}
