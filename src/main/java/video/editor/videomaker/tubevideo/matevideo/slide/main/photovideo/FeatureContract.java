/*
 * Lets a screen set two stored flags and pass its activity's attach and detach to the presenter.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo;

import android.app.Activity;

public interface FeatureContract {

    void markPickUpClicked();

    void clearFirstOpened();

    void attachActivity(Activity activity);

    void detachActivity();
}
