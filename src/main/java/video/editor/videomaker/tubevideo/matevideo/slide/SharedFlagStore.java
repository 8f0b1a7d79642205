package video.editor.videomaker.tubevideo.matevideo.slide;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedFlagStore extends FlagStore {
    private static SharedFlagStore instance;

    private SharedFlagStore() {
    }

    /**
     * Same lazy single-instance pattern as SharedSlideStorage. Construction runs with the current
     * OnViewChangedNotifier cleared, then restores the previous token.
     */
    public static SharedFlagStore getSharedInstance() {
        if (instance == null) {
            OnViewChangedNotifier scopeToken = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedFlagStore();
            instance.init();
            OnViewChangedNotifier.replaceNotifier(scopeToken);
        }
        return instance;
    }

    private void init() {}
}
