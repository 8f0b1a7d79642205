package video.editor.videomaker.tubevideo.matevideo.slide;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedSlideStorage extends SlideStorage {
    private static SharedSlideStorage instance;

    private Context appContext;

    private SharedSlideStorage( Context context ) {
        appContext = context;
    }

    /**
     * Lazily keeps a single instance holding the application context rather than the caller's
     * context, so an Activity is never retained.
     */
    public static SharedSlideStorage getSharedInstance( Context context ) {
        if (instance == null) {
            // The current OnViewChangedNotifier is cleared while the instance is built and init runs, then
            // the previous token is put back.
            OnViewChangedNotifier scopeToken = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedSlideStorage(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(scopeToken);
        }
        return instance;
    }

    private void init() {}
}
