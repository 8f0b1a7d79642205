package video.editor.videomaker.tubevideo.matevideo.zenutilis.handler;

/**
 * Receives the exceptions reported through ErrorHandlerRegistry.
 */
public interface ExceptionCallback {
    void handleException(Exception ex);

    void ignoreException(Exception ex);
}
