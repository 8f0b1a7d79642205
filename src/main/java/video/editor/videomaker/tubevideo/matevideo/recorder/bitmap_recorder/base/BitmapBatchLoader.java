package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base;

import java.util.List;

/**
 * A set of image files to decode ahead at one size and scale mode.
 */
public class BitmapBatchLoader {
    final List<String> paths;
    final int width;
    final int height;
    BitmapScaleMode scaleMode = BitmapScaleMode.CENTER_CROP;

    public BitmapBatchLoader(List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
    }

    public void setScaleMode(BitmapScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
