/*
 * Builds the editor screen from the photos and fit type passed by start, and creates a
 * PhotoVideoPresenter that owns the preview and saving. The play, music, save, duration,
 * transition and frame controls all forward to that presenter. The activity implements RecordView,
 * so the presenter drives the preview view, play icon, progress dialog and music title back
 * through it. Activity results, pause and destroy are passed to the presenter so that the preview
 * and music follow the screen's lifecycle.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.slide.base.BaseAppCompatActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.main.frame.FrameAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo.FeaturePresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.main.photovideo.PhotoVideoPresenter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.pickphoto.beans.Photo;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.TransitionAdapter;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.transition.TransitionFactory;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecordView;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.views.RecorderView;
import video.editor.videomaker.tubevideo.matevideo.slide.util.PhotoFitTypes;

/**
 * The editor: previews the slideshow of the picked photos and lets the user choose its
 * transition, slide duration, frame and music, then save it.
 */
public class MainActivity extends BaseAppCompatActivity implements RecordView {
    /**
     * Used both when the presenter is created and when saving, so the preview and the saved video
     * share one size.
     */
    private static final int CANVAS_SIZE = 640;
    /**
     * Request code for the audio picker; its result comes back through onActivityResult to the
     * presenter.
     */
    private static final int REQUEST_MUSIC = 1;
    /**
     * The duration bar's 0 stands for this many seconds a slide.
     */
    private static final int MIN_SECONDS = 2;

    private PhotoVideoPresenter presenter;
    private FeaturePresenter featurePresenter;
    private RecorderView recorderView;
    private ImageView playView;
    private TextView musicTitle;
    private TextView durationLabel;
    private ProgressDialog progressDialog;
    private TransitionAdapter transitionAdapter;
    private FrameAdapter frameAdapter;
    /**
     * Index into the TransitionFactory.getAllTransitions list that the transition adapter shows;
     * it starts at 0, the first entry.
     */
    private int transitionType;
    /**
     * Milliseconds per slide, starting at 2000, the value the duration bar's progress 0 maps to.
     */
    private int duration = MIN_SECONDS * 1000;

    /**
     * The extras keys "PHOTO" and "FIT_TYPE" must match the ones onCreate reads back, and the
     * caller gets requestCode in its own onActivityResult.
     */
    public static void start(Activity activity, ArrayList<Photo> photos, PhotoFitTypes.FitType fitType, int requestCode) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putParcelableArrayListExtra("PHOTO", photos);
        intent.putExtra("FIT_TYPE", fitType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recorderView = (RecorderView) findViewById(R.id.recorder_view);
        playView = (ImageView) findViewById(R.id.play);
        musicTitle = (TextView) findViewById(R.id.music_title);
        durationLabel = (TextView) findViewById(R.id.duration_label);

        ArrayList<Photo> photos = getIntent().getParcelableArrayListExtra("PHOTO");
        PhotoFitTypes.FitType fitType = (PhotoFitTypes.FitType) getIntent().getSerializableExtra("FIT_TYPE");
        // The presenter is built before any listener is attached, since every control below
        // forwards to it; it starts with the field values for transition and duration.
        presenter = new PhotoVideoPresenter(this, CANVAS_SIZE, photos, null, transitionType, fitType, duration);

        // One listener is shared by the preview and the play icon, so a tap on either toggles
        // playback.
        View.OnClickListener playPause = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.togglePlayback();
            }
        };
        recorderView.setOnClickListener(playPause);
        playView.setOnClickListener(playPause);
        findViewById(R.id.music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MainActivity.this, ChooseAudioActivity.class), REQUEST_MUSIC);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.saveVideo(CANVAS_SIZE);
            }
        });
        initDuration();
        initTransitions();
        initFrames();

        featurePresenter = new FeaturePresenter();
        featurePresenter.attachActivity(this);
        // The feature presenter is attached here and detached in onDestroy.
        featurePresenter.markPickUpClicked();
        featurePresenter.clearFirstOpened();
        // The preview is refreshed last, once every control has been set up, so it reflects the
        // initial settings.
        presenter.refreshPreview();
    }

    private void initDuration() {
        SeekBar bar = (SeekBar) findViewById(R.id.duration);
        // Shows the label before any change arrives, so it reads "2 s" from the start.
        showDuration();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is offset by MIN_SECONDS, so progress 3 gives (3 + 2) * 1000 = 5000
                // ms and the label "5 s".
                duration = (progress + MIN_SECONDS) * 1000;
                showDuration();
                // Runs on every change, whether from the user or not, since fromUser is not
                // checked; the new timing is set first, then the preview is rebuilt with it.
                presenter.setSlideDuration(duration);
                presenter.refreshPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void showDuration() {
        // Integer division loses nothing here, because every duration this class sets is a whole
        // number of seconds.
        durationLabel.setText((duration / 1000) + " s");
    }

    private void initTransitions() {
        RecyclerView list = (RecyclerView) findViewById(R.id.transition_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        transitionAdapter = new TransitionAdapter(this);
        transitionAdapter.setItems(TransitionFactory.getAllTransitions());
        // Highlights the current transitionType so the list matches the transition the presenter
        // started with.
        transitionAdapter.setSelectedItem(transitionType);
        transitionAdapter.setOnItemClickListener(new TransitionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                transitionType = position;
                transitionAdapter.setSelectedItem(position);
                // The current slide duration is passed along with the new transition index.
                presenter.setTransition(position, duration);
            }
        });
        list.setAdapter(transitionAdapter);
    }

    private void initFrames() {
        RecyclerView list = (RecyclerView) findViewById(R.id.frame_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(this);
        frameAdapter.setListener(new FrameAdapter.FrameSelectListener() {
            @Override
            public void onFrameSelected(int position) {
                // The highlight moves first; then the presenter gets the path of the frame at that
                // position.
                frameAdapter.selectItem(position);
                presenter.setFrameImage(frameAdapter.getItem(position).getPath());
            }
        });
        list.setAdapter(frameAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, including REQUEST_MUSIC; this activity does not
        // check requestCode itself.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pausePreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the music and undoes the attach made in onCreate.
        presenter.releaseMusic();
        featurePresenter.detachActivity();
    }

    /**
     * The preview could not be played; message may be null.
     */
    public void onRecordFailed(String message) {
        // Falls back to the record_failed string when no message is given.
        Toast.makeText(this, message != null ? message : getString(R.string.record_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public RecorderView getRecorderView() {
        return recorderView;
    }

    @Override
    public int getPlayIconVisibility() {
        return playView.getVisibility();
    }

    @Override
    public void setPlayIconVisibility(int visibility) {
        playView.setVisibility(visibility);
    }

    @Override
    public Dialog getProgressDialog() {
        // Stays null until showProgressDialog first creates it.
        return progressDialog;
    }

    @Override
    public void showProgressDialog() {
        // The dialog is built once and reused on later saves; each show resets the progress to 0.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A maximum of 100 lets setSaveProgress pass a percentage directly.
            progressDialog.setMax(100);
            progressDialog.setMessage(getString(R.string.editor_saving));
            // Not cancelable, so the user cannot dismiss it while saving.
            progressDialog.setCancelable(false);
        }
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    @Override
    public void setSaveProgress(int percent) {
        // Requires that showProgressDialog has run, since progressDialog is null before then;
        // dismissProgressDialog has the same precondition.
        progressDialog.setProgress(percent);
    }

    @Override
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void setMusicTitleVisibility(int visibility) {
        musicTitle.setVisibility(visibility);
    }

    @Override
    public void setMusicTitle(String title) {
        musicTitle.setText(title);
    }
}
