package video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter;

import android.content.Intent;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerItem;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerGroup;

/**
 * View side of sticker editing: loading and progress display, tab selection, and listing of
 * sticker groups and stickers.
 */
public interface StickerEditView {
    void finishEditing();

    int getCurrentTab();

    int getStickerCount();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void hideLoading();

    boolean isEditing();

    boolean isLoading();

    void refreshStickers();

    void selectTab(int duration);

    void setProgress(int size);

    void setRange(int transitionType, int duration);

    void showLoading();

    void showStickerGroups(List<StickerGroup> textStickers);

    void showStickers(List<StickerItem> stickers);

    void showTitle(String imagePath);
}
