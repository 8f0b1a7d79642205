package video.editor.videomaker.tubevideo.matevideo.videos.loader.base;

import java.util.List;

/**
 * Loads a media list once. pause and resume both start the load if it has not run yet; the
 * listener hears its start, and its finish or its cancel (no list).
 */
public abstract class MediaLoadObserver<T> {
    private MediaLoadListener listener;
    private boolean loading;
    private List<T> items;

    public interface MediaLoadListener {
        void onLoadStart(MediaLoadObserver observer);

        void onLoadFinished(MediaLoadObserver observer);

        void onLoadCancel(MediaLoadObserver observer);
    }

    protected abstract void startLoading();

    public void setListener(MediaLoadListener listener) {
        this.listener = listener;
    }

    public void pause() {
        load();
    }

    public void resume() {
        load();
    }

    private void load() {
        if (!loading && items == null) {
            loading = true;
            if (listener != null) {
                listener.onLoadStart(this);
            }
            startLoading();
        }
    }

    protected void hideLoading() {
        loading = false;
    }

    protected void onDataLoaded(List<T> data) {
        items = data;
        if (listener == null) {
            return;
        }
        if (data != null) {
            listener.onLoadFinished(this);
        } else {
            listener.onLoadCancel(this);
        }
    }

    public List<T> getPhotos() {
        return items;
    }
}
