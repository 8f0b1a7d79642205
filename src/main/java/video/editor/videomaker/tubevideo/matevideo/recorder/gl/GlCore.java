package video.editor.videomaker.tubevideo.matevideo.recorder.gl;

/**
 * Adds sizing to the base contract, taking screen width then screen height.
 */
public interface GlCore extends GlBase {

  void setSize(int screenWidth, int screenHeight);
}
