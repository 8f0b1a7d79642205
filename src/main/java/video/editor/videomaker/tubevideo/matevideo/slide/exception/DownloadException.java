/*
 * Unchecked exception that carries only a message, with no cause.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.exception;

public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }
}
