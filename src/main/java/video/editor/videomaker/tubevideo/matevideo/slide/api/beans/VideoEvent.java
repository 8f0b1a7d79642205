/*
 * Bus event that carries one MyVideo to listeners.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.api.beans;

import video.editor.videomaker.tubevideo.matevideo.events.SimpleBusEvent;

public class VideoEvent extends SimpleBusEvent {
    private MyVideo myVideo;

    public VideoEvent( MyVideo myVideo ) {
        this.myVideo = myVideo;
    }

    public MyVideo getMyVideo() {
        return myVideo;
    }
}
