package video.editor.videomaker.tubevideo.matevideo.recorder.gl;

/**
 * Callbacks of a recording: its start, its end with success or failure, and its progress as a
 * count out of a total.
 */
public interface GlCore {

  void onRecordStarted();

  void onRecordFinished(boolean success);

  void onRecordProgress(int count, int total);
}
