package video.editor.videomaker.tubevideo.matevideo.player.listener;

public interface PlaybackListener {
    /**
     * Callbacks from MediaPlayerBase about playback progress.
     */
    void onCompletion();

    /**
     * duration is the player's duration in milliseconds, passed each time playback actually starts.
     */
    void onStart(int duration);

    void onRelease();

    /**
     * errorType is the what code from MediaPlayer's error callback.
     */
    void onError(int errorType);
}
