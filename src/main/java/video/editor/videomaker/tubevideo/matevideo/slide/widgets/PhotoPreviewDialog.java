/*
 * A full-screen dialog whose single image view closes it when tapped. setPhotoPath loads the photo
 * into that view through Glide, and fitCenter keeps the whole photo visible.
 */
package video.editor.videomaker.tubevideo.matevideo.slide.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import video.editor.videomaker.tubevideo.R;

/**
 * Shows one photo large; a tap anywhere closes it.
 */
public class PhotoPreviewDialog extends Dialog {
    private final ImageView imageView;

    public PhotoPreviewDialog(Context context) {
        // The full-screen theme without a title bar makes the dialog cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_photo_preview);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setPhotoPath(String path) {
        Glide.with(getContext()).load(path).fitCenter().into(imageView);
    }
}
