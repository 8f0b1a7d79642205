/*
 * Wraps an Android MediaPlayer for one data source and forwards its prepare, completion and error
 * callbacks to a single PlaybackListener. The constructor and reset() both set the source and call
 * prepareAsync, so start() only records a pending start. That start runs at once if the player is
 * already prepared, or later from onPrepared. reset() clears the startPending and prepared flags,
 * which gate start, resume and seekTo. release() frees the player and drops the listener, after
 * which reset() builds a new player.
 */
package video.editor.videomaker.tubevideo.matevideo.player.base;

import android.media.MediaPlayer;

import java.io.File;

import video.editor.videomaker.tubevideo.matevideo.player.listener.PlaybackListener;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class MediaPlayerBase implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    protected MediaPlayer mediaPlayer;
    protected String dataSource;
    protected PlaybackListener listener;

    /**
     * Set by every start() call, even one made before preparing ends; onPrepared and resume() act
     * on it.
     */
    protected boolean startPending = false;
    protected boolean prepared = false;
    protected boolean muted = false;

    public MediaPlayerBase(String dataSource) {
        this.dataSource = dataSource;

        mediaPlayer = new MediaPlayer();
        prepareSource();
    }

    private void prepareSource() {
        try {
            mediaPlayer.setDataSource(dataSource);

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Throwable e) {
            // Kept before release(), which clears the field, so the failure can still be reported.
            PlaybackListener listener = this.listener;
            release();
            if (listener != null) {
                // -1 marks a failure while setting up the source rather than a code from the
                // player.
                listener.onError(-1);
            }
            ErrorHandlerRegistry.report(new Exception(e.getMessage() + ",  " + dataSource + ",  Exists:" + new File(dataSource).exists(), e));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onError(what);
        }
        // Returning false makes MediaPlayer also call onCompletion after the error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.prepared = true;
        if (startPending) {
            start();
        }
    }

    public void start() {
        startPending = true;

        if (mediaPlayer != null && (!mediaPlayer.isPlaying() && prepared)) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart(mediaPlayer.getDuration());
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying() && startPending && prepared) {
                mediaPlayer.start();
            }
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }

        startPending = false;
        prepared = false;

        prepareSource();
    }

    public void restart() {
        // A playing player just seeks to 0; otherwise the player is reset, prepared again and
        // started once onPrepared fires.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(0);
        } else {
            reset();
            start();
        }
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(pos);
        }
    }


    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String dataSource) {
        // Only stored; the new path is used at the next reset().
        this.dataSource = dataSource;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public PlaybackListener getListener() {
        return listener;
    }
}
