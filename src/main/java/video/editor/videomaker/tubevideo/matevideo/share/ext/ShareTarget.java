/*
 * Base of every share destination. Subclasses set name, icon and package in their constructors,
 * after this constructor runs. The adapter reads the two resources, and ShareTargets uses
 * isInstalled to decide listing and share to send the video.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public abstract class ShareTarget {
    protected Activity activity;
    protected int nameRes;
    protected int iconRes;
    protected String packageName;

    public ShareTarget(Activity activity) {
        this.activity = activity;
    }

    public void share(String videoPath) {
        Uri uri = Uri.fromFile(new File(videoPath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // setPackage limits the send to that one app. When that app is absent, startActivity
        // throws and the toast below shows instead.
        shareIntent.setPackage(packageName);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(shareIntent);
        } catch (Exception ex) {
            Toast.makeText(activity, "Error, please install app to share", Toast.LENGTH_LONG).show();
        }

    }

    public boolean isInstalled() {
        boolean result = true;
        try {
            // getApplicationInfo throws for an unknown package, which turns the result to false.
            activity.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception ex) {
            result = false;
        }
        return result;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
