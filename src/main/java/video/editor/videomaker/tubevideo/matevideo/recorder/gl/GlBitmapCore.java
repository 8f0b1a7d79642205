package video.editor.videomaker.tubevideo.matevideo.recorder.gl;

import android.graphics.Bitmap;

/**
 * A sized GL component that also receives a bitmap along with a boolean flag.
 */
public interface GlBitmapCore extends GlCore {

  void setBitmap(boolean flag, Bitmap bitmap);
}
