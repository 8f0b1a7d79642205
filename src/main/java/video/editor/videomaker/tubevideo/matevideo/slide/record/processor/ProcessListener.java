/*
 * Callback for a step's result: the processor, any error, the output video and the audio path.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record.processor;

import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;

public interface ProcessListener {
    void onProcessCompleted(VideoProcessor videoProcessor, Exception error, MyVideo out, String audioPath);
}
