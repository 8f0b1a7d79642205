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

    void handleActivityResult(int i, int i2, Intent intent);

    void hideLoading();

    boolean isEditing();

    boolean isLoading();

    void refreshStickers();

    void selectTab(int i);

    void setProgress(int i);

    void setRange(int i, int i2);

    void showLoading();

    void showStickerGroups(List<StickerGroup> list);

    void showStickers(List<StickerItem> list);

    void showTitle(String str);
}
