package video.editor.videomaker.tubevideo.matevideo.slide;

import android.content.Context;

import video.lib.core.scope.ScopeToken;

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
            // The current ScopeToken is cleared while the instance is built and init runs, then
            // the previous token is put back.
            ScopeToken scopeToken = ScopeToken.replaceCurrent(null);
            instance = new SharedSlideStorage(context.getApplicationContext());
            instance.init();
            ScopeToken.replaceCurrent(scopeToken);
        }
        return instance;
    }

    private void init() {}
}
