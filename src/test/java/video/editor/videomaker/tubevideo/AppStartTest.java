/*
 * Boots the real Application under Robolectric and launches the manifest's launcher activity. It
 * then checks that this is the photo picker, with its title and an empty selection count.
 */
package video.editor.videomaker.tubevideo;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.PhotoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * J1: the real Application starts and the launcher opens the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensThePhotoPickerInTheRealApplication() {
        // The Robolectric application is the manifest's Application class, and getInstance must
        // return that same object.
        VideoEditorApplication app = (VideoEditorApplication) RuntimeEnvironment.getApplication();
        assertSame(app, VideoEditorApplication.getInstance());

        // Resolves the launcher activity from the manifest instead of naming it, so a changed
        // launcher entry fails here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PhotoActivity.class.getName(), launch.getComponent().getClassName());
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, launch).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title);
        TextView next = (TextView) activity.findViewById(R.id.text);
        assertEquals(app.getString(R.string.main_pick_photo_title), title.getText().toString());
        // With nothing picked, the next button reads its label followed by the count in
        // parentheses, here (0).
        assertEquals(app.getString(R.string.photo_pick_photo_next) + "(0)", next.getText().toString());
    }
}
