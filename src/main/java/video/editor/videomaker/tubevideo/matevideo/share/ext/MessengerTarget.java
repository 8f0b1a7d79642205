/*
 * Share destination that, on a tap, hands the video file to the Messenger SDK's shareToMessenger
 * with a video MIME type instead of a package-bound send intent. Listing still uses the inherited
 * isInstalled check on its package.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;
import android.net.Uri;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;

import java.io.File;

import video.editor.videomaker.tubevideo.R;

public class MessengerTarget extends ShareTarget {

    public MessengerTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_messenger_name;
        this.iconRes = R.mipmap.share_messenger;
        this.packageName = "com.facebook.orca";
    }

    @Override
    public void share(String videoPath) {
        // Unlike the base share, nothing here catches a failure, so it reaches the caller.
        Uri uri = Uri.fromFile(new File(videoPath));
        ShareToMessengerParams params = ShareToMessengerParams.newBuilder(uri, "video/*")
                .build();
        MessengerUtils.shareToMessenger(
                activity,
                1,
                params);
    }
}
