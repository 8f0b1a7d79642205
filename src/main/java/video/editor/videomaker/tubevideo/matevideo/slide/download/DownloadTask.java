package video.editor.videomaker.tubevideo.matevideo.slide.download;

import java.io.File;

/**
 * Setters return this so calls can be chained. State moves from idle to started, then to success
 * or cancelled.
 */
public abstract class DownloadTask {
    static final int STATE_CANCELLED = 3;
    static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    static final int STATE_SUCCESS = 2;
    private DownloadListener listener;
    private String path;
    private int state;
    private String url;

    public interface DownloadListener {
        void onCancelled();

        void onFinished();

        void onProgress(int i);

        void onStart();
    }

    private interface ProgressListener {
        void onTransfer(long j, long j2, boolean z);
    }

    public DownloadTask() {
        this.state = STATE_IDLE;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void onPrepare() {
    }

    private void finish() {
        // State is set before the callback, so a listener reading it already sees success.
        this.state = STATE_SUCCESS;
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    protected abstract boolean checkFile(File file);

    private void deleteFiles(File file, File thumbFile) {
        file.delete();
        thumbFile.delete();
        // Only a started task becomes cancelled and notifies. Idle or finished tasks just lose
        // their files.
        if (this.state == STATE_STARTED) {
            this.state = STATE_CANCELLED;
            if (this.listener != null) {
                this.listener.onCancelled();
            }
        }
    }

    /**
     * Empty here; subclasses override it to record cancellation.
     */
    public void cancel() {
    }
}
