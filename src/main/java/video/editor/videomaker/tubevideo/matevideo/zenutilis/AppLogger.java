package video.editor.videomaker.tubevideo.matevideo.zenutilis;

import android.util.Log;

/**
 * Writes debug lines under one tag once init has enabled it. A message with arguments is a
 * String.format pattern.
 */
public class AppLogger {
    private static String tag = "AppLogger";
    private static boolean enabled;

    public static void init(String logTag, boolean enable) {
        tag = logTag;
        enabled = enable;
    }

    public static void log(String message, Object... args) {
        if (enabled) {
            Log.d(tag, args.length == 0 ? message : String.format(message, args));
        }
    }

    public static void logFormat(String format, Object... args) {
        log(format, args);
    }
}
