/*
 * Share destination that only sets its name, icon and package. Listing and sharing both use the
 * inherited isInstalled check and the inherited package-bound send intent.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;

import video.editor.videomaker.tubevideo.R;

public class YouTubeTarget extends ShareTarget {
    public YouTubeTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_youtube;
        this.iconRes = R.mipmap.share_youtube;
        this.packageName = "com.google.android.youtube";
    }
}
