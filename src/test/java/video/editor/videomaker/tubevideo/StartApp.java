/*
 * Launches the app's manifest launcher activity under Robolectric, prints an outline of its
 * visible views and renders the window to a PNG. start looks up the launcher through the package
 * manager, brings the activity to the resumed state and drains the main looper. It then passes the
 * decor view to print, and afterwards forces a 1080 x 1920 layout for the picture.
 */
package video.editor.videomaker.tubevideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host (README: mvn -q test -Dtest=StartApp): the manifest's launcher
 * activity in the real Application under Robolectric. Prints what the screen shows and writes
 * target/screen.png. Left out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // the next line would then fail on getComponent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible, with
        // launch as its intent.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // Measuring and laying out at a fixed 1080 x 1920 gives the drawing a definite size that
        // matches the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are both skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getResourceEntryName throws Resources.NotFoundException for an id that is not a
        // resource, such as one made by View.generateViewId.
        String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id nor text are not printed, but their children are still visited,
        // each level indented two more spaces.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
