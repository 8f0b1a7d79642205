/*
 * Passes each exception given to logError straight to ErrorHandlerRegistry.report.
 */
package video.editor.videomaker.tubevideo.matevideo.zenutilis.util;

import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class ErrorLogger {
    public static void logError(Exception e) {
        ErrorHandlerRegistry.report(e);
    }
}
