package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import android.content.Intent;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerItem;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerGroup;

/**
 * What the editor screen asks of its presenter: preview playback, transition and slide duration,
 * music results, stickers and frame image, and saving.
 */
public interface StickerEditView {
    void refreshPreview();

    int getPreviewFrameIndex();

    int getScenesDuration();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void pausePreview();

    boolean isPreviewRunning();

    boolean isSaving();

    void releaseMusic();

    void setSlideDuration(int duration);

    void saveVideo(int size);

    void setTransition(int transitionType, int duration);

    void togglePlayback();

    void setTextStickers(List<StickerGroup> textStickers);

    void setStickers(List<StickerItem> stickers);

    void setFrameImage(String imagePath);
}
