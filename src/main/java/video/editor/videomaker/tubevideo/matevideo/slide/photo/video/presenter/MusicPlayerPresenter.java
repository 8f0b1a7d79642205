/*
 * Holds the chosen Audio and, when its file exists on disk, a DefaultMediaPlayer for it. The track
 * arrives from an activity result or from setAudio. Each path releases the old player, shows the
 * title through the RecordActionListener, and creates a new player with a completion listener.
 * Both listeners restart playback while the view's play icon is GONE. play, pause, stop and
 * release do nothing when no player exists.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.player.DefaultMediaPlayer;
import video.editor.videomaker.tubevideo.matevideo.player.listener.PlaybackListenerAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecordActionListener;

public class MusicPlayerPresenter implements MusicPlayerController {
    private Audio audio;
    /**
     * Null until a track with an existing file is chosen, and again after release.
     */
    private DefaultMediaPlayer player;
    private RecordActionListener view;

    public MusicPlayerPresenter(RecordActionListener view) {
        this.view = view;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request code 1 is handled. A result that is not RESULT_OK leaves audio and
            // player unchanged.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen track is read from the "MUSIC" extra. A missing extra gives null,
                    // and onNoMusic is called.
                    this.audio = (Audio) data.getSerializableExtra("MUSIC");
                    if (this.audio == null) {
                        this.view.onNoMusic();
                        return;
                    }
                    String audioPath = this.audio.getDownloadPath();
                    // The old player is freed even when the new choice has no file on disk, so it
                    // no longer plays music that audio does not name.
                    release();
                    this.view.showMusicTitle(this.audio.getTitle());
                    // A path that is null or names no file leaves the title shown but no player,
                    // so play does nothing.
                    if (audioPath != null && new File(audioPath).exists()) {
                        this.player = new DefaultMediaPlayer(audioPath);
                        this.player.setListener(new StatusStopListener(this));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void play() {
        if (this.player != null) {
            this.player.start();
        }
    }

    @Override
    public void pause() {
        if (this.player != null) {
            this.player.pause();
        }
    }

    @Override
    public void stop() {
        // Stop pauses first and then resets the same player instance without releasing it.
        pause();
        if (this.player != null) {
            this.player.reset();
        }
    }

    @Override
    public void release() {
        if (this.player != null) {
            this.player.release();
            // Clearing the field makes later play, pause and release calls no-ops until a new
            // player is built.
            this.player = null;
        }
    }

    @Override
    public Audio getAudio() {
        return this.audio;
    }

    @Override
    public void setAudio(Audio audio) {
        this.audio = audio;
        if (audio != null) {
            // A local track is played from its file URI, and any other track from its download
            // path.
            String audioPath = LocalAudio.isLocal(audio) ? this.audio.getAudioFile().getUri() : this.audio.getDownloadPath();
            release();
            this.view.showMusicTitle(audio.getTitle());
            if (audioPath != null && new File(audioPath).exists()) {
                this.player = new DefaultMediaPlayer(audioPath);
                // The completion listener holds the presenter, not the player, so it reads
                // whichever player is current when the track ends.
                this.player.setListener(new DelayedStopListener(this));
            }
            return;
        }
        // Only a null audio reaches onNoMusic. A non-null audio with no file on disk leaves no
        // player.
        this.view.onNoMusic();
    }

    class StatusStopListener extends PlaybackListenerAdapter {
        final MusicPlayerPresenter presenter;

        StatusStopListener(MusicPlayerPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onCompletion() {
            // restart the track while the view reports View.GONE
            if (this.presenter.view.getPlayIconVisibility() == View.GONE) {
                this.presenter.player.start();
            }
        }
    }

    class DelayedStopListener extends PlaybackListenerAdapter {
        final MusicPlayerPresenter presenter;

        DelayedStopListener(MusicPlayerPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onCompletion() {
            // Same behavior as StatusStopListener: the restart happens only while the view reports
            // the play icon as GONE.
            if (this.presenter.view.getPlayIconVisibility() == View.GONE) {
                this.presenter.player.start();
            }
        }
    }
}
