/*
 * Declares a no-argument callback, onComplete, to signal that work has finished.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.callback;

public interface CompletionCallback {
    void onComplete();
}
