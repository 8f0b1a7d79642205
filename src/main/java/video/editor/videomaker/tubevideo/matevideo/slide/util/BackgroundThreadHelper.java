/*
 * Provides one shared pair of handlers: one runs work on a dedicated HandlerThread, the other
 * posts to the thread that built the helper. Static helpers fetch the singleton from
 * ThreadHelperImpl and post Runnables to either queue.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundThreadHelper {
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private Looper looper;
    private Handler mainHandler;

    protected BackgroundThreadHelper() {
        this.backgroundThread = new HandlerThread("BackgroundThreadHelper");
        // The no-argument Handler binds to the constructing thread's looper, so the first
        // getHelper call must run on the main thread for mainHandler to post there.
        this.mainHandler = new Handler();
        this.backgroundThread.start();
        // getLooper waits until the started thread has prepared its looper, so start has to come
        // first.
        this.looper = this.backgroundThread.getLooper();
        this.backgroundHandler = new Handler(this.looper);
    }

    public static void postToMainThread(Runnable action, Context context) {
        getHelper(context).mainHandler.post(action);
    }

    public static void postToBackground(Runnable action, Context context) {
        getHelper(context).backgroundHandler.post(action);
    }

    public static BackgroundThreadHelper getHelper(Context context) {
        return ThreadHelperImpl.getInstance(context);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Handler getMainHandler(Context context) {
        return getHelper(context).mainHandler;
    }
}
