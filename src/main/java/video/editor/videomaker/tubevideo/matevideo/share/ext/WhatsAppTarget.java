/*
 * Share destination that only sets its name, icon and package. It relies on the inherited install
 * check and the inherited package-bound send intent.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;

import video.editor.videomaker.tubevideo.R;

public class WhatsAppTarget extends ShareTarget {
    public WhatsAppTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_whatsapp;
        this.iconRes = R.mipmap.share_whatsapp;
        this.packageName = "com.whatsapp";
    }
}
