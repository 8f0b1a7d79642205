/*
 * Typed accessors over one private SharedPreferences file named VideoEditorPreference; each
 * returns a field bound to one key with its default. The first-launch and front-camera flags
 * default to true, the other flags to false, and the open count to zero. The application context
 * must exist before construction.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.preferences;

import android.content.Context;

import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class AppPreferences extends SharedPreferencesHelper {
    public AppPreferences() {
        // The application context must already be set before this is constructed.
        super(VideoEditorApplication.getAppContext().getSharedPreferences("VideoEditorPreference", Context.MODE_PRIVATE));
    }

    public BooleanPrefField isFaceFront() {
        return booleanField("isFaceFront", true);
    }

    public BooleanPrefField isEditVideoMusicClicked() {
        return booleanField("editVideoMusicClicked", false);
    }

    /**
     * Keys are the stored names and can differ from method names, as here with autoShowShare, so
     * renaming a key strands values already saved.
     */
    public BooleanPrefField isAutoShowShare() {
        return booleanField("autoShowShare", false);
    }

    public BooleanPrefField isAppFirstOpened() {
        return booleanField("isAppFirstOpened", true);
    }

    public BooleanPrefField isPickUpClicked() {
        return booleanField("isPickUpClicked", false);
    }

    public BooleanPrefField isDeleteClicked() {
        return booleanField("isDeleteClicked", false);
    }

    public BooleanPrefField isRatingShowed() {
        return booleanField("isRatingShowed", false);
    }

    /**
     * Yields 0 while no value is stored under openAppCount.
     */
    public LongPrefField getOpenAppCount() {
        return longField("openAppCount", 0L);
    }

    public BooleanPrefField isUnlockEffect() {
        return booleanField("unlockEffect", false);
    }
}
