/*
 * Runs one audio download through an AudioDownloadTask and reports the outcome to a single
 * DownloadListener. startDownload builds and starts the task and returns its target path at once.
 * The inner task listener clears the task and forwards a finished event as success, or a cancelled
 * event as failure.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.record;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.slide.download.AudioDownloadTask;
import video.editor.videomaker.tubevideo.matevideo.slide.download.AudioDownloadTask.AudioDownloadBuilder;
import video.editor.videomaker.tubevideo.matevideo.slide.download.AudioDownloadTask.DefaultNoOpListener;

public class AudioDownloader {

    private Audio audio;
    /**
     * Non-null only while a download runs; it is cleared on finish, on the cancel callback or by
     * cancelDownload, so a second cancel does nothing.
     */
    private AudioDownloadTask task;

    private DownloadListener listener;

    public AudioDownloader(Audio audio) {
        this.audio = audio;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;

    }

    /**
     * The target path is read before start, so the caller has it at once. The listener must be
     * set before this, or the result callback throws.
     */
    public String startDownload() {
        task = AudioDownloadBuilder.forAudio(audio)
                .setListener(new DownloadTaskListenerImpl())
                .build();

        final String localPath = task.getPath();
        task.start();
        return localPath;
    }

    public void cancelDownload() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public interface DownloadListener {
        void onDownloadResult(boolean success, Audio audio, String path);
    }

    private class DownloadTaskListenerImpl extends DefaultNoOpListener {
        @Override
        public void onCancelled() {
            super.onCancelled();
            task = null;
            // A cancelled download reports failure with no path.
            notifyResult(false, audio, null);
        }

        @Override
        public void onFinished() {
            super.onFinished();
            // The path is read before the task reference is dropped.
            String localPath = task.getPath();
            task = null;
            notifyResult(true, audio, localPath);
        }
    }

    /**
     * The audio reported back is always the one given to the constructor.
     */
    private void notifyResult(boolean success, Audio audio, String path) {
        listener.onDownloadResult(success, audio, path);
    }

}
