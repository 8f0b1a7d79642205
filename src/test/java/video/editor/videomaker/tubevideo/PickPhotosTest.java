package video.editor.videomaker.tubevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
 * J2 and J15: the picker as a user meets it, on image files listed by a stand-in MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosTest {
    private FakeMediaStore store;
    private File root;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store = FakeMediaStore.install();
        root = RuntimeEnvironment.getApplication().getFilesDir();
    }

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
        assertEquals(View.VISIBLE, albums.getChildAt(0).findViewById(R.id.arrow).getVisibility());
        assertEquals(2, grid.getChildCount());
        assertEquals(camera.getPath(), ((Photo) grid.getItemAtPosition(0)).getPath());

        tap(grid, 0);
        tap(grid, 1);
        assertEquals("1 2", texts(grid, R.id.select_index));
        assertEquals(2, strip.getChildCount());
        assertEquals("Next(2)", next.getText().toString());

        tap(grid, 0);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_bg).getVisibility());
        assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.select_index)).getText().toString());
        assertEquals("Next(1)", next.getText().toString());

        tap(grid, 0);
        strip.getChildAt(0).findViewById(R.id.delete_photo).performClick();
        idle();
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.select_index)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.image_bg).getVisibility());
        assertEquals(1, strip.getChildCount());

        grid.getChildAt(1).performLongClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Color.RED, shownColor((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image)));

        albums.getChildAt(2).performClick();
        idle();
        assertEquals(View.INVISIBLE, albums.getChildAt(0).findViewById(R.id.arrow).getVisibility());
        assertEquals(1, grid.getChildCount());
        tap(grid, 0);
        assertEquals("2", texts(grid, R.id.select_index));
        assertEquals("Next(2)", next.getText().toString());

        next.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        ArrayList<Photo> picked = editor.getParcelableArrayListExtra("PHOTO");
        assertEquals(camera.getPath() + " " + trip.getPath(), picked.get(0).getPath() + " " + picked.get(1).getPath());
        assertEquals(2, picked.size());
    }

    @Test
    public void noImagesShowsTheToast() throws Exception {
        Robolectric.buildActivity(PhotoActivity.class).setup();
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_photo_category), ShadowToast.getTextOfLatestToast());
    }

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
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.photo_list);
        waitForRows(grid, 3);

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.selected_photos)).getChildCount());
        assertEquals("Next(2)", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.image_bg).getVisibility());
        assertEquals("2 1", texts(grid, R.id.select_index).trim());

        tap(grid, 2);
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.image_bg).getVisibility());
        assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.select_index)).getText().toString());
        assertEquals("Next(1)", ((TextView) activity.findViewById(R.id.text)).getText().toString());
        tap(grid, 2);

        activity.findViewById(R.id.text).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoFitTypes.FitType.ORIGINAL, editor.getSerializableExtra("FIT_TYPE"));
        ArrayList<Photo> picked = editor.getParcelableArrayListExtra("PHOTO");
        assertEquals(second.getPath() + " " + first.getPath(), picked.get(0).getPath() + " " + picked.get(1).getPath());
    }

    private static int shownColor(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof GlideBitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private static void waitForRows(ViewGroup list, int rows) throws InterruptedException {
        for (int i = 0; i < 500 && list.getChildCount() < rows; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static String texts(ViewGroup list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return out.toString();
    }
}
