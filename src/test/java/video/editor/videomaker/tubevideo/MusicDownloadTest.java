/*
 * Checks that saving a preview whose music is a URL downloads the file, merges it into the
 * recorded video and reports through PreviewCallback. A JDK HttpServer on an ephemeral loopback
 * port serves a tone resource. It sends the tone whole, or in two halves held apart by a latch, so
 * a download can be caught midway. The test class is itself the callback: finished counts
 * onPreviewFinished calls and saved keeps the video of the last successful one. waitFor idles the
 * main looper between short sleeps so that background download work can post its results back.
 */
package video.editor.videomaker.tubevideo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import video.editor.videomaker.tubevideo.matevideo.encoder.BasicFrameEncoder;
import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.TypedData;
import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.download.AudioDownloadTask;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.callback.PreviewCallback;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.presenter.PreviewPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J13: music from a URL, served by a loopback HTTP server started here, then merged and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest implements PreviewCallback {
    /**
     * Holds back the second half of a slow response until the test or tearDown counts it down.
     * With a count of 1, a single countDown opens it for good.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    /**
     * Bytes of the tone resource, served by the handlers and compared against the downloaded
     * file's length.
     */
    private byte[] tone;
    private MyVideo saved;
    /**
     * Number of onPreviewFinished calls. Tests expect exactly one per save, or none after release.
     */
    private int finished;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tone = Files.readAllBytes(Paths.get(getClass().getResource("/tone.m4a").toURI()));
        // Port 0 lets the system pick a free port, which url() reads back from the server address.
        // Paths outside the two contexts, such as /missing.m4a, get a 404 from HttpServer.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tone.m4a", exchange -> send(exchange, false));
        server.createContext("/slow.m4a", exchange -> send(exchange, true));
        server.start();
    }

    @After
    public void tearDown() {
        // Opens the gate first so that a handler still blocked in a slow response can return
        // before the server stops.
        gate.countDown();
        server.stop(0);
    }

    /**
     * A full save: exactly one finish callback, and the download lands in the audio dir at the
     * tone's exact size. The saved file in the slideshow dir holds a video track and a sound
     * track.
     */
    @Test
    public void savingWithMusicFromAUrlDownloadsItAndTheSavedVideoCarriesItsTrack() throws Exception {
        new PreviewPresenter(this).previewVideo(audio("/tone.m4a"), new MyVideo(recordVideo(), null));
        waitFor(() -> finished > 0);

        assertEquals(1, finished);
        File audio = new File(downloadPath());
        assertEquals(SlideStorage.getAudioDirPath(), audio.getParent());
        assertEquals(tone.length, audio.length());
        assertEquals(SlideStorage.getSlideShowDir(), new File(saved.getVideoFilePath()).getParentFile());
        // "vide" and "soun" are the MP4 handler types of video and audio tracks, expected in that
        // order.
        assertEquals(Arrays.asList("vide", "soun"), handlers(saved.getVideoFilePath()));
    }

    /**
     * A 404 must end the save with one failed callback and a toast. A task built with
     * setValid(false) then downloads in full, yet ends cancelled and leaves neither the file nor
     * the part file.
     */
    @Test
    public void aFailedDownloadToastsAndEndsTheSaveAndARejectedFileIsDeleted() throws Exception {
        new PreviewPresenter(this).previewVideo(audio("/missing.m4a"), new MyVideo(recordVideo(), null));
        String error = VideoEditorApplication.getAppContext().getString(R.string.music_download_error);
        // The test waits on the toast text because the failure arrives asynchronously; the
        // callback count is checked after it.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, finished);
        assertNull(saved);

        final List<String> events = new ArrayList<>();
        // Built directly rather than through the presenter so its listener sees every event;
        // NoOpListener lets the test override only the four events it records.
        new AudioDownloadTask.AudioDownloadBuilder().setUrl(url("/tone.m4a")).setPath(downloadPath()).setValid(false)
                .setListener(new AudioDownloadTask.NoOpListener() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onProgress(int percent) {
                        events.add("progress " + percent);
                    }

                    @Override
                    public void onCancelled() {
                        events.add("cancelled");
                    }

                    @Override
                    public void onFinished() {
                        events.add("finished");
                    }
                }).build().start();
        waitFor(() -> events.contains("cancelled") || events.contains("finished"));
        assertEquals("start", events.get(0));
        // The download reaches 100 percent before it is cancelled, so the rejection comes after
        // all the bytes are in.
        assertTrue(events.contains("progress 100"));
        assertEquals("cancelled", events.get(events.size() - 1));
        assertFalse(events.contains("finished"));
        assertFalse(new File(downloadPath()).exists());
        assertFalse(new File(downloadPath() + ".tmp").exists());
    }

    /**
     * Calling release() while half the body is in flight must cancel quietly: no callback, no
     * toast and no final file, and the part file is removed.
     */
    @Test
    public void releaseDuringTheDownloadCancelsItWithNoCallbackAfterwards() throws Exception {
        PreviewPresenter presenter = new PreviewPresenter(this);
        presenter.previewVideo(audio("/slow.m4a"), new MyVideo(recordVideo(), null));
        File part = new File(downloadPath() + ".tmp");
        // A non-empty .tmp file means the first half has arrived and the handler is now blocked on
        // the gate.
        waitFor(() -> part.length() > 0);

        presenter.release();
        // The gate opens only after release, so the response cannot complete before the cancel.
        gate.countDown();
        waitFor(() -> !part.exists());
        // One more idle flushes anything the task posted to the main looper before the absence of
        // callbacks is asserted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, finished);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(new File(downloadPath()).exists());
    }

    @Override
    public void onPreviewStarted() {
    }

    /**
     * A failure clears saved, so a failed save after a good one leaves it null.
     */
    @Override
    public void onPreviewFinished(boolean success, MyVideo video) {
        finished++;
        saved = success ? video : null;
    }

    /** Sends the tone; a slow response sends half, then waits for the gate before the rest. */
    private void send(HttpExchange exchange, boolean slow) throws IOException {
        // Declares the full length up front, so a slow response stays incomplete until the second
        // write.
        exchange.sendResponseHeaders(200, tone.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // For a 1000-byte tone, a slow response writes 500 bytes, waits up to 60 s on the
            // gate, then writes 500. A normal response writes all 1000 bytes, and its second write
            // is empty.
            int half = slow ? tone.length / 2 : tone.length;
            out.write(tone, 0, half);
            out.flush();
            try {
                // A zero timeout returns at once, so a normal response does not wait.
                gate.await(slow ? 60 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the rest of the body is still written.
                Thread.currentThread().interrupt();
            }
            out.write(tone, half, tone.length - half);
        }
    }

    /**
     * Builds an http URL from the server's bound loopback address and port, followed by the path.
     */
    private String url(String file) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + file;
    }

    private Audio audio(String file) {
        return new Audio(new TypedData("type.url", url(file)), "Tone", "Test", null);
    }

    /**
     * Asks the builder where a download of the /tone.m4a audio would go. The slow-download test
     * expects its part file at this same path plus .tmp.
     */
    private String downloadPath() {
        return AudioDownloadTask.AudioDownloadBuilder.forAudio(audio("/tone.m4a")).build().getPath();
    }

    /**
     * Encodes ten 64x64 frames, alternating red and blue, to a fresh record path. It then finishes
     * and releases the encoder before returning the path.
     */
    private static String recordVideo() {
        String path = SlideStorage.getRecordVideoPath(SlideStorage.getTimeStamp());
        BasicFrameEncoder encoder = new BasicFrameEncoder(path, 64, 64, 64 * 64 * 12, 10);
        for (int i = 0; i < 10; i++) {
            Canvas canvas = encoder.lockCanvas();
            canvas.drawColor(i % 2 == 0 ? Color.RED : Color.BLUE);
            encoder.unlockCanvas(canvas);
            // Each frame is stamped 100000 after the previous one, with that same value as its
            // duration.
            encoder.writeFrame(i * 100000L, 100000L);
        }
        encoder.finish();
        encoder.release();
        return path;
    }

    /**
     * Parses the MP4 with mp4parser and lists each track's handler type, closing each track after
     * reading it.
     */
    private static List<String> handlers(String path) throws Exception {
        Movie movie = MovieCreator.build(path);
        List<String> handlers = new ArrayList<>();
        for (Track track : movie.getTracks()) {
            handlers.add(track.getHandler());
            track.close();
        }
        return handlers;
    }

    /** Idles the main looper until the condition holds, within a generous number of rounds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 6000 rounds of idling plus a 10 ms sleep, about a minute in all. The final
        // assert fails the test with a message if the condition never holds.
        for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
