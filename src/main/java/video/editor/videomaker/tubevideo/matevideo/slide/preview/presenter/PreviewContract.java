/*
 * Presenter operations: build a preview video with optional audio, set a stored audio flag, and
 * cancel work in progress.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.preview.presenter;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

public interface PreviewContract {
    void ensureAudioEnabled();

    void previewVideo(Audio audio, MyVideo myVideo);

    void release();

}
