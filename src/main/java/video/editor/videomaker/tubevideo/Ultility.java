package video.editor.videomaker.tubevideo;

import video.editor.videomaker.tubevideo.matevideo.zenutilis.AppLogger;

/**
 * Debug trace used throughout the app; it goes to the app logger.
 */
public class Ultility {
    public static void log(String message) {
        AppLogger.log(message);
    }
}
