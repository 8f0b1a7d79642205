/*
 * Tests the steps after a recording is saved: PreviewPresenter is fed a recording file, and each
 * onPreviewFinished outcome is added to the shared results list, with the saved path on success
 * and Boolean.FALSE on failure. save() blocks until a new entry appears. The test also runs a
 * one-step ProcessorChain and checks that the thread it ran on has ended. A final check is that
 * BaseDatabase.transact leaves the read-write connection in auto-commit after its block throws.
 */
package video.editor.videomaker.tubevideo.export;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.database.BaseDatabase;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.callback.PreviewCallback;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.presenter.PreviewPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.ProcessorChain;
import video.editor.videomaker.tubevideo.matevideo.slide.record.processor.VideoProcessor;
import video.editor.videomaker.tubevideo.testing.Exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The save chain after recording: a taken name moves to "-1", and a step that fails (music that
 * cannot be converted) is told by record_process_failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewChainTest {
    /**
     * Outcomes in arrival order, shared by the presenter callback and the chain listener; save()
     * reads only the entry added after its own call.
     */
    private final List<Object> results = new ArrayList<>();
    private final PreviewPresenter presenter = new PreviewPresenter(new PreviewCallback() {
        @Override
        public void onPreviewStarted() {
        }

        @Override
        public void onPreviewFinished(boolean success, MyVideo video) {
            // Holding either a String or Boolean.FALSE lets one assertEquals check success (the
            // expected path) and failure alike.
            results.add(success ? video.getVideoFilePath() : Boolean.FALSE);
        }
    });

    private Object save(LocalAudio audio, String name) throws Exception {
        File recording = new File(SlideStorage.getRecordVideoPath(name));
        // Gives the recording some content so the file exists before the presenter handles it.
        Files.write(recording.toPath(), name.getBytes());
        presenter.previewVideo(audio, new MyVideo(recording.getAbsolutePath(), null));
        // Index where this save's outcome will land; waitFor polls until the list grows past it,
        // so outcomes from earlier saves are skipped.
        final int count = results.size();
        Exports.waitFor(() -> results.size() > count);
        return results.get(count);
    }

    @Test
    public void takenNameGetsMinusOneAndFailedStepIsTold() throws Exception {
        // External storage is marked mounted before SlideStorage's directory is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = SlideStorage.getSlideShowDir();
        // Creating clip.mp4 first takes the name, so the save of "clip" is expected to land as
        // clip-1.mp4 in the same directory.
        assertTrue(new File(dir, "clip.mp4").createNewFile());
        assertEquals(new File(dir, "clip-1.mp4").getAbsolutePath(), save(null, "clip"));

        File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.mp3");
        // These nine bytes are no audio format, so converting this music is expected to fail.
        Files.write(broken.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        // The failed conversion must come back through the callback as FALSE, not as a path.
        assertEquals(Boolean.FALSE, save(new LocalAudio(broken.getAbsolutePath(), "", 0, "", ""), "other"));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.record_process_failed)));
    }

    @Test
    public void anEndedChainLeavesNoWorkerThread() throws Exception {
        // A one-element array so the anonymous processor can hand its thread back to the test.
        final Thread[] worker = new Thread[1];
        ProcessorChain chain = new ProcessorChain();
        // The listener adds the completion path, so a non-empty results list marks the chain as
        // ended.
        chain.setListener((processor, error, video, path) -> results.add(path));
        chain.addProcessor(new VideoProcessor() {
            @Override
            public void process(MyVideo myVideo, String localPath) {
                // Records the thread that process() runs on, which is checked for liveness after
                // the chain ends.
                worker[0] = Thread.currentThread();
                notifyCompleted(null, myVideo, localPath);
            }
        }).process(new MyVideo("clip.mp4", null), "tune.m4a");
        Exports.waitFor(() -> !results.isEmpty());
        // Waits up to 60 s for that thread to finish; isAlive is false afterwards only if it has
        // ended.
        worker[0].join(60000);
        assertFalse(worker[0].isAlive());
    }

    @Test
    public void aRecordWriteThatFailsEndsItsTransaction() throws Exception {
        BaseDatabase database = BaseDatabase.getDatabase();
        // The assertion below runs only if transact returns normally after its block throws.
        database.transact(base -> {
            throw new IllegalStateException("write failed");
        });
        // Auto-commit being on means the failed write left no transaction open on the connection.
        assertTrue(database.getDao().getConnectionSource().getReadWriteConnection(null).isAutoCommit());
    }
}
