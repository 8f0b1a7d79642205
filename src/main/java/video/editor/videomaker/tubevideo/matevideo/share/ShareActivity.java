/*
 * Screen that lists share destinations for one video file in a grid and gives a tapped destination
 * the file path. Callers open it through start, which stores the path as an extra. onCreate builds
 * the grid and its adapter first, then reads that path and fills the adapter from ShareTargets. A
 * tap takes the adapter item at that position and passes it with the stored path to
 * ShareTargets.shareTo.
 */
package video.editor.videomaker.tubevideo.matevideo.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.matevideo.share.ext.ShareGridAdapter;
import video.editor.videomaker.tubevideo.matevideo.share.ext.ShareTarget;
import video.editor.videomaker.tubevideo.matevideo.share.ext.ShareTargets;

public class ShareActivity extends AppCompatActivity {
    private GridView gridView;
    private ShareGridAdapter adapter;

    private ShareTargets shareTargets;
    private String videoPath;

    /**
     * Created along with the fields, so the listener exists before initGrid attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    private void setup() {
        initGrid();
        // Must follow initGrid, because loadShareTargets fills the adapter that initGrid creates.
        loadShareTargets();
    }

    private void initGrid() {
        setContentView(R.layout.activity_share);
        this.gridView = (GridView) findViewById(R.id.share_grid);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new ShareGridAdapter(this);
        gridView.setAdapter(adapter);
    }

    private void loadShareTargets() {
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalStateException();
        }
        // A missing intent, or an absent or empty VIDEO_PATH extra, ends onCreate with an
        // exception. Open this screen through start, or set the same extra yourself.
        videoPath = intent.getStringExtra("VIDEO_PATH");
        if (TextUtils.isEmpty(videoPath)) {
            throw new IllegalStateException();
        }
        shareTargets = new ShareTargets();
        adapter.setItems(shareTargets.buildTargets(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * The View parameter gives this method the signature that a layout onClick attribute needs. It
     * only finishes the screen.
     */
    public void close(View v) {
        finish();
    }

    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        context.startActivity(intent);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        final ShareActivity activity;

        ItemClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            activity.shareTargets.shareTo((ShareTarget) activity.adapter.getItem(position), activity.videoPath);
        }
    }
}
