/*
 * Fetches a url over HTTP into a file on a background thread and reports start, progress, success
 * and cancellation to one listener. The state moves from idle to started, then to success or
 * cancelled. It is volatile so that the download thread sees a cancel made on another thread, and
 * both the copy loop and the final commit check it. Subclasses decide through checkFile whether a
 * finished file is kept. Set url, path and listener before start, because download reads them on
 * its own thread.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import video.editor.videomaker.tubevideo.matevideo.zenutilis.util.ErrorLogger;

public abstract class DownloadTask {
    static final int STATE_CANCELLED = 3;
    static final int STATE_IDLE = 0;
    private static final int STATE_STARTED = 1;
    static final int STATE_SUCCESS = 2;
    private DownloadListener listener;
    private String path;
    private volatile int state;
    private String url;

    public interface DownloadListener {
        void onCancelled();

        void onFinished();

        void onProgress(int progress);

        void onStart();
    }

    private interface ProgressListener {
        void onTransfer(long done, long total, boolean finished);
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

    /**
     * Starts the download on its own thread: the url is fetched into "<path>.tmp", which becomes
     * the path once complete and accepted by checkFile. A failure or a cancel deletes both files.
     */
    public void start() {
        this.state = STATE_STARTED;
        if (this.listener != null) {
            this.listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "download").start();
    }

    private void download() {
        File file = new File(this.path);
        File tmpFile = new File(this.path + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            try {
                // Any status other than 200 becomes an IOException and so takes the failure path
                // below.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + this.url);
                }
                // This is -1 when the server sends no length; progress is then never reported,
                // because total > 0 fails.
                long total = connection.getContentLength();
                // getParentFile is null for a bare file name, which throws here and ends in the
                // failure path.
                tmpFile.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tmpFile);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = 0;
                    int count;
                    // A cancel stops the transfer before the next read.
                    while (this.state == STATE_STARTED && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        // Reports only when the whole percentage changes. With total 20000 and
                        // 8192-byte reads, done goes 8192, 16384, 20000 and reports 40, 81 and
                        // 100.
                        if (total > 0 && done * 100 / total != percent && this.listener != null) {
                            // done * 100 is computed in long, so files over about 21 MB do not
                            // overflow int.
                            percent = (int) (done * 100 / total);
                            this.listener.onProgress(percent);
                        }
                    }
                } finally {
                    // Both streams close even when a read or write throws; the exception still
                    // reaches the catch below.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure (HTTP error, network, storage) ends the task as not finished.
            ErrorLogger.logError(e);
            deleteFiles(file, tmpFile);
            return;
        }
        // The checks run in order: not cancelled, then the rename succeeds, then checkFile accepts
        // the final file. If any of them fails, deleteFiles runs.
        if (this.state == STATE_STARTED && tmpFile.renameTo(file) && checkFile(file)) {
            finish();
        } else {
            deleteFiles(file, tmpFile);
        }
    }

    /**
     * Runs on the download thread, so onFinished is delivered from there.
     */
    private void finish() {
        this.state = STATE_SUCCESS;
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    /**
     * Called on the download thread with the renamed final file; returning false deletes it and
     * triggers onCancelled.
     */
    protected abstract boolean checkFile(File file);

    /**
     * Shared by failure, rejection and cancel; onCancelled fires only if the task was still
     * started, so here it means failed or rejected.
     */
    private void deleteFiles(File file, File tmpFile) {
        file.delete();
        tmpFile.delete();
        if (this.state == STATE_STARTED) {
            this.state = STATE_CANCELLED;
            if (this.listener != null) {
                this.listener.onCancelled();
            }
        }
    }

    /**
     * Stops a started download: its files are deleted and no callback follows.
     */
    public void cancel() {
        // Idle, finished or already cancelled tasks ignore the call.
        if (this.state == STATE_STARTED) {
            this.state = STATE_CANCELLED;
        }
    }
}
