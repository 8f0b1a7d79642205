/*
 * On each init call, decides whether to show the rating prompt from stored preferences, the shared
 * FlagStore flag and the OS level. Showing the prompt loads BootstrapHooks and records it as
 * shown, so later checks fail.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main;

import android.app.Activity;
import android.os.Build;

import video.editor.videomaker.tubevideo.matevideo.slide.FlagStore;
import video.editor.videomaker.tubevideo.matevideo.slide.preferences.AppPreferences;
import video.editor.videomaker.tubevideo.matevideo.slide.hooks.BootstrapHooks;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;

public class RatePromptHelper {
    Activity activity;

    public RatePromptHelper() {}

    public void init( Activity activity ) {
        this.activity = activity;
        if (shouldShowPrompt()) {
            showPrompt();
        }
    }

    private boolean shouldShowPrompt() {
        // All of these must hold: not yet shown, a stored launch count of 2 or more, the FlagStore
        // flag enabled, and API 21 or higher.
        return !isPromptDismissed() && new AppPreferences().getOpenAppCount().get() > 1 && FlagStore.getInstance().isEnabled() && isLollipopOrLater();
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void incrementLaunchCount() {
        LongPrefField pref = new AppPreferences().getOpenAppCount();
        pref.put(pref.get() + 1);
    }

    private boolean isPromptDismissed() {
        return new AppPreferences().isRatingShowed().get();
    }

    private void showPrompt() {
        BootstrapHooks.ensureLoaded();
        BooleanPrefField pref = new AppPreferences().isRatingShowed();
        if (!pref.get()) {
            pref.put(true);
        }
    }

}
