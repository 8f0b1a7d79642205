package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views;

/**
 * What the music player reports to the editor: no music, the title of the music, and the play
 * state (8 while the preview plays, so the music loops).
 */
public interface RecordActionListener {
    void onNoMusic();

    void showMusicTitle(String title);

    int getPlayIconVisibility();
}
