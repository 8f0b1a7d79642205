/*
 * Builds the ordered list of share destinations and forwards a share request to one of them.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareTargets {
    public List<ShareTarget> buildTargets(Activity activity) {
        // Each app-specific target is created and added in a fixed order, but only if its package
        // is installed. OthersTarget is always appended last, so the list holds between one and
        // six entries.
        List<ShareTarget> targets = new ArrayList<>();

        FacebookTarget facebook = new FacebookTarget(activity);
        if (facebook.isInstalled()) {
            targets.add(facebook);
        }

        MessengerTarget messenger = new MessengerTarget(activity);
        if (messenger.isInstalled()) {
            targets.add(messenger);
        }

        InstagramTarget instagram = new InstagramTarget(activity);
        if (instagram.isInstalled()) {
            targets.add(instagram);
        }

        WhatsAppTarget whatsApp = new WhatsAppTarget(activity);
        if (whatsApp.isInstalled()) {
            targets.add(whatsApp);
        }

        YouTubeTarget youtube = new YouTubeTarget(activity);
        if (youtube.isInstalled()) {
            targets.add(youtube);
        }

        targets.add(new OthersTarget(activity));

        return targets;
    }

    public void shareTo(ShareTarget shareTarget, String videoPath) {
        // A null target, such as an out-of-range adapter item, or an empty path does nothing.
        if (shareTarget != null && !TextUtils.isEmpty(videoPath)) {
            shareTarget.share(videoPath);
        }
    }

}
