package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views;

import android.app.Dialog;

/**
 * The editor screen as PhotoVideoPresenter drives it.
 */
public interface RecordView {
    /**
     * The view that shows the preview recorder's bitmap.
     */
    RecorderView getRecorderView();

    /**
     * The play icon's visibility: VISIBLE (0) while the preview is held, GONE (8) while it plays.
     */
    int getPlayIconVisibility();

    void setPlayIconVisibility(int visibility);

    /**
     * The save progress dialog, null before the first save.
     */
    Dialog getProgressDialog();

    void showProgressDialog();

    void setSaveProgress(int percent);

    void dismissProgressDialog();

    /**
     * The visibility of the music title.
     */
    void setMusicTitleVisibility(int visibility);

    /**
     * The music title shown.
     */
    void setMusicTitle(String title);
}
