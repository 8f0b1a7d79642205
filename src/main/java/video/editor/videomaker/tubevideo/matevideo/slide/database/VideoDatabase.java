/*
 * Builds the single concrete database on the first getInstance call, runs BaseDatabase's init on
 * it, and returns the same object on later calls.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoDatabase extends BaseDatabase {
    private static VideoDatabase instance;
    private Context context;

    public static VideoDatabase getInstance(Context context) {
        if (instance ==  null) {
            // Clear the current token while the database is created, then restore it.
            OnViewChangedNotifier token = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's context, so the
            // long-lived singleton holds no Activity.
            instance = new VideoDatabase(context.getApplicationContext());
            instance.setUpDatabase();
            OnViewChangedNotifier.replaceNotifier(token);
        }
        return instance;
    }

    private void setUpDatabase() {

        init();
    }

    private VideoDatabase(Context context) {

        this.context = context;
    }
}
