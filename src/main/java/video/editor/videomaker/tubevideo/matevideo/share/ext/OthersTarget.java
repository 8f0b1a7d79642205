/*
 * Catch-all share destination. isInstalled always returns true, so ShareTargets lists it whatever
 * is installed, and a tap opens the system chooser for any app that accepts a video.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import video.editor.videomaker.tubevideo.R;

public class OthersTarget extends ShareTarget {
    public OthersTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_others;
        this.iconRes = R.mipmap.share_others;
        this.packageName = "OTHERS_PACKAGE_NAME";
    }

    @Override
    public void share(String videoPath) {
        Uri uri = Uri.fromFile(new File(videoPath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(
                share,
                activity.getResources().getString(R.string.share_to)
        ));
    }

    @Override
    public boolean isInstalled() {
        return true;
    }
}
