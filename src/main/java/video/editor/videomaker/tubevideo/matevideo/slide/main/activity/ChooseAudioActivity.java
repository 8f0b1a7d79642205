/*
 * Lists the audio tracks found on the device, headed by a bundled default track, and lets the user
 * preview one at a time or pick one. Tapping a row's play icon starts or stops a looping
 * MediaPlayer preview, tracked by currentPlayingPosition and redrawn through adapter
 * notifications. Tapping the row itself returns that Audio to the caller under the MUSIC extra
 * with RESULT_OK and finishes. The pause, resume and destroy callbacks pause, restart and release
 * the shared player.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.main.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import video.editor.videomaker.tubevideo.R;
import video.editor.videomaker.tubevideo.Ultility;
import video.editor.videomaker.tubevideo.matevideo.LocalAudioLoader;
import video.editor.videomaker.tubevideo.matevideo.music.beans.Audio;
import video.editor.videomaker.tubevideo.matevideo.music.beans.LocalAudio;
import video.editor.videomaker.tubevideo.matevideo.slide.photo.video.util.AssetCopier;

public class ChooseAudioActivity extends AppCompatActivity {
    private AudioAdapter adapter;
    /**
     * Index 0 holds the default track added in onCreate, and the adapter casts every entry to
     * LocalAudio.
     */
    private List<Audio> audios;
    private RecyclerView rv_audio;
    private ImageView back;
    class AudioVH extends RecyclerView.ViewHolder {
        TextView title;
        TextView author;
        ImageView icon, imv_play_pause;

        AudioVH(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            imv_play_pause = (ImageView) itemView.findViewById(R.id.imv_play_pause);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_audio);

        LocalAudioLoader loader = new LocalAudioLoader();
        audios = loader.loadAudios(this);
        // The bundled asset is copied to the external cache only once, and later launches reuse
        // the copy.
        File file = new File(getExternalCacheDir(), "Custom.mp4");
        if (!file.exists())
            AssetCopier.copyAsset("Custom.mp4", file, getAssets());

        LocalAudio local = new LocalAudio(file.getAbsolutePath(), "", 0, "", "");
        local.getAuthor().setDisplayName("Default");
        local.setTitle("Default");
        // Inserting the default entry at 0 is what the position-0 icon check in onBindViewHolder
        // relies on.
        audios.add(0, local);

        Ultility.log("audios size = " + audios.size());
        // Each entry's download path is set to its own file URI, so the Audio returned on
        // selection points at a local file.
        for (int i = 0; i < audios.size(); i++) {
            String path = audios.get(i).getAudioFile().getUri();
            audios.get(i).setDownloadPath(path);
        }

        adapter = new AudioAdapter();
        rv_audio = (RecyclerView) findViewById(R.id.rv_audio);
        rv_audio.setLayoutManager(new LinearLayoutManager(this));
        rv_audio.setAdapter(adapter);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * -1 means no preview is playing; any other value is the row whose icon shows the pause
     * animation.
     */
    private int currentPlayingPosition = -1;
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Player state errors are swallowed so a player in an unexpected state doesn't crash
            // the activity.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Restarts a preview that onPause paused, so returning to the screen continues it.
            if (mediaPlayer != null && !mediaPlayer.isPlaying())
                mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // the player is usually paused by onPause at this point
            if (mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;}
        } catch (Exception e) {
        }
    }

    /**
     * Expects currentPlayingPosition to be a valid row index and builds a new player from that
     * row's URI.
     */
    private void playMedia() {
        Ultility.log("PlayMedia at position " + currentPlayingPosition + " " + audios.get(currentPlayingPosition).getAudioFile().getUri());
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;}
            // create returns null when the source cannot be prepared. The resulting
            // NullPointerException is caught below, and the row is no longer marked as playing.
            mediaPlayer = MediaPlayer.create(ChooseAudioActivity.this,
                    Uri.parse(audios.get(currentPlayingPosition).getAudioFile().getUri()));
            // Looping keeps the preview repeating until another tap releases it.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            currentPlayingPosition = -1;
        }
    }

    /**
     * Leaves mediaPlayer null when it was playing; a player that is not playing is left untouched.
     */
    private void pauseAndReleaseMedia() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;}
        } catch (Exception e) {
        }
    }

    private class AudioAdapter extends RecyclerView.Adapter<AudioVH> implements View.OnClickListener {

        @Override
        public AudioVH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AudioVH(LayoutInflater.from(getBaseContext()).inflate(R.layout.choose_audio_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final AudioVH holder, final int position) {
            // A tap on the whole row selects the track through the adapter's onClick, separately
            // from the play icon's own listener.
            holder.itemView.setOnClickListener(this);
            final LocalAudio localAudio = ((LocalAudio) audios.get(position));
            holder.title.setText(localAudio.getTitle());
            holder.author.setText(localAudio.getAuthor().getDisplayName());
            // Row 0 is the default track, which shows the app icon instead of a cover.
            if(position == 0)
                Glide.with(getBaseContext()).load(R.mipmap.app_icon).into(holder.icon);
            else
                Glide.with(getBaseContext()).load(localAudio.getCover()).into(holder.icon);

            if (currentPlayingPosition == position) {
                holder.imv_play_pause.setImageResource(R.drawable.pause_animation_drawable);
                ((Animatable) holder.imv_play_pause.getDrawable()).start();
            } else {
                holder.imv_play_pause.setImageResource(R.mipmap.music_play);
            }

            // The row view is stored as a tag so the click handler looks up the row's current
            // adapter position, not the position captured at bind time, which can be stale after
            // recycling.
            holder.imv_play_pause.setTag(holder.itemView);
            holder.imv_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = rv_audio.getChildAdapterPosition((View) view.getTag());
                    // Example: row 2 is playing and row 5 is tapped, so the player is released,
                    // row 2 is redrawn with the play icon, the position becomes 5, playMedia
                    // starts it and row 5 is redrawn with the pause animation. Tapping row 5 again
                    // releases it and sets -1, and a failed playMedia also resets the position to
                    // -1.
                    pauseAndReleaseMedia();
                    adapter.notifyItemChanged(currentPlayingPosition);
                    rv_audio.requestLayout();
                    if (position == currentPlayingPosition) {
                        currentPlayingPosition = -1;
                    } else {
                        currentPlayingPosition = position;
                        playMedia();

                    }
                    adapter.notifyItemChanged(currentPlayingPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }

        @Override
        public void onClick(View view) {
            // The row's adapter position indexes audios directly, because the adapter shows the
            // list in the same order.
            int position = rv_audio.getChildAdapterPosition(view);
            Audio audio = audios.get(position);
            Intent data = new Intent();
            data.putExtra("MUSIC", audio);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
