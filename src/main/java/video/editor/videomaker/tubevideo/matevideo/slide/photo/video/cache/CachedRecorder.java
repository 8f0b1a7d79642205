/*
 * Wraps the bitmap recorder with the application context and a caller-given byte limit, and makes
 * its getBitmap lookup available under the public name loadBitmap.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.cache;

import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapRecorder;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;

public class CachedRecorder extends BitmapRecorder {

    public CachedRecorder(int maxBytes) {
        super(VideoEditorApplication.getAppContext(), maxBytes);
    }

    public BitmapProvider loadBitmap(String path) {
        return getBitmap(path);
    }
}
