/*
 * Listener with empty bodies for every callback, so callers override only the events they need.
 */
package video.editor.videomaker.tubevideo.matevideo.player.listener;

public class PlaybackListenerAdapter implements PlaybackListener {

    @Override
    public void onStart(int duration) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int errorType) {

    }

    @Override
    public void onRelease() {

    }
}
