/*
 * Holds one in-memory boolean, false until setEnabled(true); getInstance returns the lazily
 * created SharedFlagStore.
 */
package video.editor.videomaker.tubevideo.matevideo.slide;

public class FlagStore {
    private boolean enabled = false;

    public static FlagStore getInstance() {
        return SharedFlagStore.getSharedInstance();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }
}
