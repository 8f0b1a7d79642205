/*
 * Lazily creates the single BackgroundThreadHelper instance. Later calls return that same instance
 * whatever context they pass.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThreadHelperImpl extends BackgroundThreadHelper {
    private static ThreadHelperImpl instance;

    private Context appContext;

    private ThreadHelperImpl(Context context) {
        super();
        this.appContext = context;
    }

    public static ThreadHelperImpl getInstance(Context context) {
        if (instance == null) {
            // Detach any active view notifier while the singleton is created, then restore it
            OnViewChangedNotifier parentToken = OnViewChangedNotifier.replaceNotifier(null);

            // Stores the application context, not the caller's, so an activity passed in is not
            // held by the singleton.
            instance = new ThreadHelperImpl(context.getApplicationContext());
            instance.initialize();

            OnViewChangedNotifier.replaceNotifier(parentToken);
        }

        return instance;
    }

    private void initialize() {
    }
}
