/*
 * Exercises the frame encoders and MediaApi against real files in the app's external files dir.
 * After FastFrameEncoder refuses to start, a 2 s video is built with BasicFrameEncoder. MediaApi
 * then converts and merges audio into that video, and the resulting track lengths are measured.
 * Finally, unreadable and missing input is passed to each call to show which calls return null,
 * which return -1 and which throw.
 */
package video.editor.videomaker.tubevideo.export;

import com.zentertain.video.medialib.MediaApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import video.editor.videomaker.tubevideo.matevideo.encoder.BasicFrameEncoder;
import video.editor.videomaker.tubevideo.matevideo.encoder.FastFrameEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static video.editor.videomaker.tubevideo.testing.Exports.seconds;

/**
 * The encoders, and the media library's replacement that MergeProcessor uses.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaToolsTest {
    private final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    private final MediaApi api = new MediaApi();

    private String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    @Test
    public void fastEncoderRefusesAndMediaApiMergesConvertsTrimsAndRefusesUnreadableInput() throws Exception {
        try {
            new FastFrameEncoder(path("v.mp4"), 16, 16, 16 * 16 * 12, 25);
            fail("MediaCodec gives no input surface here: the fast encoder must refuse");
        } catch (IllegalStateException expected) {
            // BitmapRecorder retries with BasicFrameEncoder: 2 s of 40 ms frames
        }
        BasicFrameEncoder encoder = new BasicFrameEncoder(path("v.mp4"), 16, 16, 16 * 16 * 12, 25);
        for (int i = 0; i < 50; i++) {
            // Each frame's canvas is locked and given back before writeFrame. Timestamps step by
            // 40000, so 50 frames end at 50 × 40 ms = 2.0 s.
            encoder.unlockCanvas(encoder.lockCanvas());
            encoder.writeFrame(i * 40000L, 40000L);
        }
        encoder.finish();
        encoder.release();
        String video = path("v.mp4");
        assertEquals(2.0, api.getMediaInfo(video).getVideoDuration(), 0.001);
        // Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException if tone.mp3 or
        // aac.mp4 is already in the directory.
        Files.copy(getClass().getResourceAsStream("/tone.mp3"), new File(path("tone.mp3")).toPath());
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("Custom.mp4"), new File(path("aac.mp4")).toPath());

        // MP3 is not merged as it is: converted first, cut to the seconds asked
        assertEquals(-1, api.mergeVideo(video, path("tone.mp3"), path("out.mp4")));
        // In every assert here, toMP4 and mergeVideo return 0 on success and -1 on refusal.
        assertEquals(0, api.toMP4(path("tone.mp3"), path("a.m4a"), 1.0));
        assertEquals(1.0, seconds(new File(path("a.m4a")), "soun"), 0.03);
        assertEquals(0, api.mergeVideo(video, path("a.m4a"), path("out.mp4")));
        assertEquals(1.0, seconds(new File(path("out.mp4")), "soun"), 0.03);
        // the 8 s default track is cut to the video's 2 s
        assertEquals(0, api.mergeVideo(video, path("aac.mp4"), path("out.mp4")));
        // The vide track must be exactly 2.0 s, while the soun track is allowed 0.03 s either way.
        assertEquals(2.0, seconds(new File(path("out.mp4")), "vide"), 0.001);
        assertEquals(2.0, seconds(new File(path("out.mp4")), "soun"), 0.03);

        // Writes a ten-byte file that getMediaInfo cannot read, then tries each call with it and
        // with a path that does not exist.
        Files.write(new File(path("junk.mp4")).toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p', 9, 9});
        assertNull(api.getMediaInfo(path("junk.mp4")));
        assertNull(api.getMediaInfo(path("missing.mp4")));
        assertEquals(-1, api.toMP4(path("junk.mp4"), path("c.m4a"), 1.0));
        assertEquals(-1, api.mergeVideo(video, path("junk.mp4"), path("out.mp4")));
        try {
            // Used as the audio input, the unreadable file only yields -1; used as the video
            // input, it makes mergeVideo throw a RuntimeException instead.
            api.mergeVideo(path("junk.mp4"), path("aac.mp4"), path("out.mp4"));
            fail("an unreadable video must throw, which the chain reports as the step's error");
        } catch (RuntimeException expected) {
            // told by record_process_failed
        }
    }
}
