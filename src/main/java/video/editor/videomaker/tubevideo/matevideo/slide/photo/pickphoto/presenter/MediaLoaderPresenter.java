/*
 * Connects a LocalMediaLoader to a PhotoListener. The constructor creates the loader and registers
 * this presenter as its listener. When the loader reports a finished load, a LoadedNotifier is
 * posted to the Handler, and that Runnable passes the loader's photos to the callback. pause and
 * resume go straight to the loader, and load start and cancel events are ignored.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.presenter;

import android.content.Context;
import android.os.Handler;

import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.callback.PhotoListener;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.loader.LocalMediaLoader;
import video.editor.videomaker.tubevideo.matevideo.videos.loader.base.MediaLoadObserver;

public class MediaLoaderPresenter implements MediaLoadObserver.MediaLoadListener {
    private PhotoListener callback;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so
     * construction must happen on a thread that has one.
     */
    private Handler handler = new Handler();
    private LocalMediaLoader loader;

    public MediaLoaderPresenter(Context context, PhotoListener pickerCallback) {
        this.callback = pickerCallback;
        this.loader = new LocalMediaLoader(context);
        this.loader.setListener(this);
    }

    public void pause() {
        this.loader.pause();
    }

    public void resume() {
        this.loader.resume();
    }

    @Override
    public void onLoadStart(MediaLoadObserver observer) {
    }

    @Override
    public void onLoadFinished(MediaLoadObserver observer) {
        // deliver the loaded photos on the handler's thread
        this.handler.post(new LoadedNotifier(this));
    }

    @Override
    public void onLoadCancel(MediaLoadObserver observer) {
    }

    class LoadedNotifier implements Runnable {
        final MediaLoaderPresenter presenter;

        LoadedNotifier(MediaLoaderPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void run() {
            // The photo list is read from the loader when the Runnable runs, not when
            // onLoadFinished fired.
            this.presenter.callback.onPhotosLoaded(this.presenter.loader.getPhotos());
        }
    }
}
