/*
 * Operations for managing the background music track: an Audio is set directly or taken from an
 * activity result, then played, paused, stopped or released.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import android.content.Intent;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;

public interface MusicPlayerController {
    Audio getAudio();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void pause();

    void play();

    void release();

    void setAudio(Audio audio);

    void stop();
}
