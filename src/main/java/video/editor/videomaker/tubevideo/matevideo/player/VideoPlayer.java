/*
 * Plays a video onto a TextureView by attaching the base player to a Surface built from the view's
 * SurfaceTexture. The view's texture callbacks drive the lifecycle. When the texture becomes
 * available, the player is rebuilt if needed, attached and restarted. When the texture is
 * destroyed, the player and surface are released. Until the surface is ready, the overridden
 * start, pause, resume and seek calls do nothing, so the player made in the constructor prepares
 * without playing.
 */
package video.editor.videomaker.tubevideo.matevideo.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import video.editor.videomaker.tubevideo.matevideo.player.base.MediaPlayerBase;
import video.editor.videomaker.tubevideo.matevideo.player.listener.PlaybackListener;
import video.editor.videomaker.tubevideo.matevideo.player.view.PlayView;
import video.editor.videomaker.tubevideo.matevideo.zenutilis.error.ErrorHandlerRegistry;

public class VideoPlayer extends MediaPlayerBase implements TextureView.SurfaceTextureListener {
    private TextureView textureView;
    private Surface surface;
    private ReadyListener readyListener;

    private boolean surfaceReady = false;

    public VideoPlayer(TextureView textureView, String videoPath) {
        super(videoPath);

        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // After release() the player is null, so reset() builds a new one and prepares the source
        // again.
        if (mediaPlayer == null) {
            reset();
        }
        surface = new Surface(surfaceTexture);
        try {
            mediaPlayer.setSurface(surface);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Must be set before restart(), because the overridden start() ignores calls while the
            // surface is not ready and no pending start would be recorded.
            surfaceReady = true;
            restart();
            // Reapplies the stored mute flag to the player now in use.
            setMuted(muted);
        } catch (Throwable e) {
            ErrorHandlerRegistry.report(new Exception(e.getMessage() + ",  surface:" + surface, e));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // release() drops the listener, so it is kept here to hear onRelease.
        PlaybackListener listener = this.listener;
        release();
        surfaceReady = false;
        if (listener != null) {
            listener.onRelease();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void start() {
        if (surfaceReady) {
            super.start();
        }
    }

    @Override
    public void pause() {
        if (surfaceReady) {
            super.pause();
        }
    }

    @Override
    public void resume() {
        if (surfaceReady) {
            super.resume();
        }
    }

    @Override
    public void release() {
        // The base player and the surface are released only once: the player made in the
        // constructor as well, when no surface was ever attached.
        if (surfaceReady || mediaPlayer != null) {
            // Cleared first so start, pause, resume and seek become no-ops at once.
            surfaceReady = false;
            super.release();
            releaseSurface();
        }
    }

    @Override
    public void seekTo(int pos) {
        if (surfaceReady) {
            super.seekTo(pos);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        super.onPrepared(mediaPlayer);

        // Runs after every prepare, so the view is measured again with the video's size after each
        // reset.
        notifyVideoSize();
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    private void notifyVideoSize() {
        if (textureView instanceof PlayView) {
            ((PlayView) textureView).setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } else {
            ErrorHandlerRegistry.report(new RuntimeException("Not PlayView."));
        }
    }

    public void setMuted(boolean mute) {
        if (mediaPlayer != null) {
            // The flag is stored only while a player exists; otherwise the call has no effect.
            muted = mute;
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public interface ReadyListener {
        void onReady();
    }
}
