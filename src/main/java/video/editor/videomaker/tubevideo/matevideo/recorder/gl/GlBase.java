/*
 * Contract for a component that has an init step and an on/off switch.
 */
package video.editor.videomaker.tubevideo.matevideo.recorder.gl;

public interface GlBase {

  void init();

  void setEnabled(boolean enable);
}
