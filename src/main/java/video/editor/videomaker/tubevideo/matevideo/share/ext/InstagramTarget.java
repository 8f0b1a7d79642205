/*
 * Share destination that only sets its name, icon and package. Listing uses the inherited
 * isInstalled check, and a tap uses the inherited send intent bound to that package.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;

import video.editor.videomaker.tubevideo.R;

public class InstagramTarget extends ShareTarget {
    public InstagramTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_instagram;
        this.iconRes = R.mipmap.share_instagram;
        this.packageName = "com.instagram.android";
    }
}
