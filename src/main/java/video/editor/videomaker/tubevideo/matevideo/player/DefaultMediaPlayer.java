/*
 * Plain media player that only passes its video path to the shared base player.
 */
package video.editor.videomaker.tubevideo.matevideo.player;

import video.editor.videomaker.tubevideo.matevideo.player.base.MediaPlayerBase;

public class DefaultMediaPlayer extends MediaPlayerBase {
    public DefaultMediaPlayer(String videoPath) {
        super(videoPath);
    }
}
