package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

public interface FrameSource {
    int getFrameCount();

    /**
     * Returns true once i lies past the last frame.
     */
    boolean seekToFrame(int i, int i2);

    void reset();

    void release();
}
