/*
 * Creates a bitmap of the requested width and height for callers.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder;

import android.graphics.Bitmap;

public interface BitmapProvider {
    Bitmap createBitmap(int width, int height);
}
