package video.editor.videomaker.tubevideo.matevideo.player.display;

import android.view.View;

/**
 * How a video is sized inside the space a view is given.
 */
public enum DisplayMode {
    /**
     * The video's aspect ratio, as large as fits. An unknown size (-1) takes the given space.
     */
    BEST_FIT;

    public int[] measure(int widthSpec, int heightSpec, int videoWidth, int videoHeight) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[]{width, height};
    }
}
