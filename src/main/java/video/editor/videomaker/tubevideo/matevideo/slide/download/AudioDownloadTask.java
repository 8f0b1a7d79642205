/*
 * Downloads an audio file into local storage for a client listener. The builder gathers a url, a
 * target path, a validity flag and a listener, and build rejects incomplete sets. The constructor
 * binds a Handler and hides the client listener behind a forwarder. Each forwarded event is
 * checked against the cancel flag only when its message runs. checkFile keeps or drops the
 * finished file purely on the valid flag, without looking at its contents.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;

/**
 * Replaces the base listener with a forwarder. It reposts every event onto the creating thread and
 * passes it to clientListener.
 */
public class AudioDownloadTask extends DownloadTask {
    /**
     * Set only by cancel and read when each posted runnable runs, so events queued before the
     * cancel are dropped too.
     */
    private boolean cancelled;
    private Handler handler;
    private DownloadListener clientListener;
    /**
     * Returned as is by checkFile: false makes each completed download get deleted and reported
     * through onCancelled.
     */
    private final boolean valid;

    /**
     * Needs a url plus either a path or a directory; a missing path is built from the directory
     * and fileName.
     */
    public static class AudioDownloadBuilder {
        private boolean valid;
        private String directory;
        private String fileName;
        private DownloadListener listener;
        private String path;
        private String url;

        /**
         * Always marks the task valid and sets no listener, so clientListener stays null and every
         * event is dropped unless setListener is called before build.
         */
        public static AudioDownloadBuilder forAudio(Audio audio) {
            return new AudioDownloadBuilder()
                    .setUrl(audio.getAudioFile().getUri())
                    .setPath(buildPath(audio, VideoEditorApplication.getAppContext()))
                    .setValid(true);
        }

        /**
         * SlideStorage.getInstance is called first and its result discarded, then the static audio
         * directory path is read. The result is that directory, a separator, an encoded name and
         * the ".aac" suffix.
         */
        protected static String buildPath(Audio audio, Context context) {

            SlideStorage.getInstance(context);
            return SlideStorage.getAudioDirPath() + File.separator + SlideStorage.encodeName("http://download.url") + ".aac";
        }

        public AudioDownloadBuilder setValid(boolean valid) {
            this.valid = valid;
            return this;
        }

        public AudioDownloadBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public AudioDownloadBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public AudioDownloadBuilder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public AudioDownloadTask build() {
            // && binds tighter than ||, so this throws when the url is empty, or when both path
            // and directory are empty. For example, a url with an empty path and a set directory
            // passes.
            if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.path) && TextUtils.isEmpty(this.directory)) {
                throw new RuntimeException("Missing parameter.");
            }
            // Without a path, the file goes under directory, named by fileName or else by the
            // encoded url.
            if (TextUtils.isEmpty(this.path)) {
                if (TextUtils.isEmpty(this.fileName)) {
                    this.fileName = SlideStorage.encodeName(this.url);
                }
                this.path = new File(new File(this.directory), this.fileName).getAbsolutePath();
            }
            return new AudioDownloadTask(this.url, this.valid, this.path, this.listener);
        }
    }

    protected AudioDownloadTask(String url, boolean valid, String path, DownloadListener listener) {
        setUrl(url);
        setPath(path);
        this.valid = valid;
        this.clientListener = listener;
        // Looper.myLooper is null on a thread without a looper, so callbacks then go to the main
        // thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper);
        // The base task only ever sees the forwarder. A later setListener call on this task would
        // therefore bypass both the handler and the cancelled check.
        installForwarder();
    }

    /**
     * The flag is set before the base cancel, so events raised while the download stops are
     * already dropped; the base changes state only while started.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        super.cancel();
    }

    private void installForwarder() {
        setListener(new ForwardingListener(this));
    }

    @Override
    protected boolean checkFile(File file) {
        return this.valid;
    }

    /**
     * Ignores every event, for callers that must pass a listener but want no reaction.
     */
    public static class NoOpListener implements DownloadListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    /**
     * Its callbacks run on the download thread, except onStart, which runs on the thread calling
     * start. Each one only posts a runnable; the client check happens later on the handler's
     * thread.
     */
    class ForwardingListener implements DownloadListener {
        final AudioDownloadTask task;

        class CancelRunnable implements Runnable {
            final ForwardingListener forwarder;

            CancelRunnable(ForwardingListener forwarder) {
                this.forwarder = forwarder;
            }

            @Override
            public void run() {
                // Once cancel() is called, onCancelled never reaches clientListener either.
                if (!this.forwarder.task.cancelled && this.forwarder.task.clientListener != null) {
                    this.forwarder.task.clientListener.onCancelled();
                }
            }
        }

        class CompleteRunnable implements Runnable {
            final ForwardingListener forwarder;

            CompleteRunnable(ForwardingListener forwarder) {
                this.forwarder = forwarder;
            }

            @Override
            public void run() {
                if (!this.forwarder.task.cancelled && this.forwarder.task.clientListener != null) {
                    this.forwarder.task.clientListener.onFinished();
                }
            }
        }

        class StartRunnable implements Runnable {
            final ForwardingListener forwarder;

            StartRunnable(ForwardingListener forwarder) {
                this.forwarder = forwarder;
            }

            @Override
            public void run() {
                if (!this.forwarder.task.cancelled && this.forwarder.task.clientListener != null) {
                    this.forwarder.task.clientListener.onStart();
                }
            }
        }

        ForwardingListener(AudioDownloadTask task) {
            this.task = task;
        }

        @Override
        public void onStart() {
            this.task.handler.post(new StartRunnable(this));
        }

        @Override
        public void onCancelled() {
            this.task.handler.post(new CancelRunnable(this));
        }

        @Override
        public void onFinished() {
            this.task.handler.post(new CompleteRunnable(this));
        }

        @Override
        public void onProgress(final int progress) {
            // The progress value is captured per message, and Handler posts run in order, so
            // percentages arrive in sequence.
            this.task.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ForwardingListener.this.task.cancelled && ForwardingListener.this.task.clientListener != null) {
                        ForwardingListener.this.task.clientListener.onProgress(progress);
                    }
                }
            });
        }
    }

    public static class DefaultNoOpListener extends NoOpListener {
    }
}
