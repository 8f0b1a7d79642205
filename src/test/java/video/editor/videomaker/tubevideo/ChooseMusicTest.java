/*
 * Drives the editor's music flow under Robolectric. Photos go into MainActivity, whose music
 * button starts ChooseAudioActivity for a result, and the chosen row comes back as the editor's
 * track. Audio rows come from FakeMediaStore, and ShadowMediaPlayer is given media info or a
 * prepare exception for each file path. A create listener records every MediaPlayer the app makes,
 * so playing() can report which registered files are started at any moment. The helpers deliver
 * results by hand because the test drives both activities' lifecycles itself, and idle() advances
 * the main looper so posted UI work runs.
 */
package video.editor.videomaker.tubevideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.TypedData;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.ChooseAudioActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.MusicPlayerPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecordActionListener;
import video.editor.videomaker.tubevideo.testing.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8: the editor's music, chosen from the device's audio (stand-in MediaStore) on the music screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseMusicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during a test, in creation order, so the last entry is the most
     * recently created player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Files registered through playable(). playing() reports only these paths, so an unregistered
     * file never shows as playing even if a player holds it.
     */
    private final List<File> playable = new ArrayList<>();
    private FakeMediaStore store;
    /**
     * Registered as playable but never written. The first test expects a freshly opened editor to
     * be playing this path before any music is chosen.
     */
    private File custom;

    @Before
    public void setUp() {
        // Marks external storage as mounted before FakeMediaStore and the external cache path are
        // used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        store = FakeMediaStore.install();
        custom = playable(new File(app.getExternalCacheDir(), "Custom.mp4"));
        // Records each player as Robolectric creates its shadow, so tests can inspect players the
        // activities own without reaching into them.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    /**
     * Full round trip. The chooser lists a Default row before the store's two tracks, and a play
     * icon previews one track at a time. Picking a row returns it to the editor, and Back leaves
     * the editor's choice unchanged.
     */
    @Test
    public void chooseMusicPreviewAndPick() throws Exception {
        File song = playable(copy("song.m4a"));
        File tune = playable(copy("tune.mp3"));
        store.addAudio(song, "Song", "Ann", 1500);
        store.addAudio(tune, "Tune", "Bob", 1570);
        ActivityController<MainActivity> editor = startEditor();
        TextView title = (TextView) editor.get().findViewById(R.id.music_title);
        // Before any choice the editor plays the custom path and keeps its title INVISIBLE rather
        // than GONE.
        assertEquals(custom.getPath(), playing());
        assertEquals(View.INVISIBLE, title.getVisibility());

        // openMusic pauses the editor as Android would when another activity comes up; the music
        // request uses request code 1.
        ShadowActivity.IntentForResult request = openMusic(editor);
        assertEquals(1, request.requestCode);
        ActivityController<ChooseAudioActivity> chooser = Robolectric.buildActivity(ChooseAudioActivity.class, request.intent).setup();
        RecyclerView rows = (RecyclerView) chooser.get().findViewById(R.id.rv_audio);
        // Lets the chooser's list load and lay out before its rows are read.
        idle();
        // Row 0 is the Default entry, and rows 1 and 2 follow in the order the tracks were added
        // to the store.
        assertEquals("Default Song Tune", texts(rows, R.id.title));
        assertEquals("Default Ann Bob", texts(rows, R.id.author));

        // Tapping row 1's icon previews Song in the newest player, which must loop, and starts the
        // icon's animated pause drawable.
        tapPlay(rows, 1);
        assertEquals(song.getPath(), playing());
        assertTrue(players.get(players.size() - 1).isLooping());
        assertTrue(((AnimationDrawable) playIcon(rows, 1).getDrawable()).isRunning());
        // A second tap on the same row stops the preview: nothing plays and no row shows the pause
        // drawable.
        tapPlay(rows, 1);
        assertEquals("", playing());
        assertEquals("- - -", icons(rows));
        tapPlay(rows, 1);
        // Keeps the player made for this second preview of Song, so the test can check that it is
        // released once row 2 starts.
        MediaPlayer songPlayer = players.get(players.size() - 1);
        tapPlay(rows, 2);
        assertEquals(tune.getPath(), playing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(songPlayer).getState());
        // Only one preview sounds at a time: Song's player is in END and only row 2 shows the
        // pause drawable.
        assertEquals("- - pause", icons(rows));

        // Clicking the row itself, not its icon, picks Tune and finishes the chooser.
        rows.getChildAt(2).performClick();
        finish(editor, request, chooser);
        // The editor now shows Tune's title and plays the picked file.
        assertEquals("Tune", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(tune.getPath(), playing());

        // Reopening the chooser and pressing Back ends it without a pick, and the editor keeps its
        // title and music.
        request = openMusic(editor);
        chooser = Robolectric.buildActivity(ChooseAudioActivity.class, request.intent).setup();
        chooser.get().findViewById(R.id.back).performClick();
        finish(editor, request, chooser);
        assertEquals("Tune", title.getText().toString());
        assertEquals(tune.getPath(), playing());
    }

    /**
     * Feeds results straight into the editor without building a chooser. An online Audio plays
     * from its download path, and a local file that does not exist shows its title with nothing
     * playing. An intent without MUSIC hides the title entirely.
     */
    @Test
    public void musicResultsThatChangeOrKeepTheEditorsMusic() throws Exception {
        File tune = playable(copy("tune.mp3"));
        ActivityController<MainActivity> editor = startEditor();
        TextView title = (TextView) editor.get().findViewById(R.id.music_title);
        Audio online = new Audio(new TypedData("type.online", "http://example.com/tune.mp3"), "Online", "Cy", null);
        // The TypedData URL is never a registered file; the editor is expected to play the
        // download path instead.
        online.setDownloadPath(tune.getPath());
        result(editor, openMusic(editor), new Intent().putExtra("MUSIC", online));
        assertEquals("Online " + tune.getPath(), title.getText() + " " + playing());

        // gone.m4a is never written and gets no media info, and its download path is set to its
        // own audio file's URI.
        Audio gone = new LocalAudio(new File(app.getFilesDir(), "gone.m4a").getPath(), "Gone", 0, "", "");
        gone.setDownloadPath(gone.getAudioFile().getUri());
        result(editor, openMusic(editor), new Intent().putExtra("MUSIC", gone));
        // The trailing space shows that playing() returned empty: the title changes although no
        // registered file plays.
        assertEquals("Gone ", title.getText() + " " + playing());

        // An OK result whose intent carries no MUSIC extra leaves the title GONE, unlike the
        // INVISIBLE state before any choice.
        result(editor, openMusic(editor), new Intent());
        assertEquals(View.GONE, title.getVisibility());
    }

    /**
     * Exercises MusicPlayerPresenter alone, through a small RecordActionListener that appends each
     * title it is given and a [none] marker to shown.
     */
    @Test
    public void setAudioPlaysTheFileOrTheDownloadAndLoopsWhileThePreviewPlays() throws Exception {
        File tune = playable(copy("tune.mp3"));
        final StringBuilder shown = new StringBuilder();
        MusicPlayerPresenter music = new MusicPlayerPresenter(new RecordActionListener() {
            public void onNoMusic() {
                shown.append("[none]");
            }

            public void showMusicTitle(String title) {
                shown.append(title);
            }

            public int getPlayIconVisibility() {
                return View.GONE;
            }
        });
        // The TypedData path is the registered custom file, yet the test expects the download path
        // to be the one that plays.
        Audio online = new Audio(new TypedData("type.online", custom.getPath()), "Online", "Cy", null);
        online.setDownloadPath(tune.getPath());
        music.setAudio(online);
        music.play();
        idle();
        assertEquals(tune.getPath(), playing());
        // Playable files have a 1500 ms duration (see playable), so a non-looping player would
        // have completed within 2 s. Still playing here means the presenter loops the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(tune.getPath(), playing());

        // A missing local file with no media info plays nothing, but its title is still reported.
        music.setAudio(new LocalAudio(new File(app.getFilesDir(), "gone.m4a").getPath(), "Gone", 0, "", ""));
        music.play();
        idle();
        assertEquals("", playing());
        // Clearing the audio calls onNoMusic, which closes the expected sequence of listener
        // calls.
        music.setAudio(null);
        assertEquals("OnlineGone[none]", shown.toString());
    }

    /**
     * When prepare fails for a file, tapping its play icon must leave the row without the pause
     * animation.
     */
    @Test
    public void aTrackThatCannotBePreparedIsNotMarkedPlaying() throws Exception {
        File broken = copy("tune.mp3");
        // Registers an IOException for this path instead of media info, so Robolectric's player
        // fails on this source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("cannot prepare"));
        store.addAudio(broken, "Broken", "Cy", 1000);
        // Opened without an intent, the list still gets its Default row, so it has two rows in
        // all.
        RecyclerView rows = (RecyclerView) Robolectric.buildActivity(ChooseAudioActivity.class).setup().get().findViewById(R.id.rv_audio);
        idle();
        tapPlay(rows, 1);
        assertEquals("- -", icons(rows));
    }

    /**
     * Writes two 64x64 blue PNGs and wraps them as selected photos numbered 1 and 2. It starts
     * MainActivity with them in the PHOTO extra and returns once the looper has idled.
     */
    private ActivityController<MainActivity> startEditor() throws Exception {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = FakeMediaStore.writePhoto(new File(app.getFilesDir(), "p" + i + ".png"), Color.BLUE, 64, 64);
            photos.add(new Photo().setPath(file.getPath()).setName("DCIM").setSelected(true).setIndex(i + 1));
        }
        Intent intent = new Intent(app, MainActivity.class).putParcelableArrayListExtra("PHOTO", photos);
        ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return editor;
    }

    /**
     * Clicks the editor's music control, pauses the editor and returns the activity it asked to
     * start for a result. Callers build the chooser from that intent.
     */
    private static ShadowActivity.IntentForResult openMusic(ActivityController<MainActivity> editor) {
        editor.get().findViewById(R.id.music).performClick();
        editor.pause();
        return shadowOf(editor.get()).getNextStartedActivityForResult();
    }

    /**
     * Mimics Android returning from the chooser. It checks the chooser finished, tears it down and
     * delivers its result code and data to the editor. It then resumes the editor, matching the
     * pause done in openMusic.
     */
    private static void finish(ActivityController<MainActivity> editor, ShadowActivity.IntentForResult request,
                               ActivityController<ChooseAudioActivity> chooser) {
        assertTrue(chooser.get().isFinishing());
        chooser.pause().stop().destroy();
        shadowOf(editor.get()).receiveResult(request.intent, shadowOf(chooser.get()).getResultCode(),
                shadowOf(chooser.get()).getResultIntent());
        editor.resume();
        idle();
    }

    /**
     * Delivers a ready-made RESULT_OK intent to the editor as if a chooser had returned it, then
     * resumes the editor.
     */
    private static void result(ActivityController<MainActivity> editor, ShadowActivity.IntentForResult request, Intent data) {
        shadowOf(editor.get()).receiveResult(request.intent, Activity.RESULT_OK, data);
        editor.resume();
        idle();
    }

    /**
     * The files of the players that play now, joined by spaces.
     */
    private String playing() {
        StringBuilder out = new StringBuilder();
        for (MediaPlayer player : players) {
            for (File file : playable) {
                // A file counts only when a player is STARTED and holds that file's path as its
                // data source. Stopped, prepared or released players are skipped, and an empty
                // string means nothing registered plays.
                if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                        && DataSource.toDataSource(file.getPath()).equals(shadowOf(player).getDataSource())) {
                    out.append(out.length() > 0 ? " " : "").append(file.getPath());
                }
            }
        }
        return out.toString();
    }

    /**
     * Gives the path media info (a 1500 ms duration and no preparation delay) so Robolectric's
     * player accepts it as a data source. It also adds the file to the list that playing() checks.
     */
    private File playable(File file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        playable.add(file);
        return file;
    }

    /**
     * Copies a test resource from /audio into the app's files directory. Files.copy with no
     * options throws if the target exists, so copy each name at most once per test.
     */
    private File copy(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/audio/" + name)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    /**
     * Clicks the play/pause icon of the given row and lets the resulting work run.
     */
    private static void tapPlay(RecyclerView rows, int row) {
        playIcon(rows, row).performClick();
        idle();
    }

    private static ImageView playIcon(RecyclerView rows, int row) {
        return (ImageView) rows.getChildAt(row).findViewById(R.id.imv_play_pause);
    }

    /**
     * One token per laid-out row: "pause" when its icon holds an AnimationDrawable, "-" otherwise.
     */
    private static String icons(RecyclerView rows) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.append(i > 0 ? " " : "").append(playIcon(rows, i).getDrawable() instanceof AnimationDrawable ? "pause" : "-");
        }
        return out.toString();
    }

    /**
     * Advances the main looper by 50 ms, running posted and delayed work that falls due in that
     * span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Joins the text of one view id across the laid-out rows, giving for example "Default Song
     * Tune" for the title ids.
     */
    private static String texts(RecyclerView rows, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i).findViewById(id)).getText());
        }
        return out.toString();
    }
}
