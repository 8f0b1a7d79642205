/*
 * Drives a photo slideshow editor. Scene effects are built from the photo list through a
 * TransitionItemsSource and played on an in-view preview recorder alongside music. On save, the
 * intro, scenes, outro, sticker, text and frame overlays are recorded to a file with a
 * BitmapRecorder. Save progress has two stages: recorder progress fills the bar up to 80% when
 * audio is set, then the file and audio go to PreviewPresenter, and a main-thread ticker started
 * in onPreviewStarted fills the rest until onPreviewFinished dismisses the dialog. Preview and
 * save share sceneComposer, photos, slideDuration and musicController, and intro or outro clips
 * need a non-empty photo list.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapProvider;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.BitmapRecorder;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.CompositeFrameSource;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BitmapCache;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.base.BaseBitmapLoader;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.effect.FrameEffect;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.mock.MockBitmapRecorder;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.OverlayCompositeSource;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.items.ImageOverlayItem;
import video.editor.videomaker.tubevideo.matevideo.recorder.bitmap_recorder.overlay.items.TextOverlayItem;
import video.editor.videomaker.tubevideo.matevideo.recorder.gl.GlCore;
import video.editor.videomaker.tubevideo.matevideo.slide.VideoEditorApplication;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.main.activity.MainActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerGroup;
import video.editor.videomaker.tubevideo.matevideo.slide.main.sticker.StickerItem;
import video.editor.videomaker.tubevideo.matevideo.slide.util.BackgroundThreadHelper;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PathHelper;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.StickerEditView;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.MusicPlayerController;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.MusicPlayerPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.TransitionItemsSource;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.presenter.TransitionItemsManager;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.events.PhotoEditEvent;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.Transition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.NoneTransition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.ShuffleTransition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.StaticTransition;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.TransitionFactory;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.util.AssetCopier;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecordView;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecordActionListener;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.PreviewActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.callback.PreviewCallback;
import video.editor.videomaker.tubevideo.matevideo.slide.preview.presenter.PreviewPresenter;

/**
 * Implements the three listener interfaces itself, so the same instance is handed as callback to
 * MusicPlayerPresenter and PreviewPresenter and also answers the record view's actions.
 */
public class PhotoVideoPresenter implements StickerEditView, RecordActionListener, PreviewCallback {

    private MainActivity activity;
    /**
     * Built once in initComponents and reused; renderPreview stops it, gives it a new frame source
     * and starts it again.
     */
    private MockBitmapRecorder previewRecorder;

    /**
     * Side in pixels of the square preview bitmap; the saved video uses the size passed to
     * saveVideo instead.
     */
    private int canvasSize;
    private List<Photo> photos;
    private Audio audio;
    private MusicPlayerController musicController;
    /**
     * The same object as activity, used through its RecordView methods.
     */
    private RecordView photoVideoView;
    private TransitionItemsSource sceneComposer;
    private PreviewPresenter exportController;
    private BitmapRecorder videoRecorder;
    private String outputPath;
    private List<StickerItem> stickers;
    private List<StickerGroup> textStickers;
    /**
     * Frame count of the last save's overlay source, intro and outro included; set in saveVideo
     * and read by onPreviewStarted to size progressThreshold.
     */
    private int totalDuration;
    private int slideDuration;
    private String frameImagePath;
    private PhotoFitTypes.FitType fitType;
    /**
     * Sized to a tenth of the heap limit, so a 268435456-byte limit gives 26843545; it serves the
     * sticker and frame bitmaps used when saving.
     */
    private ThumbnailCache bitmapCache = new ThumbnailCache(this, (int) (Runtime.getRuntime().maxMemory() * 0.1));
    /**
     * Set in onPreviewStarted; ProgressTicker measures elapsed milliseconds from here.
     */
    private long startTime;
    /**
     * A tenth of totalDuration; ProgressTicker divides elapsed milliseconds by it, so smaller
     * values fill the last 20% faster.
     */
    private int progressThreshold;
    /**
     * Lets the constructor's setTransition call skip rendering; every later call rebuilds the
     * preview.
     */
    private boolean firstLoad = true;

