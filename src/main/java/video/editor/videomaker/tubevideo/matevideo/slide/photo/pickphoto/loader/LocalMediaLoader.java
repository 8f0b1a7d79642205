/*
 * Loads all local photos once on a background thread and passes them to the base loader.
 * startLoading creates and starts the thread only if none exists yet, and the field is never
 * cleared, so later calls do nothing. The thread scans with PhotoScanner, then calls hideLoading
 * and onDataLoaded in that order, both from the worker thread rather than the main thread.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.loader;

import android.content.Context;

import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.videos.loader.base.MediaLoadObserver;

public class LocalMediaLoader extends MediaLoadObserver<Photo> {
    private Context context;

    private LoaderThread loaderThread;


    public LocalMediaLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void startLoading() {
        if (loaderThread == null) {
            loaderThread = new LoaderThread(this);
            loaderThread.start();
        }
    }


    class LoaderThread extends Thread {
        private LocalMediaLoader loader;

        LoaderThread(LocalMediaLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            List<Photo> photos = new PhotoScanner().loadPhotos(loader.context);

            loader.hideLoading();

            loader.onDataLoaded(photos);
        }
    }
}
