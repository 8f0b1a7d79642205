/*
 * Implements FeatureContract by writing app-wide boolean preferences and handing activity events
 * to a RatePromptHelper. attachActivity passes the activity to the helper's init, and
 * detachActivity increments its launch count.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo;

import android.app.Activity;

import video.editor.videomaker.tubevideo.matevideo.slide.main.RatePromptHelper;
import video.editor.videomaker.tubevideo.matevideo.slide.preferences.AppPreferences;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class FeaturePresenter implements FeatureContract {

    private RatePromptHelper controller;

    public FeaturePresenter() {
        controller = new RatePromptHelper();

    }

    @Override
    public void markPickUpClicked() {
        BooleanPrefField isPickUpClicked = new AppPreferences().isPickUpClicked();
        // Writes only when the stored value differs, so calls after the first just read it.
        if (!isPickUpClicked.get()) {
            isPickUpClicked.put(true);
        }
    }

    @Override
    public void clearFirstOpened() {
        BooleanPrefField isOpen = new AppPreferences().isAppFirstOpened();
        // Writes only while the flag is still true, so once it is false later calls store nothing.
        if (isOpen.get()) {
            isOpen.put(false);
        }
    }

    @Override
    public void detachActivity() {
        controller.incrementLaunchCount();
    }

    @Override
    public void attachActivity(Activity activity) {
        controller.init(activity);
    }
}
