/*
 * Shows short toasts with the application context from any thread. On the main thread the toast
 * shows at once; on other threads it is posted to the shared main handler.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.util.toast;

import android.widget.Toast;

import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.util.BackgroundThreadHelper;

public class ToastHelper {
    public static void showToastResource(int resourceStringId) {
        // Resolves the string id first, so an unknown id throws here on the calling thread.
        String message = VideoEditorApplication.getAppContext().getResources().getString(resourceStringId);
        showToast(message);
    }

    public static void showToast(final String message) {
        showToastOnMainThread(message);
    }

    private static void showToastOnMainThread(final String message) {
        if (BackgroundThreadHelper.isMainThread()) {
            Toast.makeText(VideoEditorApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Posting relies on BackgroundThreadHelper's main handler, which belongs to whichever
            // thread first created the helper.
            BackgroundThreadHelper.postToMainThread(new Runnable() {
                public void run() {
                    Toast.makeText(VideoEditorApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            }, VideoEditorApplication.getAppContext());
        }
    }
}
