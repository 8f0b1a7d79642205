/*
 * Covers the saved-video player and the share screen. PreviewActivity plays a file once its
 * TextureView surface exists, and DisplayMode.BEST_FIT sizes it. VideoPlayer frees its MediaPlayer
 * and reports to a PlaybackListener, and ShareActivity and ShareTargets turn installed packages
 * into share targets. ShadowMediaPlayer gets media info for each path, so no real video file is
 * read, and create listeners adjust each new player or its shadow. Packages are registered through
 * the shadow PackageManager, and checkActivities makes a send that resolves to no activity fail.
 */
package video.editor.videomaker.tubevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.editor.videomaker.tubevideo.matevideo.player.VideoPlayer;
import video.editor.videomaker.tubevideo.matevideo.player.display.DisplayMode;
import video.editor.videomaker.tubevideo.matevideo.player.listener.PlaybackListener;
import video.editor.videomaker.tubevideo.matevideo.player.listener.PlaybackListenerAdapter;
import video.editor.videomaker.tubevideo.matevideo.player.view.PlayView;
import video.editor.videomaker.tubevideo.matevideo.share.ShareActivity;
import video.editor.videomaker.tubevideo.matevideo.share.ext.ShareTarget;
import video.editor.videomaker.tubevideo.matevideo.share.ext.ShareTargets;
import video.editor.videomaker.tubevideo.matevideo.slide.SlideStorage;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.PreviewActivity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 (play the saved video) and J12 (share it), the player's sizing and the share target rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndShareTest {
    private Activity caller;
    /**
     * Path of slideshow.mp4 in the slideshow dir; the file is never written, since
     * ShadowMediaPlayer needs only its media info.
     */
    private String path;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        path = new File(SlideStorage.getSlideShowDir(), "slideshow.mp4").getAbsolutePath();
        // A plain activity that starts PreviewActivity or ShareActivity, so the started intents
        // can be read from its shadow.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The qualifiers give a 1080x1920 screen at mdpi, so dp equals px in the size checks.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void savedVideoPlaysOnceItsSurfaceIsReadyAtItsAspectRatioAndOffersShare() {
        // Gives the path 3000 ms of media, and the create listener sets each new shadow's private
        // videoWidth and videoHeight fields to 640, so the player sees a square video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 640);
        });
        PreviewActivity.start(caller, new MyVideo(path, null), "FROM_PHOTO_VIDEO");
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        View playView = preview.findViewById(R.id.play_view);
        // The VideoPlayer is the TextureView's surface listener, which lets the test reach it
        // through the view.
        VideoPlayer player = (VideoPlayer) ((TextureView) playView).getSurfaceTextureListener();
        ShadowLooper.idleMainLooper();
        // Before any surface exists, the player is only PREPARED, not STARTED.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player.getMediaPlayer()).getState());

        // Robolectric has no TextureView surfaces: the test hands the view's listener one, as the host would.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        ShadowLooper.idleMainLooper();
        ShadowMediaPlayer shadow = shadowOf(player.getMediaPlayer());
        assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // The square video takes the full 1080 px width and keeps its aspect, so it measures
        // 1080x1080.
        assertEquals(1080, playView.getMeasuredWidth());
        assertEquals(1080, playView.getMeasuredHeight());

        // Share starts ShareActivity with the video path in VIDEO_PATH.
        preview.findViewById(R.id.share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path, share.getStringExtra("VIDEO_PATH"));
    }

    /**
     * In the first case, 1280x720 in 1080x1920 is width-bound: 1080*720/1280 = 607.5, truncated to
     * 607. In the second, 720x1280 in 1000x480 is height-bound: 480*720/1280 = 270. An unknown -1
     * size takes the whole 1080x1920 space.
     */
    @Test
    public void bestFitKeepsTheVideoAspectInsideTheSpaceAndTakesTheSpaceWhenTheSizeIsUnknown() {
        int w = makeMeasureSpec(1080, EXACTLY);
        int h = makeMeasureSpec(1920, EXACTLY);
        assertArrayEquals(new int[]{1080, 607}, DisplayMode.BEST_FIT.measure(w, h, 1280, 720));
        assertArrayEquals(new int[]{270, 480}, DisplayMode.BEST_FIT.measure(makeMeasureSpec(1000, EXACTLY),
                makeMeasureSpec(480, EXACTLY), 720, 1280));
        assertArrayEquals(new int[]{1080, 1920}, DisplayMode.BEST_FIT.measure(w, h, -1, -1));
    }

    /**
     * Destroying a PreviewActivity that never got a surface still ends its player. A VideoPlayer
     * muted before losing its surface stays muted on the next one, and a failing source reports
     * release and then error -1.
     */
    @Test
    public void thePlayerIsFreedWithOrWithoutASurfaceAndTellsItsListenerAndKeepsItsMute() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            player.setVolume(1, 1); // full volume, as a new Android player starts
        });
        Intent intent = new Intent(caller, PreviewActivity.class).putExtra("VIDEO", new MyVideo(path, null));
        Robolectric.buildActivity(PreviewActivity.class, intent).setup().destroy();
        // players.get(0) is the activity's player, and END means it was released when the activity
        // was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        final StringBuilder heard = new StringBuilder();
        PlaybackListener listener = new PlaybackListenerAdapter() {
            @Override
            public void onError(int errorType) {
                heard.append(" error ").append(errorType);
            }

            @Override
            public void onRelease() {
                heard.append(" release");
            }
        };
        // A fresh player outside any activity, driven directly through its surface callbacks.
        VideoPlayer player = new VideoPlayer(new PlayView(caller), path);
        player.setListener(listener);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 64);
        player.setMuted(true);
        // Every player made here starts at volume 1 through the create listener, so a left volume
        // of 0 shows the mute survived losing the surface.
        player.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 64);
        assertEquals(0f, shadowOf(player.getMediaPlayer()).getLeftVolume(), 0f);

        String gone = new File(SlideStorage.getSlideShowDir(), "gone.mp4").getAbsolutePath();
        // Registers an IOException for this path, so using it as a player source fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("gone"));
        player.setListener(listener);
        player.setDataSource(gone);
        player.reset();
        // Exactly one release and one error of type -1 are heard, with the release first.
        assertEquals(" release error -1", heard.toString());
    }

    /**
     * With two packages installed, the grid lists them in its own order with Others last. A named
     * target sends ACTION_SEND to its package with the file Uri, while Others opens a titled
     * chooser.
     */
    @Test
    public void shareListsInstalledAppsAndSendsTheFileToTheTappedOne() {
        install("com.google.android.youtube", "com.whatsapp");
        ShareActivity.start(caller, path);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) share.findViewById(R.id.share_grid);
        assertEquals(Arrays.asList("WhatsApp", "YouTube", "Others"), names(grid));

        // The item click runs with a null view, so the handler is expected to work from the
        // position alone.
        grid.performItemClick(null, 0, 0);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The stream is a file Uri built from the path.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Position 2 is Others, which wraps ACTION_SEND in an ACTION_CHOOSER titled with share_to.
        grid.performItemClick(null, 2, 2);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(share.getString(R.string.share_to), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /**
     * Two SDK-backed targets. The first opens the SDK's own activity, and the manifest's providers
     * are started before the share screen is built.
     */
    @Test
    public void facebookAndMessengerShareThroughTheSdk() throws Exception {
        startManifestProviders();
        install("com.facebook.katana", "com.facebook.orca");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(caller, ShareActivity.class).putExtra("VIDEO_PATH", path)).setup().get();
        GridView grid = (GridView) share.findViewById(R.id.share_grid);
        assertEquals(Arrays.asList("Facebook", "Messenger", "Others"), names(grid));

        grid.performItemClick(null, 0, 0);
        assertEquals("com.facebook.FacebookActivity", shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Messenger's version can't be read from the stand-in, so the SDK opens its store page.
        grid.performItemClick(null, 1, 1);
        assertTrue(shadowOf(share).getNextStartedActivity().getDataString().contains("com.facebook.orca"));
    }

    /**
     * With nothing installed, only Others is offered. With five packages installed in a scrambled
     * order, the targets still come out in a fixed order.
     */
    @Test
    public void targetsFollowTheInstalledAppsInTheirOrderAndAFailedSendToasts() {
        assertEquals(Arrays.asList("Others"), names(new ShareTargets().buildTargets(caller)));
        install("com.google.android.youtube", "com.whatsapp", "com.instagram.android", "com.facebook.orca", "com.facebook.katana");
        List<ShareTarget> all = new ShareTargets().buildTargets(caller);
        assertEquals(Arrays.asList("Facebook", "Messenger", "Instagram", "WhatsApp", "YouTube", "Others"), names(all));

        // Installed, but nothing there takes the intent: the send fails with a toast, not a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Index 3 is the fourth target in the list asserted above.
        new ShareTargets().shareTo(all.get(3), path);
        assertEquals("Error, please install app to share", ShadowToast.getTextOfLatestToast());

        // Setting up ShareActivity without VIDEO_PATH must throw IllegalStateException; reaching
        // fail() means it started anyway.
        try {
            Robolectric.buildActivity(ShareActivity.class).setup();
            fail("ShareActivity started without VIDEO_PATH");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Registers a minimal PackageInfo with an ApplicationInfo for each name in the shadow
     * PackageManager, which the tests expect to be enough for the package to count as installed.
     */
    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Android creates the manifest's providers as the app starts; Robolectric does not, so the test does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void startManifestProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the app's own package with GET_PROVIDERS and creates each provider class named
        // there, passing it its ProviderInfo.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class) Class.forName(info.name)).create(info);
        }
    }

    /**
     * Builds every cell through the adapter rather than reading laid-out children, so targets
     * beyond the visible rows still count.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Resolves each target's name resource through the caller activity.
     */
    private List<String> names(List<ShareTarget> targets) {
        List<String> names = new ArrayList<>();
        for (ShareTarget target : targets) {
            names.add(caller.getString(target.getNameRes()));
        }
        return names;
    }
}
