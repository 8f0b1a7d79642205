package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

public interface FrameSource {
    int getFrameCount();

    /**
     * Returns true once time lies past the last frame.
     */
    boolean seekToFrame(int time, int frameRate);

    void reset();

    void release();
}