    public PhotoVideoPresenter(MainActivity mainActivity, int canvasSize, List<Photo> photos, Audio audio, int transition, PhotoFitTypes.FitType fitType, int duration) {
        this.activity = mainActivity;
        // The activity is kept twice, once as MainActivity for lifecycle checks and once as the
        // RecordView it implements.
        this.photoVideoView = mainActivity;
        this.canvasSize = canvasSize;
        this.photos = photos;
        this.audio = audio;
        this.fitType = fitType;
        this.slideDuration = duration;
        // initComponents must run first because setTransition uses sceneComposer. The first
        // setTransition call does not render, since firstLoad is still true.
        initComponents();
        setTransition(transition, duration);
    }

    private void initComponents() {
        Ultility.log("initComponents in Class PhotoVideoPresenter");
        if (this.audio == null) {
            // With no audio passed in, a bundled asset is copied to the cache and used, so the
            // music controller is always given a non-null audio here.
            this.audio = loadCustomAudio("Custom.mp4");
        }
        this.sceneComposer = new TransitionItemsManager(this.photos, this.fitType);
        this.musicController = new MusicPlayerPresenter(this);
        this.musicController.setAudio(this.audio);
        this.exportController = new PreviewPresenter(this);
        // The bitmap is canvasSize pixels square; for canvasSize 720 the last argument is
        // 720*720*12 = 6220800.
        this.previewRecorder = new MockBitmapRecorder(Bitmap.createBitmap(this.canvasSize, this.canvasSize, Bitmap.Config.ARGB_8888), 30, (this.canvasSize * this.canvasSize) * 12);
        this.previewRecorder.setGlCore(new MergeCallback(this));
        this.photoVideoView.getRecorderView().setRecorder(this.previewRecorder);
    }

    @Override
    public void refreshPreview() {
        renderPreview();
    }

    private void renderPreview() {
        Ultility.log("renderPreview in Class PhotoVideoPresenter");
        // Any running preview is stopped before its frame source is replaced.
        stopRecorderIfRunning();
        // With no photos nothing starts; the check also guards photos.get(0) inside
        // buildIntroClip.
        if (this.photos != null && this.photos.size() != 0) {
            CompositeFrameSource compositeFrameSource = new CompositeFrameSource();
            compositeFrameSource.setBitmapSource(this.previewRecorder);
            this.previewRecorder.setFrameSource(compositeFrameSource);
            // The preview shows only the intro and the scene results, with no outro or overlays;
            // saveVideo adds those.
            compositeFrameSource.addLayer(buildIntroClip());
            compositeFrameSource.addLayers(sceneComposer.getResults());
            this.previewRecorder.start();
            this.musicController.play();
        }
    }

    private void stopRecorderIfRunning() {
        if (this.previewRecorder.isRunning()) {
            this.previewRecorder.stop(true);
        }
    }

    @Override
    public void setTransition(int transitionType, int duration) {
        Transition transition = TransitionFactory.createTransition(transitionType);
        transition.setDuration(duration);
        // Shuffle builds items from the photos and duration alone; every other type passes the
        // configured transition object to setupItems.
        if (transition instanceof ShuffleTransition) {
            this.sceneComposer.createItems(this.photos, duration);
        } else {
            this.sceneComposer.setupItems(transition, this.photos);
        }
        // The first call comes from the constructor; later calls rebuild the preview
        if (firstLoad) {
            firstLoad = false;
        } else {
            renderPreview();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // The music controller sees every result first, so the audio check in onAudioPicked reads
        // whatever state that call left.
        this.musicController.handleActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Only request code 1 rebuilds the preview; other codes are handled by the music
            // controller alone.
            case 1:
                onAudioPicked();
                break;
            default:
                break;
        }
    }

    private void onAudioPicked() {
        // If no audio is set after the pick, the preview is left as it was.
        if (this.musicController.getAudio() != null) {
            renderPreview();
            this.musicController.play();
        }
    }

