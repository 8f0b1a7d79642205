package video.editor.videomaker.tubevideo.matevideo.slide;

import video.lib.core.scope.ScopeToken;

public final class SharedFlagStore extends FlagStore {
    private static SharedFlagStore instance;

    private SharedFlagStore() {
    }

    /**
     * Same lazy single-instance pattern as SharedSlideStorage. Construction runs with the current
     * ScopeToken cleared, then restores the previous token.
     */
    public static SharedFlagStore getSharedInstance() {
        if (instance == null) {
            ScopeToken scopeToken = ScopeToken.replaceCurrent(null);
            instance = new SharedFlagStore();
            instance.init();
            ScopeToken.replaceCurrent(scopeToken);
        }
        return instance;
    }

    private void init() {}
}
