/*
 * Base class for the pipeline steps. process records the input video and audio path, and a
 * subclass reports its output through notifyCompleted to the single listener set by setListener.
 * ProcessorChain supplies that listener when a step is added.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

public abstract class VideoProcessor {

    protected MyVideo video;
    protected String audioPath;

    private ProcessListener listener;

    public void setListener(ProcessListener listener) {
        this.listener = listener;
    }

    public void process(MyVideo myVideo, String localPath) {
        this.video = myVideo;
        this.audioPath = localPath;
    }

    protected void notifyCompleted(Exception e, MyVideo myVideo, String localPath) {
        Ultility.log("notifyCompleted ....");
        // With no listener set, the result is dropped without any report.
        if (listener != null) {
            Ultility.log("listener is not null in function notifyCompleted");
            listener.onProcessCompleted(this, e, myVideo, localPath);
        }
    }
}