    @Override
    public void togglePlayback() {
        // With the play icon shown, this starts or lets the held preview go on and plays music;
        // otherwise it holds the preview and pauses music.
        if (photoVideoView.getPlayIconVisibility() == View.VISIBLE) {
            playPreview();
        } else {
            holdPreview();
        }
    }

    private void playPreview() {
        photoVideoView.setPlayIconVisibility(View.GONE);
        if (previewRecorder.isRunning()) {
            previewRecorder.resume();
        } else {
            // When the preview is not running, it is rebuilt and started from scratch instead of
            // resumed.
            renderPreview();
        }
        musicController.play();
    }

    /**
     * Shared by togglePlayback, pausePreview and saveVideo, so the preview and music are held
     * before a recording starts.
     */
    private void holdPreview() {
        photoVideoView.setPlayIconVisibility(View.VISIBLE);
        previewRecorder.pause();
        musicController.pause();
    }

    @Override
    public void saveVideo(int size) {
        // A call while a save is still running is ignored; a finished or failed recorder is
        // replaced by a new one.
        if (videoRecorder == null || !videoRecorder.isRunning()) {
            Ultility.log("saveVideo xu ly record video ben trong ...");
            holdPreview();
            outputPath = AssetCopier.prepareOutputPath();
            // Output is size pixels square; for size 1080 the last argument is 1080*1080*12 =
            // 13996800.
            videoRecorder = new BitmapRecorder(outputPath, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), 30, (size * size) * 12);
            videoRecorder.setGlCore(new RecordCallback(this));
            OverlayCompositeSource overlaySource = new OverlayCompositeSource();
            overlaySource.setBitmapSource(videoRecorder);
            videoRecorder.setFrameSource(overlaySource);
            if (stickers != null && stickers.size() > 0) {
                for (int idx = 0; idx < stickers.size(); idx++) {
                    StickerItem sticker = stickers.get(idx);
                    ImageOverlayItem imageItem = new ImageOverlayItem();
                    imageItem.setBitmap(bitmapCache.getCachedBitmap(sticker.getImagePath()));
                    Rect rect = new Rect(sticker.getLeft(), sticker.getTop(), sticker.getRight(), sticker.getBottom());
                    // Degenerate stickers are dropped, for example one with left equal to right; a
                    // sticker only 1 pixel wide or high is dropped too.
                    if (rect.width() > 1 && rect.height() > 1) {
                        imageItem.setBounds(rect);
                        imageItem.setRotation(sticker.getRotation());
                        overlaySource.addItem(imageItem, sticker.getStartTime(), sticker.getEndTime());
                    }
                }
                Ultility.log("saveVideo if 1");
            }
            if (textStickers != null && textStickers.size() > 0) {
                for (int idx = 0; idx < textStickers.size(); idx++) {
                    StickerGroup group = this.textStickers.get(idx);
                    TextOverlayItem textItem = new TextOverlayItem();
                    // Text stickers are added without the size check that image stickers get.
                    textItem.setBounds(new Rect(group.getLeft(), group.getTop(), group.getRight(), group.getBottom()));
                    textItem.setText(group.getText());
                    textItem.setFont(group.getFont());
                    textItem.setColor(group.getColor());
                    textItem.setSize(group.getSize());
                    overlaySource.addItem(textItem, group.getStartTime(), group.getEndTime());
                }
                Ultility.log("saveVideo if 2");
            }
            Ultility.log("saveVideo after 2 if");
            // Layers are stacked in this order: intro on the first photo, the scene results, then
            // the outro on the last photo.
            overlaySource.addLayer(buildIntroClip());
            overlaySource.addLayers(this.sceneComposer.getResults());
            overlaySource.addLayer(buildOutroClip());
            // Read after every layer is added but before the frame overlay, so the frame spans
            // from frame 0 to the end of the whole video.
            this.totalDuration = overlaySource.getFrameCount();
            if (!TextUtils.isEmpty(this.frameImagePath)) {
                ImageOverlayItem frameItem = new ImageOverlayItem();
                frameItem.setBitmap(this.bitmapCache.getCachedBitmap(frameImagePath));
                // The frame image is drawn at fixed 640 by 640 bounds from the top-left corner,
                // whatever size was requested.
                frameItem.setBounds(new Rect(0, 0, 640, 640));
                overlaySource.addItem(frameItem, 0, this.totalDuration);
            }
            Ultility.log("start in Class PhotoVideoPresenter");
            this.videoRecorder.start();
        }
    }

    private void updateProgress(int progress, int total) {
        int result = 100;
        // For progress 50 of total 200 this gives 25; a total of 0 gives a value over 100 or a NaN
        // cast to 0, and anything over 100 is clamped to 100.
        int percent = (int) ((((float) progress) / ((float) total)) * 100.0f);
        if (percent <= 100) {
            result = percent;
        }
        // Recording covers the first 80% when audio still has to be merged afterwards
        if (musicController.getAudio() != null) {
            // With audio, 25 becomes 20, leaving 80 to 100 for the merge stage driven by
            // ProgressTicker.
            result = (int) (((float) result) * 0.8f);
        }
        // Progress is only pushed while the dialog is showing and the activity is not finishing.
        if (photoVideoView.getProgressDialog() != null && photoVideoView.getProgressDialog().isShowing() && !activity.isFinishing()) {
            photoVideoView.setSaveProgress(result);
        }
    }

    /**
     * Intro holds the first photo with StaticTransition for slideDuration, which starts as the
     * constructor duration and changes in setSlideDuration.
     */
    private FrameEffect buildIntroClip() {
        Transition transition = new StaticTransition();
        transition.setDuration(slideDuration);
        List<Photo> introPhotos = new ArrayList<>();
        // Needs at least one photo; callers reach this only after renderPreview's check or through
        // saveVideo.
        introPhotos.add(photos.get(0));
        return sceneComposer.buildResult(transition, introPhotos);
    }

    private FrameEffect buildOutroClip() {
        // No duration is set on the outro's NoneTransition; with a single photo, the intro and
        // outro show the same image.
        Transition transition = new NoneTransition();
        List<Photo> outroPhotos = new ArrayList<>();
        outroPhotos.add(photos.get(photos.size() - 1));
        return sceneComposer.buildResult(transition, outroPhotos);
    }

    @Override
    public void pausePreview() {
        holdPreview();
    }

    @Override
    public void showMusicTitle(String title) {
        // An empty title hides the music title; any other value shows it with that text.
        if (TextUtils.isEmpty(title)) {
            photoVideoView.setMusicTitleVisibility(View.INVISIBLE);
            return;
        }
        photoVideoView.setMusicTitleVisibility(View.VISIBLE);
        photoVideoView.setMusicTitle(title);
    }

    @Override
    public void onNoMusic() {
        photoVideoView.setMusicTitleVisibility(View.GONE);
    }

    @Override
    public int getPlayIconVisibility() {
        return photoVideoView.getPlayIconVisibility();
    }

    @Override
    public void onPreviewStarted() {
        // The merge-stage ticker only runs when audio is set, matching the 80% scaling in
        // updateProgress.
        if (musicController.getAudio() != null) {
            // For a 300-frame video the threshold is 30, so ProgressTicker reaches 100 after about
            // 30 ms of elapsed time.
            progressThreshold = (int) (((float) totalDuration) * 0.1f);
            startTime = System.currentTimeMillis();
            scheduleProgressUpdate();
        }
    }

    private void scheduleProgressUpdate() {
        BackgroundThreadHelper.getMainHandler(VideoEditorApplication.getAppContext()).postDelayed(new ProgressTicker(this), 100L);
    }

    @Override
    public void onPreviewFinished(boolean success, MyVideo myVideo) {
        Ultility.log("call onPreviewFinished success = " + success);
        // The dialog is dismissed whatever the outcome, but only while it is showing and the
        // activity is alive.
        if (photoVideoView.getProgressDialog() != null && photoVideoView.getProgressDialog().isShowing() && !activity.isFinishing()) {
            Ultility.log("call dismissProgressDialog from onPreviewFinished");
            photoVideoView.dismissProgressDialog();
        }
        if (success) {
            Ultility.log("DONE ...");
            // On success the file is scanned, the preview screen opens, and a PhotoEditEvent is
            // posted; failure only shows a toast.
            PathHelper.scanFile(activity, myVideo.getVideoFilePath());
            PreviewActivity.start(this.activity, myVideo, "FROM_PHOTO_VIDEO");
            new PhotoEditEvent().post();
            return;
        }
        Toast.makeText(VideoEditorApplication.getAppContext(), R.string.photo_edit_video_merge_failure, Toast.LENGTH_LONG).show();
    }

    @Override
    public void releaseMusic() {
        this.musicController.release();
    }

    private Audio loadCustomAudio(String assetName) {
        // The asset is copied only when the cache file is missing, so later calls reuse the copy.
        File outFile = new File(this.activity.getExternalCacheDir(), assetName);
        if (!outFile.exists()) {
            AssetCopier.copyAsset(assetName, outFile, this.activity.getAssets());
        }
        return new LocalAudio(outFile.getAbsolutePath(), "", 0, "", "");
    }

    @Override
    public int getPreviewFrameIndex() {
        return this.previewRecorder.getFrameIndex();
    }

    @Override
    public boolean isPreviewRunning() {
        return this.previewRecorder.isRunning();
    }

    @Override
    public boolean isSaving() {
        return this.videoRecorder != null && this.videoRecorder.isRunning();
    }

    @Override
    public int getScenesDuration() {
        // Sums only the scene results, leaving out the intro and outro that renderPreview and
        // saveVideo add; empty results give 0.
        int total = 0;
        for (FrameEffect frame : this.sceneComposer.getResults()) {
            total += frame.getDuration();
        }
        return total;
    }

    @Override
    public void setStickers(List<StickerItem> stickers) {
        this.stickers = stickers;
    }

    @Override
    public void setTextStickers(List<StickerGroup> textStickers) {
        this.textStickers = textStickers;
    }

    @Override
    public void setSlideDuration(int duration) {
        // The new duration is used by the next intro built and by updated scene results; the
        // running preview is not rebuilt here.
        this.slideDuration = duration;
        this.sceneComposer.updateResults(this.photos, duration);
    }

    @Override
    public void setFrameImage(String imagePath) {
        // Read only when saving; a null or empty path means no frame overlay.
        this.frameImagePath = imagePath;
    }

    /**
     * Loads bitmaps for sticker and frame paths by treating each path as an asset name.
     */
    class AssetBitmapLoader extends BaseBitmapLoader {
        final PhotoVideoPresenter owner;

        public AssetBitmapLoader(PhotoVideoPresenter photoVideoPresenter, String assetName) {
            super(assetName);
            this.owner = photoVideoPresenter;
        }

        // Copies the asset into the cache dir and decodes it from there
        @Override
        protected Bitmap loadBitmap(String assetName, int maxWidth, int maxHeight) {
            // The asset name is resolved under the external cache dir and may contain subfolders,
            // so the parent directories are created first.
            File outFile = new File(VideoEditorApplication.getAppContext().getExternalCacheDir(), assetName);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            // Unlike loadCustomAudio, this copies the asset on every load, even if the file
            // already exists.
            AssetCopier.copyAsset(assetName, outFile, VideoEditorApplication.getAppContext().getAssets());
            return super.loadBitmap(outFile.getAbsolutePath(), maxWidth, maxHeight);
        }
    }

    class ThumbnailCache extends BitmapCache {
        final PhotoVideoPresenter owner;

        public ThumbnailCache(PhotoVideoPresenter photoVideoPresenter, int maxSize) {
            super(VideoEditorApplication.getAppContext(), maxSize);
            this.owner = photoVideoPresenter;
        }

        /**
         * A new loader is made per call, and the same path goes to provideBitmap as its second
         * argument.
         */
        BitmapProvider getCachedBitmap(String assetPath) {
            return provideBitmap(new AssetBitmapLoader(this.owner, assetPath), assetPath);
        }
    }

    class ProgressTicker implements Runnable {
        final PhotoVideoPresenter owner;

        ProgressTicker(PhotoVideoPresenter photoVideoPresenter) {
            this.owner = photoVideoPresenter;
        }

        // Maps the elapsed merge time onto the last 20% of the progress bar
        @Override
        public void run() {
            // Elapsed milliseconds over progressThreshold map onto 80 to 100; with a threshold of
            // 30 and 15 ms elapsed, the result is 15/30*100*0.2+80 = 90.
            int percent = (int) ((((float) (System.currentTimeMillis() - owner.startTime)) / ((float) owner.progressThreshold)) * 100.0f * 0.2f) + 80;
            if (percent > 100) {
                percent = 100;
            }
            if (owner.photoVideoView.getProgressDialog() != null && owner.photoVideoView.getProgressDialog().isShowing() && !owner.activity.isFinishing()) {
                owner.photoVideoView.setSaveProgress(percent);
            }
            // The ticker reposts itself every 100 ms until it reaches 100 or the dialog is no
            // longer showing.
            if (percent < 100 && owner.photoVideoView.getProgressDialog() != null && owner.photoVideoView.getProgressDialog().isShowing()) {
                owner.scheduleProgressUpdate();
            }
        }
    }

    /**
     * Receives the preview recorder's callbacks, keeping the play icon and music in step with the
     * preview.
     */
    class MergeCallback implements GlCore {
        final PhotoVideoPresenter owner;

        MergeCallback(PhotoVideoPresenter photoVideoPresenter) {
            this.owner = photoVideoPresenter;
        }

        @Override
        public void onRecordProgress(int count, int total) {
        }

        @Override
        public void onRecordStarted() {
            this.owner.photoVideoView.setPlayIconVisibility(View.GONE);
        }

        @Override
        public void onRecordFinished(boolean success) {
            Ultility.log("onRecordFinished from MergeCallback");
            this.owner.photoVideoView.setPlayIconVisibility(View.VISIBLE);
            // Music stops whenever the preview ends, and a failure is reported to the activity
            // with no cause.
            this.owner.musicController.stop();
            if (!success) {
                this.owner.activity.onRecordFailed(null);
            }
        }
    }

    /**
     * Receives the save recorder's callbacks and starts the handoff to the export stage once
     * recording ends.
     */
    class RecordCallback implements GlCore {
        final PhotoVideoPresenter owner;

        RecordCallback(PhotoVideoPresenter photoVideoPresenter) {
            this.owner = photoVideoPresenter;
        }

        @Override
        public void onRecordStarted() {
            if (owner.photoVideoView.getProgressDialog() != null && owner.photoVideoView.getProgressDialog().isShowing() && !owner.activity.isFinishing()) {
                Ultility.log("call dismissProgressDialog from onRecordStarted");
                owner.photoVideoView.dismissProgressDialog();
            }
            // showProgressDialog runs whether or not the dialog was dismissed above.
            owner.photoVideoView.showProgressDialog();
        }

        @Override
        public void onRecordFinished(boolean success) {
            Ultility.log("onRecordFinished from RecordCallback success = " + success);
            if (success) {
                MyVideo myVideo = new MyVideo();
                // outputPath was set in saveVideo before this recorder started, so it names the
                // file that was just written.
                myVideo.setVideoFilePath(owner.outputPath);
                // The recorded file and the current audio go to the export controller, whose
                // callbacks continue progress from 80%.
                owner.exportController.previewVideo(owner.musicController.getAudio(), myVideo);
                return;
            }
            // On failure the dialog is closed here, since no export stage will follow to close it.
            Toast.makeText(VideoEditorApplication.getAppContext(), R.string.photo_photo_video_record_failure, Toast.LENGTH_LONG).show();
            if (owner.photoVideoView.getProgressDialog() != null && owner.photoVideoView.getProgressDialog().isShowing() && !owner.activity.isFinishing()) {
                Ultility.log("call dismissProgressDialog from onRecordFinished");
                owner.photoVideoView.dismissProgressDialog();
            }
        }

        @Override
        public void onRecordProgress(int count, int total) {
            // This progress fills the first stage of the bar through updateProgress.
            owner.updateProgress(count, total);
        }
    }
}
