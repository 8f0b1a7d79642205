package video.editor.videomaker.tubevideo.matevideo.zenutilis.error;

import video.editor.videomaker.tubevideo.matevideo.zenutilis.handler.ExceptionCallback;

/**
 * Hands reported exceptions to the one registered callback. Before a callback is set, they are
 * printed.
 */
public class ErrorHandlerRegistry {
    private static ExceptionCallback handler;

    public static void setHandler(ExceptionCallback callback) {
        handler = callback;
    }

    public static void report(Exception e) {
        if (handler != null) {
            handler.handleException(e);
        } else {
            e.printStackTrace();
        }
    }

    public static void handle(Exception e) {
        report(e);
    }
}
