/*
 * Builds a preview video from a recorded video and an optional audio track, and reports start and
 * result through the PreviewCallback given at construction. previewVideo resolves the audio to a
 * local file path, either directly for local audio or by downloading it first. processVideo then
 * runs a ProcessorChain that merges the audio when there is any, moves the file into the slideshow
 * folder and saves a database record. The chain's completion reaches ProcessCompletedListener,
 * which reports success with the final video, or shows a toast and reports failure. localPath, the
 * current downloader and the current chain are shared state, and release cancels whichever of the
 * last two is still running.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.preview.presenter;

import android.widget.Toast;

import java.io.File;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.TypedData;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.preferences.AppPreferences;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.callback.PreviewCallback;
import video.editor.videomaker.tubevideo.matevideo.slide.record.AudioDownloader;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.MergeProcessor;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.MoveFileProcessor;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.ProcessListener;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.ProcessorChain;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.SaveRecordProcessor;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.VideoProcessor;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class PreviewPresenter implements PreviewContract {

    private PreviewCallback callback;
    private ProcessorChain processorChain;
    private AudioDownloader downloader;
    /**
     * Set by previewVideo for local audio or from the download's target path, and read by
     * processVideo as the chain's audio path input.
     */
    private String localPath;

    public PreviewPresenter(PreviewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void previewVideo(Audio audio, MyVideo myVideo) {
        Ultility.log("previewVideo ...");
        // Start is signalled before any branching, so it also comes before a download begins.
        callback.onPreviewStarted();
        // Without audio, the chain skips merging and the current localPath is handed on unchanged.
        if (audio == null) {
            Ultility.log("previewVideo audio is null");
            processVideo(audio, myVideo);
            return;
        }
        TypedData file = audio.getAudioFile();
        // Local audio is used in place from its URI; audio of any other type is downloaded before
        // processing.
        if (LocalAudio.TYPE_LOCAL.equals(file.getType())) {
            localPath = file.getUri();
            processVideo(audio, myVideo);
        } else {
            downloadAudio(audio, myVideo);
        }
    }

    @Override
    public void release() {
        if (downloader != null) {
            downloader.cancelDownload();
            downloader = null;
        }

        // Cancelling sets the chain's cancelled flag, so a result that has not yet been delivered
        // never reaches the callback.
        if (processorChain != null) {
            processorChain.cancel();
            processorChain = null;
        }
    }

    private void downloadAudio(final Audio audio, final MyVideo myVideo) {
        downloader = new AudioDownloader(audio);
        downloader.setListener(new AudioDownloader.DownloadListener() {
            @Override
            public void onDownloadResult(boolean success, Audio downloadAudio, String path) {
                Ultility.log("PreviewPresenter download audio " + success);
                // Cleared first so that a later release does not cancel a download that has
                // already ended.
                downloader = null;
                if (success) {
                    // The path argument is not used here; localPath already holds the target path
                    // that startDownload returned.
                    processVideo(downloadAudio, myVideo);
                } else {
                    Toast.makeText(VideoEditorApplication.getAppContext(), R.string.music_download_error, Toast.LENGTH_LONG).show();
                    callback.onPreviewFinished(false, null);
                }
            }
        });
        localPath = downloader.startDownload();
    }

    private void processVideo(Audio audio, MyVideo myVideo) {
        Ultility.log("processVideo ...");
        processorChain = new ProcessorChain();
        processorChain.setListener(new ProcessCompletedListener());
        if (audio != null) {
            processorChain.addProcessor(new MergeProcessor());
        }

        // Template audio is dropped from the video passed along, so the saved record carries no
        // audio; any other audio stays attached.
        processorChain.addProcessor(new MoveFileProcessor())
                .addProcessor(new SaveRecordProcessor())
                .process(LocalAudio.isTemplate(audio) ? new MyVideo(myVideo.getVideoFilePath(), null) : new MyVideo(myVideo.getVideoFilePath(), audio), localPath);
    }

    @Override
    public void ensureAudioEnabled() {
        // Sets the stored isDeleteClicked flag to true, and writes only when it is still false.
        BooleanPrefField isDeleted = new AppPreferences().isDeleteClicked();
        if (!isDeleted.get()) {
            isDeleted.put(true);
        }
    }

    private class ProcessCompletedListener implements ProcessListener {
        @Override
        public void onProcessCompleted(VideoProcessor processor, Exception error, MyVideo myVideo, String audioPath) {
            Ultility.log("onProcessCompleted ProcessCompleted");
            // Cleared so that a release after completion has no chain left to cancel.
            processorChain = null;
            if (error != null) {
                error.printStackTrace();
                Toast.makeText(VideoEditorApplication.getAppContext(), R.string.record_process_failed, Toast.LENGTH_LONG).show();
                callback.onPreviewFinished(false, null);
            } else {
                callback.onPreviewFinished(true, myVideo);
                File file = new File(myVideo.getVideoFilePath());
                // The size uses integer division, so 5,767,168 bytes logs as 5M.
                Ultility.log("Size = " + (file.length() / 1024L / 1024L) + "M");
            }
        }
    }
}
