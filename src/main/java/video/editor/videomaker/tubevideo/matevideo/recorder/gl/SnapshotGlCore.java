package video.editor.videomaker.tubevideo.matevideo.recorder.gl;

import android.graphics.Bitmap;

/**
 * A recording callback that also receives a snapshot of the first drawn frame with the result.
 */
public interface SnapshotGlCore extends GlCore {

  void onRecordFinishedWithSnapshot(boolean success, Bitmap snapshot);
}
