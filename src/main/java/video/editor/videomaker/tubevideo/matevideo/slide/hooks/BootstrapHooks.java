/*
 * Offers two static hooks, ensureLoaded and ensureReleased, whose bodies do nothing.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.hooks;

public class BootstrapHooks {
    public static void ensureLoaded() {
    }

    public static void ensureReleased() {
    }
}
