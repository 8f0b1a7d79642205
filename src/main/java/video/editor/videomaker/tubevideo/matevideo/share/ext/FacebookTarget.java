/*
 * Share destination that opens the Facebook SDK share dialog with the video as local content,
 * instead of sending a plain intent. Its name, icon and package come from configure, and the
 * inherited isInstalled checks that package.
 */
package video.editor.videomaker.tubevideo.matevideo.share.ext;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

import video.editor.videomaker.tubevideo.R;

public class FacebookTarget extends ShareTarget {

    public FacebookTarget(Activity activity) {
        super(activity);
        configure();
    }

    private void configure() {
        this.nameRes = R.string.share_facebook_name;
        this.iconRes = R.mipmap.share_facebook;
        this.packageName = "com.facebook.katana";
    }

    @Override
    public void share(String videoPath) {
        try {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(Uri.fromFile(new File(videoPath)))
                    .build();

            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();

            ShareDialog.show(activity, content);
        } catch (Exception ex) {
            Toast.makeText(activity, "Error, please install app to share", Toast.LENGTH_LONG).show();
        }
    }
}
