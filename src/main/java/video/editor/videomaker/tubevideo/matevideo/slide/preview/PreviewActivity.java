/*
 * Shows a saved video. start packs the video and the name of the source screen into the intent.
 * onCreate builds a VideoPlayer on the play view for the video's file path, and the share button
 * opens ShareActivity with that same path. The player follows the activity's lifecycle: it pauses
 * in onPause, resumes in onResume and is released in onDestroy.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.player.VideoPlayer;
import video.editor.videomaker.tubevideo.matevideo.player.view.PlayView;
import video.editor.videomaker.tubevideo.matevideo.share.ShareActivity;
import video.editor.videomaker.tubevideo.matevideo.slide.api.beans.MyVideo;
import video.editor.videomaker.tubevideo.matevideo.slide.base.BaseAppCompatActivity;

/**
 * Plays a saved video and offers to share it.
 */
public class PreviewActivity extends BaseAppCompatActivity {
    private VideoPlayer player;

    /**
     * from names the screen that saved the video.
     */
    public static void start(Activity activity, MyVideo myVideo, String from) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("VIDEO", myVideo);
        intent.putExtra("FROM", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Read with the same VIDEO key start wrote, and final so the share listener can use it.
        final MyVideo video = (MyVideo) getIntent().getSerializableExtra("VIDEO");
        // The player is created in onCreate, so it exists before onResume first calls resume and
        // before onPause or onDestroy use it.
        player = new VideoPlayer((PlayView) findViewById(R.id.play_view), video.getVideoFilePath());
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity.start(PreviewActivity.this, video.getVideoFilePath());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
