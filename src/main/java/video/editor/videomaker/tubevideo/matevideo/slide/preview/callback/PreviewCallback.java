package video.editor.videomaker.tubevideo.matevideo.slide.preview.callback;

import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

/**
 * Receives the start and end of a preview build. On failure myVideo is null.
 */
public interface PreviewCallback {
    void onPreviewStarted();

    void onPreviewFinished(boolean success, MyVideo myVideo);
}
